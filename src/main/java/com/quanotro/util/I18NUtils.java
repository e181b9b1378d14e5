/*
 * Reports the device's default time zone ID and the language code of the context's current
 * resource configuration.
 */
package com.quanotro.util;

import android.content.Context;

import java.util.TimeZone;

public class I18NUtils {

    /**
     * 当前时区 ID，如 Asia/Shanghai
     */
    public static String getCurrentTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * 当前系统语言，如 zh
     */
    public static String getCurrentLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
