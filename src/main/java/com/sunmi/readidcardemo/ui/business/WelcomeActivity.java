/*
 * Splash screen that opens ArcFaceActivity after a three-second delay and then finishes. onDestroy
 * removes the pending callback. getSystemTime reads the token and project id from IApp and
 * requests the server time through NetService on an IO thread. On success, it sets the device
 * clock with OemSystemManager.
 */
package com.sunmi.readidcardemo.ui.business;

import android.app.OemSystemManager;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.R;
import com.sunmi.readidcardemo.model.SystemTimeModel;
import com.sunmi.readidcardemo.network.NetWorkUtils;
import com.sunmi.readidcardemo.ui.ArcFaceActivity;
import com.sunmi.readidcardemo.utils.AndroidScheduler;
import com.sunmi.readidcardemo.yzt.NetService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WelcomeActivity extends BaseActivity {
    public static final String TAG = "WelcomeActivity";
    /**
     * Created with the activity, so it posts to the main thread's looper.
     */
    private final Handler handler = new Handler();

    @Override
    protected int getContentView() {
        return R.layout.activity_welcom;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        postDelay();
    }

    private void postDelay() {
        // The 3000 ms delay is the splash duration; finishing afterwards removes the splash from
        // the back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(WelcomeActivity.this, ArcFaceActivity.class));
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early drops the pending start.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Both the token and the project id must be set; otherwise a toast asks for them and no
     * request is sent.
     */
    private void getSystemTime() {
        String token = IApp.getInstance().getToken();
        String projectId = IApp.getInstance().getProjectId();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(projectId)) {
            ToastUtils.showLong("请先设置token和projectId,再同步系统时间!");
            return;
        }
        NetWorkUtils.getInstance()
                .createService(NetService.class)
                .getSystemTime("/API/AppInterface/GetDataTimeNow", token, token, projectId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidScheduler.mainThread())
                .subscribe(new Observer<SystemTimeModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SystemTimeModel data) {
                        if (data.isSuccess()) {
                            ToastUtils.showLong("同步系统时间成功!");
                            // The server's time string is converted to epoch milliseconds with
                            // TimeUtils' default pattern before being applied as the system time.
                            long timestamp = TimeUtils.string2Millis(data.getDataTimeNowstr());
                            OemSystemManager manager = new OemSystemManager(WelcomeActivity.this);
                            manager.setSystemTime(timestamp);
                        } else {
                            // When the server reports failure, its own error message is shown.
                            ToastUtils.showLong(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and conversion errors end here; only the message is logged.
                        ToastUtils.showLong("获取系统时间失败!");
                        Log.e(TAG, "error message = " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
