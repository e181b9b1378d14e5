/*
 * Connects PhotoIdCardActivity's annotated fields and click handler to the views in its layout,
 * and later removes those connections. The constructor looks up each view by id, checks its type
 * and assigns it to the matching field. The three clickable views get debouncing listeners that
 * call target.onClick. unbind sets the fields to null and removes the listeners, and a second call
 * to unbind throws.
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

public class PhotoIdCardActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null and uses that null to detect a repeated call.
   */
  private PhotoIdCardActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners without looking them up
   * again.
   */
  private View nextOperationView;

  private View ivBackView;

  private View frameLayoutView;

  @UiThread
  public PhotoIdCardActivity_ViewBinding(PhotoIdCardActivity target) {
    // Uses the window's decor view as the root, so id lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoIdCardActivity_ViewBinding(final PhotoIdCardActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing or the view is not of the given type, naming
    // the field in the message.
    target.openCamera = Utils.findRequiredViewAsType(source, R.id.openCamera, "field 'openCamera'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // nextOperation is both a field and a click target, so it is found once, cast for the field
    // and also given a listener.
    view = Utils.findRequiredView(source, R.id.nextOperation, "field 'nextOperation' and method 'onClick'");
    target.nextOperation = Utils.castView(view, R.id.nextOperation, "field 'nextOperation'", Button.class);
    nextOperationView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.barBg = Utils.findRequiredViewAsType(source, R.id.barBg, "field 'barBg'", TextView.class);
    target.idFrontImageView = Utils.findRequiredViewAsType(source, R.id.idFrontImageView, "field 'idFrontImageView'", ImageView.class);
    // iv_back and frameLayout have no fields; they are looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frameLayout, "method 'onClick'");
    frameLayoutView = view;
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
    PhotoIdCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that any later unbind call hits the guard above.
    this.target = null;

    target.openCamera = null;
    target.toolbarTitle = null;
    target.nextOperation = null;
    target.barBg = null;
    target.idFrontImageView = null;

    // Removing the listeners means the views no longer hold callbacks that refer back to the
    // activity.
    nextOperationView.setOnClickListener(null);
    nextOperationView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    frameLayoutView.setOnClickListener(null);
    frameLayoutView = null;
  }
}
