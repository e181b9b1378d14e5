/*
 * Binds AttendanceActivity's toolbar, status-bar spacer, app bar, list and right-hand label, and
 * forwards taps on that label to the activity's onClick; unbind reverses both. A missing or
 * wrongly typed view throws during construction. unbind may run only once and throws if called
 * again.
 */
package com.sunmi.readidcardemo.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.sunmi.readidcardemo.R;

public class AttendanceActivity_ViewBinding implements Unbinder {
  private AttendanceActivity target;

  private View toolbarRightClickView;

  @UiThread
  public AttendanceActivity_ViewBinding(AttendanceActivity target) {
    // Searches the whole window's decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceActivity_ViewBinding(final AttendanceActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'toolBar'", Toolbar.class);
    target.barBg = Utils.findRequiredViewAsType(source, R.id.barBg, "field 'barBg'", TextView.class);
    target.about_appbar = Utils.findRequiredViewAsType(source, R.id.about_appbar, "field 'about_appbar'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The label is both a field and the toggle's click target, so one view instance is cast for
    // the field and also kept here for listener removal.
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'toolbar_right' and method 'onClick'");
    target.toolbar_right = Utils.castView(view, R.id.toolbar_right, "field 'toolbar_right'", TextView.class);
    toolbarRightClickView = view;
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
    AttendanceActivity target = this.target;
    // A second unbind fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.barBg = null;
    target.about_appbar = null;
    target.recyclerView = null;
    target.toolbar_right = null;

    // Removing the listener drops the view's hold on the activity that the anonymous listener
    // captured.
    toolbarRightClickView.setOnClickListener(null);
    toolbarRightClickView = null;
  }
}
