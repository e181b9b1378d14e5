/*
 * Binds views of ArcFaceActivity's layout into the activity's fields and routes taps on seven
 * views to its single onClick method; unbind undoes both. The constructor looks up each view under
 * the given root and fails on a view that is missing or has the wrong type. It stores each found
 * view on the activity, and for each clickable view it also keeps its own reference so unbind can
 * later detach the listener. Construct this once after the layout is set and call unbind once, on
 * the UI thread; a second unbind throws.
 */
package com.sunmi.readidcardemo.ui;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sunmi.readidcardemo.R;

public class ArcFaceActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null and uses that null as its already-cleared
   * check.
   */
  private ArcFaceActivity target;

  /**
   * Click views are kept here separately because four of the seven (switch camera, register,
   * punch, punch button) get no activity field, yet unbind must still clear each one's listener.
   */
  private View comeInClickView;

  private View comeOutClickView;

  private View attendanceClickView;

  private View switchCameraClickView;

  private View personRegisterClickView;

  private View punchClickView;

  private View punchButtonClickView;

  @UiThread
  public ArcFaceActivity_ViewBinding(ArcFaceActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArcFaceActivity_ViewBinding(final ArcFaceActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text only feeds the exception message; a missing id or a view of another class
    // throws here and leaves the activity partly bound.
    target.previewView = Utils.findRequiredViewAsType(source, R.id.texture_preview, "field 'previewView'", TextureView.class);
    target.barBg = Utils.findRequiredViewAsType(source, R.id.barBg, "field 'barBg'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", FrameLayout.class);
    // Clickable views are found once as a plain View and then cast for the field, so the same
    // instance gets both the field and the listener.
    view = Utils.findRequiredView(source, R.id.comeIn, "field 'comeIn' and method 'onClick'");
    target.comeIn = Utils.castView(view, R.id.comeIn, "field 'comeIn'", TextView.class);
    comeInClickView = view;
    // Every listener passes the tapped view to the activity's one onClick, which must tell the
    // views apart by id; the debouncing wrapper drops a repeat click that comes before it
    // re-enables.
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
    view = Utils.findRequiredView(source, R.id.attendanceTV, "field 'attendanceTV' and method 'onClick'");
    target.attendanceTV = Utils.castView(view, R.id.attendanceTV, "field 'attendanceTV'", TextView.class);
    attendanceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Bound for clicks only; no activity field receives this view.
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
    view = Utils.findRequiredView(source, R.id.punchButton, "method 'onClick'");
    punchButtonClickView = view;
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
    ArcFaceActivity target = this.target;
    // Calling unbind a second time fails here instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so any later unbind reaches the exception above.
    this.target = null;

    target.previewView = null;
    target.barBg = null;
    target.constraintLayout = null;
    target.comeIn = null;
    target.comeOut = null;
    target.format_time = null;
    target.year_month_day = null;
    target.orNo = null;
    target.projectId = null;
    target.attendanceTV = null;

    // Each anonymous listener holds the activity, so removing them stops the views from keeping
    // the activity reachable after unbind.
    comeInClickView.setOnClickListener(null);
    comeInClickView = null;
    comeOutClickView.setOnClickListener(null);
    comeOutClickView = null;
    attendanceClickView.setOnClickListener(null);
    attendanceClickView = null;
    switchCameraClickView.setOnClickListener(null);
    switchCameraClickView = null;
    personRegisterClickView.setOnClickListener(null);
    personRegisterClickView = null;
    punchClickView.setOnClickListener(null);
    punchClickView = null;
    punchButtonClickView.setOnClickListener(null);
    punchButtonClickView = null;
  }
}
