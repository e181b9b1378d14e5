/*
 * Declares the views of a card decoding screen without creating them; a subclass supplies the
 * layout, and binding assigns the fields.
 */
package com.sunmi.readidcardemo.ui;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of a card decoding screen: the views BaseDecodeActivity_ViewBinding binds.
 */
public abstract class BaseDecodeActivity extends AppCompatActivity {
    /**
     * The fields are package-private so the binding code in this package can assign them. Each one
     * is null until binding runs, or for good if its binding no longer matches.
     */
    TextView mState;
    TextView mVer;
    Button mDelay;
    Button mStop;
    LinearLayout mLltravel;
    EditText etIdNum;
    EditText etBirthday;
    EditText etValidity;
    CheckBox cbIsImg;
    TextView mName;
    TextView mGender;
    TextView mRace;
    ImageView mPic;
    TextView mDate;
    TextView mAddress;
    TextView mNumber;
    TextView mOffice;
    TextView mStart;
    TextView mEnd;
    TextView mAppEidCode;
    TextView mDn;
    TextView mRequestId;
    TextView mAppId;
    EditText mAppKey;
    TextView mReadTime;
    CheckBox mIsNeedPicture;
}
