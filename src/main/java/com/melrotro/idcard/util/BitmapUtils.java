/*
 * Bitmap helpers: scaling by one factor on both axes, and conversion between a Bitmap and Base64
 * text of its PNG encoding.
 */
package com.melrotro.idcard.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Filtered scaling of the whole bitmap; scale 0.5 turns 856×540 into 428×270.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the text on one line; the DEFAULT decoding in base64ToBitmap accepts it
        // either way.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap base64ToBitmap(String base64) {
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        // decodeByteArray returns null for bytes that are not an image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
