package org.devio.takephoto.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Stand-in for TakePhoto's CompressImageUtil (org.devio.takephoto): scales an image file down to
 * the config's pixel limit, lowers the JPEG quality until it fits the size limit, and writes the
 * result to a new file in the app's cache.
 */
public class CompressImageUtil {
    private final Context context;
    private final CompressConfig config;

    public CompressImageUtil(Context context, CompressConfig config) {
        this.context = context;
        this.config = config;
    }

    public void compress(String imagePath, CompressListener listener) {
        File target;
        try {
            File origin = new File(imagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > config.maxPixel) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            if (bitmap == null) {
                listener.onCompressFailed(imagePath, "cannot decode " + imagePath);
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 100;
            do {
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                quality -= 10;
            } while (out.size() > config.maxSize && quality > 10);
            bitmap.recycle();
            File dir = new File(context.getCacheDir(), "takephoto");
            dir.mkdirs();
            target = new File(dir, origin.getName());
            try (FileOutputStream file = new FileOutputStream(target)) {
                out.writeTo(file);
            }
        } catch (Exception e) {
            listener.onCompressFailed(imagePath, e.toString());
            return;
        }
        listener.onCompressSuccess(target.getPath());
    }

    public interface CompressListener {
        void onCompressSuccess(String imgPath);

        void onCompressFailed(String imgPath, String msg);
    }
}
