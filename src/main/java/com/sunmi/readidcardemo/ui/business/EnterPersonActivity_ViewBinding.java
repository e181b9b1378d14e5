/*
 * Connects EnterPersonActivity's layout to its fields and click handler. The constructor finds
 * each required view, stores it in the activity's package-visible fields, and sends clicks on four
 * views to target.onClick through DebouncingOnClickListener. The clickable views are also kept
 * here so that unbind() can remove their listeners and drop every reference, once only.
 */
package com.sunmi.readidcardemo.ui.business;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sunmi.readidcardemo.R;

public class EnterPersonActivity_ViewBinding implements Unbinder {
  private EnterPersonActivity target;

  /**
   * Kept only so unbind() can clear the listeners. The back arrow has no field in the activity, so
   * backClick is the only reference to it.
   */
  private View nextOperationClick;
  private View dateTextViewClick;
  private View timeTextViewClick;
  private View backClick;

  @UiThread
  public EnterPersonActivity_ViewBinding(EnterPersonActivity target) {
    // Searches from the window's decor view, so it must run after setContentView or the lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterPersonActivity_ViewBinding(final EnterPersonActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // field and method in the message. castView then checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.nextOperation, "field 'nextOperation' and method 'onClick'");
    target.nextOperation = Utils.castView(view, R.id.nextOperation, "field 'nextOperation'", Button.class);
    nextOperationClick = view;
    // The debouncing listener drops rapid repeat clicks before onClick runs. The activity adds its
    // own preventDoubleClick check for the submit button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.barBg = Utils.findRequiredViewAsType(source, R.id.barBg, "field 'barBg'", TextView.class);
    // The dateTextView id backs gatherTypeView and the timeTextView id backs registerTypeView. The
    // activity's onClick switches on these same ids.
    view = Utils.findRequiredView(source, R.id.dateTextView, "field 'gatherTypeView' and method 'onClick'");
    target.gatherTypeView = Utils.castView(view, R.id.dateTextView, "field 'gatherTypeView'", TextView.class);
    dateTextViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.timeTextView, "field 'registerTypeView' and method 'onClick'");
    target.registerTypeView = Utils.castView(view, R.id.timeTextView, "field 'registerTypeView'", TextView.class);
    timeTextViewClick = view;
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
    EnterPersonActivity target = this.target;
    // target is nulled first, so a second call fails here instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.nextOperation = null;
    target.barBg = null;
    target.gatherTypeView = null;
    target.registerTypeView = null;

    // Removing the listeners stops the views from keeping this binding and the activity reachable
    // through the anonymous listener classes.
    nextOperationClick.setOnClickListener(null);
    nextOperationClick = null;
    dateTextViewClick.setOnClickListener(null);
    dateTextViewClick = null;
    timeTextViewClick.setOnClickListener(null);
    timeTextViewClick = null;
    backClick.setOnClickListener(null);
    backClick = null;
  }
}
