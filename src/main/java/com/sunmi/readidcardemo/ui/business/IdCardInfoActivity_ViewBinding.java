/*
 * Connects IdCardInfoActivity's layout to its fields. The constructor finds nine EditText fields,
 * the toolbar title and right icon, the next button, the status bar spacer and two ImageViews. It
 * sends clicks on the right icon, the next button and the back arrow to target.onClick through
 * DebouncingOnClickListener. unbind() reverses this by nulling every field, removing the three
 * listeners and dropping the views it kept.
 */
package com.sunmi.readidcardemo.ui.business;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sunmi.readidcardemo.R;

public class IdCardInfoActivity_ViewBinding implements Unbinder {
  private IdCardInfoActivity target;

  /**
   * The three clickable views, held so unbind() can remove their listeners. The back arrow is held
   * only here.
   */
  private View toolbarRightClick;
  private View nextClick;
  private View backClick;

  @UiThread
  public IdCardInfoActivity_ViewBinding(IdCardInfoActivity target) {
    // Uses the decor view as the search root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdCardInfoActivity_ViewBinding(final IdCardInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step. If any of these ids is missing or is not
    // an EditText, binding fails at once rather than at first use.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", EditText.class);
    target.sexExplain = Utils.findRequiredViewAsType(source, R.id.sexExplain, "field 'sexExplain'", EditText.class);
    target.nationExplain = Utils.findRequiredViewAsType(source, R.id.nationExplain, "field 'nationExplain'", EditText.class);
    target.idNoExplain = Utils.findRequiredViewAsType(source, R.id.idNoExplain, "field 'idNoExplain'", EditText.class);
    target.birthdayExplain = Utils.findRequiredViewAsType(source, R.id.birthdayExplain, "field 'birthdayExplain'", EditText.class);
    target.addressExplain = Utils.findRequiredViewAsType(source, R.id.addressExplain, "field 'addressExplain'", EditText.class);
    target.nativeExplain = Utils.findRequiredViewAsType(source, R.id.nativeExplain, "field 'nativeExplain'", EditText.class);
    target.officeTextView = Utils.findRequiredViewAsType(source, R.id.officeTextView, "field 'officeTextView'", EditText.class);
    target.effectiveTextView = Utils.findRequiredViewAsType(source, R.id.effectiveTextView, "field 'effectiveTextView'", EditText.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // toolbar_right is both stored as an ImageView field and given a click listener, and both uses
    // share this one lookup.
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'toolbarRight' and method 'onClick'");
    target.toolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'toolbarRight'", ImageView.class);
    toolbarRightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id is next but the field is nextButton. The quoted text names both so a lookup failure
    // points at the right member.
    view = Utils.findRequiredView(source, R.id.next, "field 'nextButton' and method 'onClick'");
    target.nextButton = Utils.castView(view, R.id.next, "field 'nextButton'", Button.class);
    nextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.barBg = Utils.findRequiredViewAsType(source, R.id.barBg, "field 'barBg'", TextView.class);
    target.idFrontImageView = Utils.findRequiredViewAsType(source, R.id.idFrontImageView, "field 'idFrontImageView'", ImageView.class);
    target.idBackImageView = Utils.findRequiredViewAsType(source, R.id.idBackImageView, "field 'idBackImageView'", ImageView.class);
    // The back arrow only needs a listener; the activity has no field for it.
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
    IdCardInfoActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.sexExplain = null;
    target.nationExplain = null;
    target.idNoExplain = null;
    target.birthdayExplain = null;
    target.addressExplain = null;
    target.nativeExplain = null;
    target.officeTextView = null;
    target.effectiveTextView = null;
    target.toolbarTitle = null;
    target.toolbarRight = null;
    target.nextButton = null;
    target.barBg = null;
    target.idFrontImageView = null;
    target.idBackImageView = null;

    // Listeners are cleared before the references are dropped, so the views stop pointing back at
    // the activity.
    toolbarRightClick.setOnClickListener(null);
    toolbarRightClick = null;
    nextClick.setOnClickListener(null);
    nextClick = null;
    backClick.setOnClickListener(null);
    backClick = null;
  }
}
