/*
 * Binds PhotoBackActivity's five view fields from the layout. It forwards clicks on the next
 * button, the photo frame and the back arrow to target.onClick through DebouncingOnClickListener.
 * unbind() clears the fields and listeners and can run only once.
 */
package com.sunmi.readidcardemo.ui.business;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sunmi.readidcardemo.R;

public class PhotoBackActivity_ViewBinding implements Unbinder {
  private PhotoBackActivity target;

  /**
   * The clickable views, held so unbind() can remove their listeners. The frame and the back arrow
   * have no activity field, so these are their only references.
   */
  private View nextOperationClick;
  private View frameLayoutClick;
  private View backClick;

  @UiThread
  public PhotoBackActivity_ViewBinding(PhotoBackActivity target) {
    // Searches the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoBackActivity_ViewBinding(final PhotoBackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not a TextView, so a
    // layout mismatch shows at bind time.
    target.openCamera = Utils.findRequiredViewAsType(source, R.id.openCamera, "field 'openCamera'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nextOperation, "field 'nextOperation' and method 'onClick'");
    target.nextOperation = Utils.castView(view, R.id.nextOperation, "field 'nextOperation'", Button.class);
    nextOperationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.barBg = Utils.findRequiredViewAsType(source, R.id.barBg, "field 'barBg'", TextView.class);
    target.idFrontImageView = Utils.findRequiredViewAsType(source, R.id.idFrontImageView, "field 'idFrontImageView'", ImageView.class);
    // The frame is bound only for clicks; tapping it opens the camera in the activity.
    view = Utils.findRequiredView(source, R.id.frameLayout, "method 'onClick'");
    frameLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoBackActivity target = this.target;
    // target is cleared first, which makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openCamera = null;
    target.toolbarTitle = null;
    target.nextOperation = null;
    target.barBg = null;
    target.idFrontImageView = null;

    // Removing each listener before dropping it stops the views from keeping the activity
    // reachable.
    nextOperationClick.setOnClickListener(null);
    nextOperationClick = null;
    frameLayoutClick.setOnClickListener(null);
    frameLayoutClick = null;
    backClick.setOnClickListener(null);
    backClick = null;
  }
}
