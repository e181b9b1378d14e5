/*
 * Final step of a person enrolment. It takes the map of fields and image paths passed in by
 * PhotoBackActivity, lets the user choose a gather type and a register type from two option
 * pickers, and posts everything as one request. The pickers store index-plus-one codes in
 * gatherType and registerType. register() reads these together with dataMap, swaps the four image
 * paths for Base64 text in a copy of the map, adds the device serial from getSN(), and posts the
 * copy on the io scheduler. Results arrive off the main thread and are moved back to it before the
 * HUD is dismissed and a message is toasted; on success or on error the screen is also closed.
 */
package com.sunmi.readidcardemo.ui.business;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.alibaba.fastjson.JSON;
import com.sunmi.readidcardemo.R;
import com.sunmi.readidcardemo.network.NetService;
import com.sunmi.readidcardemo.network.NetWorkUtils;
import com.sunmi.readidcardemo.ui.business.model.RegisterModel;
import com.sunmi.readidcardemo.utils.BitmapUtils;
import com.sunmi.readidcardemo.utils.ToastUtils;
import com.sunmi.readidcardemo.utils.UiUtils;
import com.sunmi.readidcardemo.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 录入人员提交
 */
public class EnterPersonActivity extends BaseActivity {

    /**
     * The picker labels. A label's position plus one becomes the numeric code that is sent, so
     * reordering either list changes what the server receives. For example, picking the second
     * gather label sends userType 2.
     */
    private List<String> gatherList = new ArrayList(Arrays.asList("采集劳务人员", "采集岗位人员"));
    private List<String> registerTypeList = new ArrayList<>(Arrays.asList("虹膜采集", "IC卡", "人脸采集", "虹膜和人脸采集"));

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.nextOperation)
    Button nextOperation;
    @BindView(R.id.barBg)
    TextView barBg;
    @BindView(R.id.dateTextView)
    TextView gatherTypeView;
    @BindView(R.id.timeTextView)
    TextView registerTypeView;

    /**
     * The defaults equal the codes that index+1 gives for the first gather label (1) and the
     * fourth register label (4). They are sent unchanged if the user never opens a picker.
     */
    private int gatherType = 1;
    private int registerType = 4;
    /**
     * Set only from the incoming bundle. It stays null when the screen is opened without one.
     */
    private HashMap dataMap = null;

    @Override
    protected int getContentView() {
        return R.layout.activity_enter_person;
    }

    @Override
    protected void initView() {
        setDynamicBarHeight();

        // Same "bundle" and "data" keys that PhotoBackActivity uses when it starts this screen.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            dataMap = (HashMap) bundle.getSerializable("data");
            // The map is submitted as soon as the screen opens, before any picker is touched, so
            // this first request carries the default codes.
            register();
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Sizes the barBg spacer to the status bar height. The cast requires barBg's parent to be a
     * LinearLayout; otherwise it throws ClassCastException.
     */
    private void setDynamicBarHeight() {
        int height = Utils.getStatusBarHeight();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) barBg.getLayoutParams();
        layoutParams.height = height;
        barBg.setLayoutParams(layoutParams);
    }

    /**
     * Clicks reach this method through EnterPersonActivity_ViewBinding. The dateTextView and
     * timeTextView ids carry the gather and register pickers.
     */
    @OnClick({R.id.iv_back, R.id.nextOperation, R.id.dateTextView, R.id.timeTextView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.nextOperation:
                // Guards against a second submit while the first request is still running. If it
                // reports true, nothing is sent.
                if (preventDoubleClick()) {
                    return;
                }
                register();
                break;
            case R.id.dateTextView:
                // 采集类型
                showTypePicker(gatherList, gatherTypeView);
                break;
            case R.id.timeTextView:
                // 登记类型
                showTypePicker(registerTypeList, registerTypeView);
                break;
        }
    }

    /**
     * Which field is written depends only on the target view: gatherTypeView sets gatherType, and
     * any other view sets registerType.
     */
    private void showTypePicker(List<String> list, TextView textView) {
        UiUtils.showOptionInfoPicker(this, list, 0, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                if (textView == gatherTypeView) {
                    gatherType = index + 1;
                } else {
                    registerType = index + 1;
                }
                textView.setText(item);
            }
        });
    }

    /**
     * Expects dataMap to hold image paths under photo, Idphoto1, Idphoto2 and idphoto. A missing
     * key throws NullPointerException at toString(). dataMap keeps the paths; the Base64 text goes
     * only into the request body, so the screen can send again.
     */
    private void register() {
        // 人员录入
        mHUD.show();

        // All four encodings run before any put, so if one throws nothing is sent.
        String faceBase64 = BitmapUtils.createBase64(dataMap.get("photo").toString());
        String idPhoto1Base64 = BitmapUtils.createBase64(dataMap.get("Idphoto1").toString());
        String idPhoto2Base64 = BitmapUtils.createBase64(dataMap.get("Idphoto2").toString());
        String idphotoBase64 = BitmapUtils.createBase64(dataMap.get("idphoto").toString());
        HashMap body = new HashMap(dataMap);
        body.put("Idphoto1", idPhoto1Base64);
        body.put("Idphoto2", idPhoto2Base64);
        body.put("photo", faceBase64);
        body.put("idphoto", idphotoBase64);
        body.put("userType", gatherType);
        body.put("dev_mac", getSN());
        body.put("RegType", registerType);

        Log.i("PhotoBackActivity", "json data = " + JSON.toJSONString(body));
        // The request runs on the io scheduler and there is no observeOn, so callbacks arrive off
        // the main thread. That is why onNext and onError switch with runOnUiThread.
        NetWorkUtils.getInstance().createService(NetService.class).postRegister("https://api.registration.example:7061/Regist.Asfx/", body).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).subscribe(new Observer<RegisterModel>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RegisterModel responseBody) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only errcode 0 closes the screen; on a refusal it stays open to send
                        // again. The server message is toasted whatever the code.
                        mHUD.dismiss();
                        if (responseBody.getErrcode() == 0) {
                            finish();
                        }
                        ToastUtils.s(EnterPersonActivity.this, responseBody.getErrmsg());
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // Any failure, whether network or response parsing, ends up here.
                Log.i("PhotoBackActivity", "error = " + e.getMessage());
                runOnUiThread(() -> {
                    // Unlike a refusal in onNext, an error also closes the screen, so the user has
                    // to start again from the earlier screens.
                    mHUD.dismiss();
                    finish();
                    ToastUtils.s(EnterPersonActivity.this, "出现异常:" + e.getMessage());
                });
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Supplies the dev_mac value. Below Android 10 it reads Build.getSerial() on 8.0 and later and
     * the Build.SERIAL field before 8.0. On 10 and later it returns the four-letter text "null",
     * not a null reference.
     */
    public String getSN() {
        String serialNumber = "null";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serialNumber = Build.getSerial();
            } else {
                serialNumber = Build.SERIAL;
            }
        }
        return serialNumber;
    }
}
