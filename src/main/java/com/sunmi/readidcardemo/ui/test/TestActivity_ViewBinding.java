/*
 * Connects TestActivity's three buttons to its onClick method. The constructor looks up each
 * required view under the source view, keeps a reference to it and installs a debouncing listener
 * that forwards the clicked view. unbind reverses this and can run only once per instance.
 */
package com.sunmi.readidcardemo.ui.test;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sunmi.readidcardemo.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View updateView;
  private View dateView;
  private View recoveryView;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException mentioning the method if the id is missing, so
    // a layout without any of the three buttons fails at bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.update, "method 'onClick'");
    updateView = view;
    // DebouncingOnClickListener drops a further click that arrives before its pending one is
    // released on the main thread, so a double tap does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.date, "method 'onClick'");
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.recovery, "method 'onClick'");
    recoveryView = view;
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
    // target serves as the bound flag: a second unbind sees null and throws before touching the
    // already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners releases the anonymous classes that capture target before the view
    // fields are nulled.
    updateView.setOnClickListener(null);
    updateView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    recoveryView.setOnClickListener(null);
    recoveryView = null;
  }
}
