/*
 * Binds AttendActivity's layout views, including a CameraPreview, into the activity's fields and
 * routes taps on five views to its onClick method; unbind reverses both. Each lookup searches the
 * given root and throws if a view is missing or has the wrong type. Views that take clicks are
 * also held here so their listeners can be detached later. Build this once after the layout is set
 * and unbind exactly once on the UI thread; a repeated unbind throws.
 */
package com.sunmi.readidcardemo.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sunmi.readidcardemo.R;
import com.vise.face.CameraPreview;

public class AttendActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which relies on that null to detect a second call.
   */
  private AttendActivity target;

  private View comeInClickView;

  private View comeOutClickView;

  /**
   * Three of the five click views (switch camera, register, punch) have no activity field, so
   * these references are the only way unbind can reach them.
   */
  private View switchCameraClickView;

  private View personRegisterClickView;

  private View punchClickView;

  @UiThread
  public AttendActivity_ViewBinding(AttendActivity target) {
    // The decor view as root means the ids are searched across the whole window, not just the
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendActivity_ViewBinding(final AttendActivity target, View source) {
    this.target = target;

    View view;
    // The preview view must be a CameraPreview, or this lookup throws before anything else is
    // bound.
    target.mCameraPreview = Utils.findRequiredViewAsType(source, R.id.face_detector_preview, "field 'mCameraPreview'", CameraPreview.class);
    target.barBg = Utils.findRequiredViewAsType(source, R.id.barBg, "field 'barBg'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", FrameLayout.class);
    // Looked up once and cast for the field, so the field and the listener share one view
    // instance.
    view = Utils.findRequiredView(source, R.id.comeIn, "field 'comeIn' and method 'onClick'");
    target.comeIn = Utils.castView(view, R.id.comeIn, "field 'comeIn'", TextView.class);
    comeInClickView = view;
    // All five listeners forward the tapped view to the same onClick, which separates them by id;
    // the debouncing wrapper discards a quick repeat tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.comeOut, "field 'comeOut' and method 'onClick'");
    target.comeOut = Utils.castView(view, R.id.comeOut, "field 'comeOut'", TextView.class);
    comeOutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.format_time = Utils.findRequiredViewAsType(source, R.id.format_time, "field 'format_time'", TextView.class);
    target.year_month_day = Utils.findRequiredViewAsType(source, R.id.year_month_day, "field 'year_month_day'", TextView.class);
    target.orNo = Utils.findRequiredViewAsType(source, R.id.orNo, "field 'orNo'", TextView.class);
    target.projectId = Utils.findRequiredViewAsType(source, R.id.projectId, "field 'projectId'", TextView.class);
    // attendanceTV is bound as a field only here, with no click listener attached.
    target.attendanceTV = Utils.findRequiredViewAsType(source, R.id.attendanceTV, "field 'attendanceTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_camera, "method 'onClick'");
    switchCameraClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.personRegister, "method 'onClick'");
    personRegisterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.punch, "method 'onClick'");
    punchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendActivity target = this.target;
    // A second unbind fails here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraPreview = null;
    target.barBg = null;
    target.constraintLayout = null;
    target.comeIn = null;
    target.comeOut = null;
    target.format_time = null;
    target.year_month_day = null;
    target.orNo = null;
    target.projectId = null;
    target.attendanceTV = null;

    // Detaching listeners matters because each anonymous listener references the activity and
    // would otherwise keep it reachable through the views.
    comeInClickView.setOnClickListener(null);
    comeInClickView = null;
    comeOutClickView.setOnClickListener(null);
    comeOutClickView = null;
    switchCameraClickView.setOnClickListener(null);
    switchCameraClickView = null;
    personRegisterClickView.setOnClickListener(null);
    personRegisterClickView = null;
    punchClickView.setOnClickListener(null);
    punchClickView = null;
  }
}
