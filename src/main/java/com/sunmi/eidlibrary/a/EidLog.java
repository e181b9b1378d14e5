package com.sunmi.eidlibrary.a;

import android.util.Log;

/**
 * Logcat logging of the eID SDK: info() for information, error() for errors.
 */
public final class EidLog {
    private static final String TAG = "EidSDK";

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
