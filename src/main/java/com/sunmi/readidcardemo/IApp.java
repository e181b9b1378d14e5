package com.sunmi.readidcardemo;

import android.app.Application;

/**
 * The application: one instance, reachable from every screen and service.
 */
public class IApp extends Application {
    private static IApp instance;

    public static IApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
