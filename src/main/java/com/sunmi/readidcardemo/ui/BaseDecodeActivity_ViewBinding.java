/*
 * Connects each annotated view field of a BaseDecodeActivity to the view with the matching id
 * under a root view, and sets those fields back to null on unbind. The one-argument constructor
 * uses the activity window's decor view as the root, so it only finds these views after the
 * content view has been set. unbind may be called once; after it, every bound field stays null
 * until the activity is bound again.
 */
package com.sunmi.readidcardemo.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sunmi.readidcardemo.R;

public class BaseDecodeActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; unbind uses null here to mean the bindings are
   * already cleared and rejects a second call.
   */
  private BaseDecodeActivity target;

  @UiThread
  public BaseDecodeActivity_ViewBinding(BaseDecodeActivity target) {
    // Passes the decor view as the root, so every id below is searched across the whole window
    // rather than inside one sub-tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseDecodeActivity_ViewBinding(BaseDecodeActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or the view is
    // not of the requested class. The layout must therefore contain every one of these ids with
    // these widget types. A failure stops binding at that field and leaves all later fields unset.
    target.mState = Utils.findRequiredViewAsType(source, R.id.state, "field 'mState'", TextView.class);
    target.mVer = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVer'", TextView.class);
    target.mDelay = Utils.findRequiredViewAsType(source, R.id.delay, "field 'mDelay'", Button.class);
    target.mStop = Utils.findRequiredViewAsType(source, R.id.stop, "field 'mStop'", Button.class);
    target.mLltravel = Utils.findRequiredViewAsType(source, R.id.ll_travel, "field 'mLltravel'", LinearLayout.class);
    target.etIdNum = Utils.findRequiredViewAsType(source, R.id.et_id_num, "field 'etIdNum'", EditText.class);
    target.etBirthday = Utils.findRequiredViewAsType(source, R.id.et_birthday, "field 'etBirthday'", EditText.class);
    target.etValidity = Utils.findRequiredViewAsType(source, R.id.et_validity, "field 'etValidity'", EditText.class);
    target.cbIsImg = Utils.findRequiredViewAsType(source, R.id.cb_is_img, "field 'cbIsImg'", CheckBox.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'mGender'", TextView.class);
    target.mRace = Utils.findRequiredViewAsType(source, R.id.race, "field 'mRace'", TextView.class);
    target.mPic = Utils.findRequiredViewAsType(source, R.id.tv_pic, "field 'mPic'", ImageView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumber'", TextView.class);
    target.mOffice = Utils.findRequiredViewAsType(source, R.id.office, "field 'mOffice'", TextView.class);
    target.mStart = Utils.findRequiredViewAsType(source, R.id.start, "field 'mStart'", TextView.class);
    target.mEnd = Utils.findRequiredViewAsType(source, R.id.end, "field 'mEnd'", TextView.class);
    target.mAppEidCode = Utils.findRequiredViewAsType(source, R.id.appeidcode, "field 'mAppEidCode'", TextView.class);
    target.mDn = Utils.findRequiredViewAsType(source, R.id.dn, "field 'mDn'", TextView.class);
    target.mRequestId = Utils.findRequiredViewAsType(source, R.id.request_id, "field 'mRequestId'", TextView.class);
    target.mAppId = Utils.findRequiredViewAsType(source, R.id.app_id, "field 'mAppId'", TextView.class);
    // Unlike the neighbouring app-id and request-id fields, this one is bound as an EditText, so
    // the app_key view in the layout must be an EditText and not a plain TextView.
    target.mAppKey = Utils.findRequiredViewAsType(source, R.id.app_key, "field 'mAppKey'", EditText.class);
    target.mReadTime = Utils.findRequiredViewAsType(source, R.id.tv_read_time, "field 'mReadTime'", TextView.class);
    target.mIsNeedPicture = Utils.findRequiredViewAsType(source, R.id.is_need_picture, "field 'mIsNeedPicture'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDecodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views once it is unbound.
    target.mState = null;
    target.mVer = null;
    target.mDelay = null;
    target.mStop = null;
    target.mLltravel = null;
    target.etIdNum = null;
    target.etBirthday = null;
    target.etValidity = null;
    target.cbIsImg = null;
    target.mName = null;
    target.mGender = null;
    target.mRace = null;
    target.mPic = null;
    target.mDate = null;
    target.mAddress = null;
    target.mNumber = null;
    target.mOffice = null;
    target.mStart = null;
    target.mEnd = null;
    target.mAppEidCode = null;
    target.mDn = null;
    target.mRequestId = null;
    target.mAppId = null;
    target.mAppKey = null;
    target.mReadTime = null;
    target.mIsNeedPicture = null;
  }
}
