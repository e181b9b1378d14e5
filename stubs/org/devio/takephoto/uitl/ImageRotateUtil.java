package org.devio.takephoto.uitl;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Stand-in for TakePhoto's ImageRotateUtil (org.devio.takephoto): turns a bitmap by a number of
 * degrees.
 */
public class ImageRotateUtil {
    private static final ImageRotateUtil instance = new ImageRotateUtil();

    public static ImageRotateUtil of() {
        return instance;
    }

    public Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
