package com.luck.picture.lib.tools;

import android.os.Build;

/**
 * Stand-in for PictureSelector's SdkVersionUtils (com.luck.picture.lib).
 */
public class SdkVersionUtils {
    public static boolean checkedAndroid_Q() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
