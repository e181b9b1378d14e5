/*
 * Helpers to start the system installer for an apk file and to find the app's cache folder.
 */
package com.sunmi.readidcardemo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class AppUtils {

    /**
     * Hands the apk at apkPath to the system installer.
     */
    public static void installApk(Activity activity, String apkPath) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer run as its own task, apart from the calling screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android N on, handing a file URI to another app throws FileUriExposedException, so
        // the path goes through FileProvider. The authority must match a provider declared with
        // packageName.fileprovider, or getUriForFile throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            // Without this grant the installer can't read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * The app's cache folder: on external storage when there is one, else internal.
     */
    public static String getDiskCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }
}
