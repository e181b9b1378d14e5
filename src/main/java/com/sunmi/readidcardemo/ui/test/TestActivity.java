/*
 * Test screen whose three buttons all arrive in one onClick handler and are dispatched by view id.
 * One sets the device clock, one launches an external updater activity and one reboots the device
 * immediately. getContentView supplies the layout id, while initView and initData do nothing.
 */
package com.sunmi.readidcardemo.ui.test;

import android.app.OemSystemManager;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.sunmi.readidcardemo.R;
import com.sunmi.readidcardemo.ui.business.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TestActivity extends BaseActivity {
    public static final String TAG = "TestActivity";

    @OnClick({R.id.update, R.id.date, R.id.recovery})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date:
                // The pattern uses default leniency and the device's default time zone. The
                // single-digit month in the input therefore still parses, and the resulting epoch
                // milliseconds depend on that zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = format.parse("2023-2-13 10:00:00");
                    Log.e(TAG, "date time = " + date.getTime());
                    OemSystemManager manager = new OemSystemManager(TestActivity.this);
                    // Epoch milliseconds from Date.getTime go straight to the system manager. On a
                    // parse failure this line is skipped and only the stack trace is printed.
                    manager.setSystemTime(date.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.update:
                // Targets an explicit component by package and class name, and
                // FLAG_ACTIVITY_NEW_TASK starts it in its own task. If that package is absent,
                // startActivity throws ActivityNotFoundException, which is not caught here.
                Intent intent = new Intent()
                        .setClassName("com.updater", "com.updater.MainActivity")
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            case R.id.recovery:
                Log.e(TAG, "设置重启");
                OemSystemManager mSystemManager = new OemSystemManager(TestActivity.this);
                mSystemManager.rebootSystemNow();
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
