/*
 * Lets the user enter a token, project id, project number, secret and device key, plus an optional
 * longitude and latitude, then saves them and moves on to ArcFaceActivity. initData fills the
 * fields from the IApp instance getters and from the static IApp.longitude and IApp.latitude. save
 * reads the fields back and writes the five credentials through SPUtils.putShare. The coordinates
 * are never written through SPUtils here; they change only IApp's static fields, and only when
 * both parse as numbers.
 */
package com.sunmi.readidcardemo.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.R;
import com.sunmi.readidcardemo.ui.business.BaseActivity;
import com.sunmi.readidcardemo.utils.SPUtils;

public class SettingActivity extends BaseActivity {

    /**
     * A spacer whose height dynamicSettingView sets to the status bar height.
     */
    @BindView(R.id.barBg)
    TextView barBg;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.about_appbar)
    AppBarLayout about_appbar;

    @BindView(R.id.tokenEt)
    EditText tokenEt;

    @BindView(R.id.projectIdEt)
    EditText projectIdEt;

    @BindView(R.id.projectNumEt)
    EditText projectNumEt;

    @BindView(R.id.secretEt)
    EditText secretEt;

    @BindView(R.id.deviceKeyEt)
    EditText deviceKeyEt;

    /**
     * Optional, like latitudeEt: empty or unusable input leaves both static coordinates as they
     * were.
     */
    @BindView(R.id.longitudeEt)
    EditText longitudeEt;

    @BindView(R.id.latitudeEt)
    EditText latitudeEt;

    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }

    /**
     * dynamicSettingView needs the bound barBg, so views must already be bound.
     * setSupportActionBar has to come before getSupportActionBar, which otherwise has no toolbar
     * to return.
     */
    @Override
    protected void initView() {
        dynamicSettingView();
        //设置图标
        setSupportActionBar(toolBar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            //显示返回图标
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Raises the app bar above its siblings in the parent's drawing order, so sibling views do
        // not cover it.
        about_appbar.bringToFront();
    }

    /**
     * The up arrow enabled in initView arrives as android.R.id.home and only closes the screen.
     * Returning true for every item marks all of them handled.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Coordinates are shown through String.valueOf, so a stored 116.4 appears as "116.4". Saving
     * that text unchanged parses back to the same value.
     */
    @Override
    protected void initData() {
        String token = IApp.getInstance().getToken();
        String projectId = IApp.getInstance().getProjectId();
        String projectNum = IApp.getInstance().getProjectNum();
        String secret = IApp.getInstance().getSecret();
        String deviceKey = IApp.getInstance().getDeviceKey();
        tokenEt.setText(token);
        projectIdEt.setText(projectId);
        projectNumEt.setText(projectNum);
        secretEt.setText(secret);
        deviceKeyEt.setText(deviceKey);
        longitudeEt.setText((String.valueOf(IApp.longitude)));
        latitudeEt.setText((String.valueOf(IApp.latitude)));
    }

    /**
     * The cast requires barBg's parent to be a LinearLayout; any other parent type throws
     * ClassCastException here.
     */
    private void dynamicSettingView() {
        //获取状态栏的高度并且设置改变背景
        int statusBarHeight = BarUtils.getStatusBarHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) barBg.getLayoutParams();
        params.height = statusBarHeight;
        barBg.setLayoutParams(params);
        barBg.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * The binding class attaches this only to nextButton, so other ids fall through the switch.
     */
    @OnClick({R.id.nextButton})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextButton:
                save();
                break;
        }
    }

    /**
     * If any credential is empty, the only result is a toast saying everything except longitude
     * and latitude must be filled, and the screen stays open. Otherwise every path stores the
     * credentials, starts ArcFaceActivity and finishes.
     */
    private void save() {
        //获取值
        String token = tokenEt.getText().toString();
        String projectId = projectIdEt.getText().toString();
        String projectNum = projectNumEt.getText().toString();
        String secret = secretEt.getText().toString();
        String deviceKey = deviceKeyEt.getText().toString();
        String longitude = longitudeEt.getText().toString();
        String latitude = latitudeEt.getText().toString();
        // TextUtils.isEmpty checks only length, so a field holding just a space counts as filled.
        if (
                TextUtils.isEmpty(token) ||
                        TextUtils.isEmpty(projectId) ||
                        TextUtils.isEmpty(projectNum) ||
                        TextUtils.isEmpty(secret) ||
                        TextUtils.isEmpty(deviceKey)) {
            ToastUtils.showShort("除了经度纬度其他都必须填写!");
        } else {
            // Each value goes under its own fixed key, and any code that reads these entries back
            // must use the same keys.
            SPUtils.putShare(this, "05356e954b1f243c35894e71b49e11cc", token);
            SPUtils.putShare(this, "1c664a23-b2c4-4c46-9f34-27e86c0fe9b1", projectId);
            SPUtils.putShare(this, "56731D8875301C13E4BD5589529D5F2B", projectNum);
            SPUtils.putShare(this, "MWN6ZsIkNgQwTqRw", secret);
            SPUtils.putShare(this, "98ACAAA08E2EBDAC25FE98BDC0893BA9", deviceKey);
            // One empty coordinate skips both: longitude "120.1" with an empty latitude leaves
            // both static values unchanged.
            if (
                    TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)
            ) {
                startActivity(new Intent(SettingActivity.this, ArcFaceActivity.class));
                finish();
            } else {
                // Input such as ".5" in either field skips the update as well.
                if(longitude.startsWith(".") || latitude.startsWith(".")){
                    startActivity(new Intent(SettingActivity.this, ArcFaceActivity.class));
                    finish();
                    return;
                }
                try {
                    // Both values are parsed before either is assigned, so a bad latitude also
                    // keeps the old longitude. There is no range check, so "200" is stored as
                    // 200.0.
                    double parsedLongitude = Double.valueOf(longitude);
                    double parsedLatitude = Double.valueOf(latitude);
                    IApp.longitude = parsedLongitude;
                    IApp.latitude = parsedLatitude;
                } catch (NumberFormatException e) {
                    // Like a leading dot, a coordinate that is no number (a lone "-") leaves both
                    // coordinates as they were.
                }
                startActivity(new Intent(SettingActivity.this, ArcFaceActivity.class));
                finish();
            }
        }
    }
}
