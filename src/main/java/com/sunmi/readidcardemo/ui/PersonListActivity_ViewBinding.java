/*
 * Binds PersonListActivity's toolbar, status-bar spacer, app bar, list and search box by id under
 * a root view, and routes clicks on the back icon to the activity's onClick. unbind nulls those
 * fields and removes the click listener. It may run only once, and a second call throws.
 */
package com.sunmi.readidcardemo.ui;

import android.view.View;
import android.widget.EditText;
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

public class PersonListActivity_ViewBinding implements Unbinder {
  private PersonListActivity target;

  /**
   * Kept so unbind can detach the click listener, since the activity has no field of its own for
   * the back icon.
   */
  private View ivBackView;

  @UiThread
  public PersonListActivity_ViewBinding(PersonListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonListActivity_ViewBinding(final PersonListActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'toolBar'", Toolbar.class);
    target.barBg = Utils.findRequiredViewAsType(source, R.id.barBg, "field 'barBg'", TextView.class);
    target.about_appbar = Utils.findRequiredViewAsType(source, R.id.about_appbar, "field 'about_appbar'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.searchEt, "field 'searchEt'", EditText.class);
    // Looked up only to attach the click handler; the lookup throws, naming onClick, if the layout
    // has no iv_back view.
    View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.barBg = null;
    target.about_appbar = null;
    target.recyclerView = null;
    target.searchEt = null;

    // Removing the listener breaks the link from the back icon back to the activity before the
    // view reference is dropped.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
