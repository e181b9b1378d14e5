/*
 * Same binding pattern as SettingActivity's binding: fields are taken from the window's decor
 * view, toolbar_right clicks go to onClick through a debouncing listener, and unbind works once
 * and then throws IllegalStateException.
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

public class SettingGpsActivity_ViewBinding implements Unbinder {
  private SettingGpsActivity target;

  /**
   * Holds the toolbar_right view so unbind can remove its listener.
   */
  private View view7f0902a8;

  @UiThread
  public SettingGpsActivity_ViewBinding(SettingGpsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingGpsActivity_ViewBinding(final SettingGpsActivity target, View source) {
    this.target = target;

    View view;
    target.barBg = Utils.findRequiredViewAsType(source, R.id.barBg, "field 'barBg'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.about_appbar = Utils.findRequiredViewAsType(source, R.id.about_appbar, "field 'about_appbar'", AppBarLayout.class);
    // longitudeEt and latitudeEt come from dateTextView and timeTextView, so these ids must match
    // what the layout declares.
    target.longitudeEt = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'longitudeEt'", EditText.class);
    target.latitudeEt = Utils.findRequiredViewAsType(source, R.id.timeTextView, "field 'latitudeEt'", EditText.class);
    // The quoted text names the target method in the error thrown when the view is absent.
    view = Utils.findRequiredView(source, R.id.toolbar_right, "method 'onClick'");
    view7f0902a8 = view;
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
    SettingGpsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barBg = null;
    target.toolBar = null;
    target.about_appbar = null;
    target.longitudeEt = null;
    target.latitudeEt = null;

    // Detaching the listener drops the reference the anonymous class holds to the old activity.
    view7f0902a8.setOnClickListener(null);
    view7f0902a8 = null;
  }
}
