/*
 * Keeps the face detection orientation in the app's preferences file under one key, stored as the
 * enum constant's name.
 */
package com.sunmi.readidcardemo.utils;

import android.content.Context;

import com.arcsoft.face.enums.DetectFaceOrientPriority;

/**
 * The face engine's settings kept on the device.
 */
public class ConfigUtil {
    private static final String FT_ORIENT = "ftOrient";

    public static void setFtOrient(Context context, DetectFaceOrientPriority ftOrient) {
        SPUtils.putShare(context, FT_ORIENT, ftOrient.name());
    }

    public static DetectFaceOrientPriority getFtOrient(Context context) {
        // Gives ASF_OP_ALL_OUT until a value is saved. A stored text that matches no constant
        // makes valueOf throw IllegalArgumentException.
        return DetectFaceOrientPriority.valueOf((String) SPUtils.getShare(context, FT_ORIENT, DetectFaceOrientPriority.ASF_OP_ALL_OUT.name()));
    }
}
