/*
 * Takes a longitude and a latitude and, when the toolbar's right-hand button is pressed, puts both
 * in IApp's static fields, sets IApp.isAutoGps and closes. Nothing is written to storage, which
 * matches the toast reporting a temporary save. Both fields must be non-empty and parse as
 * doubles; otherwise a toast asks for input and the screen stays open. Setup mirrors
 * SettingActivity: a status-bar spacer, a toolbar with an up arrow and a raised app bar.
 */
package com.sunmi.readidcardemo.ui;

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

public class SettingGpsActivity extends BaseActivity {

    @BindView(R.id.barBg)
    TextView barBg;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.about_appbar)
    AppBarLayout about_appbar;

    /**
     * Bound to the view with id dateTextView, and latitudeEt to timeTextView; the layout must
     * declare both as EditText.
     */
    @BindView(R.id.dateTextView)
    EditText longitudeEt;

    @BindView(R.id.timeTextView)
    EditText latitudeEt;

    @Override
    protected int getContentView() {
        return R.layout.activity_setting_gps;
    }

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
        about_appbar.bringToFront();
    }

    /**
     * Empty, so neither field is prefilled with the current IApp coordinates.
     */
    @Override
    protected void initData() {

    }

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
     * Same spacer sizing as in SettingActivity; barBg's parent must be a LinearLayout for the
     * cast.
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
     * Only toolbar_right is bound to this method, so the switch has just one case.
     */
    @OnClick({R.id.toolbar_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right:
                save();
                break;
        }
    }

    /**
     * Longitude is checked first, so with both fields empty only the longitude message appears.
     */
    private void save() {
        if (TextUtils.isEmpty(longitudeEt.getText().toString())) {
            ToastUtils.showShort("请先输入经度!");
            return;
        }

        if (TextUtils.isEmpty(latitudeEt.getText().toString())) {
            ToastUtils.showShort("请先输入纬度!");
            return;
        }

        double longitude;
        double latitude;
        // Both values are parsed before anything is assigned, so a failure leaves IApp untouched.
        // Unlike SettingActivity, a leading dot is accepted: ".5" becomes 0.5.
        try {
            longitude = Double.valueOf(longitudeEt.getText().toString());
            latitude = Double.valueOf(latitudeEt.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入正确的经纬度!");
            return;
        }
        // The flag is set in the same step as the coordinates, only after both have parsed.
        IApp.isAutoGps = true;
        IApp.longitude = longitude;
        IApp.latitude = latitude;
        ToastUtils.showShort("临时保存成功!");
        finish();


    }
}
