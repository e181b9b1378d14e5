/*
 * Fills UpdateActivity's frame layout and circular loading view from its window's decor view and
 * clears both in unbind; no click listeners are bound. Each lookup throws if its id is missing or
 * the view is of another type. A second unbind throws IllegalStateException, because target is
 * cleared the first time.
 */
package com.sunmi.readidcardemo.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.sunmi.readidcardemo.R;

public class UpdateActivity_ViewBinding implements Unbinder {
  private UpdateActivity target;

  @UiThread
  public UpdateActivity_ViewBinding(UpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateActivity_ViewBinding(UpdateActivity target, View source) {
    this.target = target;

    // The quoted field names appear in the error a failed lookup throws.
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'mFrameLayout'", FrameLayout.class);
    target.mCircleLoadingView = Utils.findRequiredViewAsType(source, R.id.circle_loading_view, "field 'mCircleLoadingView'", AnimatedCircleLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated call fail the check above.
    this.target = null;

    target.mFrameLayout = null;
    target.mCircleLoadingView = null;
  }
}
