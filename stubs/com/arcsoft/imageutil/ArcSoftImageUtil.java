package com.arcsoft.imageutil;

import android.graphics.Bitmap;

/**
 * Stand-in for ArcSoft's image utilities (device SDK, not served): the engine takes images whose
 * width is a multiple of 4 and height a multiple of 2, as BGR24 bytes.
 */
public class ArcSoftImageUtil {

    /**
     * Crops the bitmap to the aligned size (or returns it when already aligned); null when
     * nothing would be left or crop is false and the bitmap isn't aligned.
     */
    public static Bitmap getAlignedBitmap(Bitmap bitmap, boolean crop) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth() & ~3;
        int height = bitmap.getHeight() & ~1;
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        if (!crop || width == 0 || height == 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, width, height);
    }

    public static byte[] createImageData(int width, int height, ArcSoftImageFormat format) {
        return new byte[width * height * 3];
    }

    /**
     * Writes the bitmap's pixels as B, G, R bytes; 0 on success, -1 when data has not the size
     * of the bitmap.
     */
    public static int bitmapToImageData(Bitmap bitmap, byte[] data, ArcSoftImageFormat format) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (data == null || data.length != width * height * 3) {
            return -1;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            data[3 * i] = (byte) pixels[i];
            data[3 * i + 1] = (byte) (pixels[i] >> 8);
            data[3 * i + 2] = (byte) (pixels[i] >> 16);
        }
        return 0;
    }
}
