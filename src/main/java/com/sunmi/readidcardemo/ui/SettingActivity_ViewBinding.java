/*
 * Binds SettingActivity's annotated fields to views in its layout, routes nextButton clicks to
 * onClick, and undoes all of this in unbind. The one-argument constructor looks views up in the
 * activity window's decor view, so it must run after the content view is set; otherwise every
 * lookup fails. unbind works once only, and a second call throws IllegalStateException.
 */
package com.sunmi.readidcardemo.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.sunmi.readidcardemo.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SettingActivity target;

  /**
   * Kept only so unbind can detach the click listener from nextButton.
   */
  private View view7f0901c4;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the given class. The quoted
    // text names the field in that error.
    target.barBg = Utils.findRequiredViewAsType(source, R.id.barBg, "field 'barBg'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.about_appbar = Utils.findRequiredViewAsType(source, R.id.about_appbar, "field 'about_appbar'", AppBarLayout.class);
    target.tokenEt = Utils.findRequiredViewAsType(source, R.id.tokenEt, "field 'tokenEt'", EditText.class);
    target.projectIdEt = Utils.findRequiredViewAsType(source, R.id.projectIdEt, "field 'projectIdEt'", EditText.class);
    target.projectNumEt = Utils.findRequiredViewAsType(source, R.id.projectNumEt, "field 'projectNumEt'", EditText.class);
    target.secretEt = Utils.findRequiredViewAsType(source, R.id.secretEt, "field 'secretEt'", EditText.class);
    target.deviceKeyEt = Utils.findRequiredViewAsType(source, R.id.deviceKeyEt, "field 'deviceKeyEt'", EditText.class);
    target.longitudeEt = Utils.findRequiredViewAsType(source, R.id.longitudeEt, "field 'longitudeEt'", EditText.class);
    target.latitudeEt = Utils.findRequiredViewAsType(source, R.id.latitudeEt, "field 'latitudeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.nextButton, "method 'onClick'");
    view7f0901c4 = view;
    // DebouncingOnClickListener drops clicks that follow another too quickly, so a rapid double
    // tap runs save once.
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
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before clearing the fields makes any later call fail the check above.
    this.target = null;

    target.barBg = null;
    target.toolBar = null;
    target.about_appbar = null;
    target.tokenEt = null;
    target.projectIdEt = null;
    target.projectNumEt = null;
    target.secretEt = null;
    target.deviceKeyEt = null;
    target.longitudeEt = null;
    target.latitudeEt = null;

    // Removing the listener drops the anonymous class's reference to the old activity.
    view7f0901c4.setOnClickListener(null);
    view7f0901c4 = null;
  }
}
