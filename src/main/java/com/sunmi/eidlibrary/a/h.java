package com.sunmi.eidlibrary.a;

import android.util.Log;

/**
 * Logcat logging of the eID SDK: a() for information, c() for errors.
 */
public final class h {
    private static final String TAG = "EidSDK";

    public static void a(String msg) {
        a(TAG, msg);
    }

    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void c(String msg) {
        c(TAG, msg);
    }

    public static void c(String tag, String msg) {
        Log.e(tag, msg);
    }
}
