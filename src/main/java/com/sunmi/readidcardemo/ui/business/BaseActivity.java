package com.sunmi.readidcardemo.ui.business;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout of getContentView(), binds its views, then calls
 * initView() and initData() in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static final long DOUBLE_CLICK_INTERVAL = 1000;

    protected ProgressDialog mHUD;
    private long lastClickTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        ButterKnife.bind(this);
        mHUD = new ProgressDialog(this);
        mHUD.setCancelable(false);
        initView();
        initData();
    }

    protected abstract int getContentView();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Returns true when this click follows the last one too closely and must be dropped.
     */
    protected boolean preventDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean tooSoon = now - lastClickTime < DOUBLE_CLICK_INTERVAL;
        lastClickTime = now;
        return tooSoon;
    }
}
