package com.sunmi.readidcardemo;

import android.app.Application;
import android.provider.Settings;

import com.arcsoft.face.FaceEngine;
import com.quanotro.service.HttpConfig;
import com.quanotro.util.DaoUtils;
import com.sunmi.readidcardemo.db.greendao.DaoMaster;
import com.sunmi.readidcardemo.db.greendao.DaoSession;
import com.sunmi.readidcardemo.utils.SPUtils;

/**
 * The application: one instance, reachable from every screen and service. The settings that
 * SettingActivity saves are read back here under the same keys.
 */
public class IApp extends Application {
    private static IApp instance;

    public static double longitude;
    public static double latitude;
    public static boolean isAutoGps;

    private String direction = "in";

    public static IApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // com.quanotro: its download database and its HTTP settings, with the library's defaults
        DaoUtils.getInstance().init(this);
        HttpConfig.initSConfig(new HttpConfig.Builder().appContext(this).build());
    }

    private String getSetting(String key) {
        return (String) SPUtils.getShare(this, key, "");
    }

    public String getToken() {
        return getSetting("05356e954b1f243c35894e71b49e11cc");
    }

    public String getProjectId() {
        return getSetting("1c664a23-b2c4-4c46-9f34-27e86c0fe9b1");
    }

    public String getProjectNum() {
        return getSetting("56731D8875301C13E4BD5589529D5F2B");
    }

    public String getSecret() {
        return getSetting("MWM0WvUuFiLrOeNb");
    }

    public String getDeviceKey() {
        return getSetting("98ACAAA08E2EBDAC25FE98BDC0893BA9");
    }

    /**
     * "in" or "out": the gate direction that check-ins are recorded with.
     */
    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDeviceId_2() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private DaoSession daoSession;

    /**
     * The greenDAO session over the app's database, opened on first use and kept open.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "attendance.db");
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    /**
     * ArcSoft's app id and SDK key: settings, empty until ones are put here.
     */
    public static String ARC_APP_ID = "";
    public static String ARC_SDK_KEY = "";

    /**
     * Activates the face engine online; the result is logged, and init tells whether the device
     * holds an activation.
     */
    public void activeEngine() {
        int code = FaceEngine.activeOnline(this, ARC_APP_ID, ARC_SDK_KEY);
        android.util.Log.i("IApp", "activeEngine: " + code);
    }
}
