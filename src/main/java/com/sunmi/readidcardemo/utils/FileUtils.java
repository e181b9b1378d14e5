package com.sunmi.readidcardemo.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * The app's own files folder: on external storage when there is one, else internal.
     */
    public static String getRootDirPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The path of the file named name in the sub folder folder of the root folder ("" for the root
     * itself). The folder is created, so the file can be written at once.
     */
    public static String getOutputFile(Context context, String folder, String name) {
        File dir = new File(getRootDirPath(context), folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name).getAbsolutePath();
    }
}
