/*
 * Reads the app's version name from the package manager.
 */
package com.quanotro.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppUtil {

    /**
     * 应用版本名，取不到时为空串（作为请求参数不能为 null）
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
