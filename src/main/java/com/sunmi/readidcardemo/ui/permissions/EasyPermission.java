/*
 * A builder collects the rationale, request code and permissions, and request() starts the system
 * prompt. An explanation dialog comes first when any permission calls for one. The activity must
 * forward its onRequestPermissionsResult to the static method here, which sorts the results and
 * calls the activity's PermissionCallback. When a denial can no longer be asked about, it offers
 * the app settings page.
 */
package com.sunmi.readidcardemo.ui.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：with(activity).rationale(..).addRequestCode(..).permissions(..).request()，
 * 结果经 onRequestPermissionsResult 交给 activity 的 PermissionCallback；
 * 被永久拒绝时引导到应用设置，返回时 activity 收到 SETTINGS_REQ_CODE。
 */
public class EasyPermission {

    /**
     * The request code of the settings screen. The activity gets it back in onActivityResult once
     * the user returns.
     */
    public static final int SETTINGS_REQ_CODE = 16061;

    private final Activity activity;
    private String rationale;
    private int requestCode;
    /**
     * Must be set before request(), which iterates it and would throw NullPointerException on
     * null.
     */
    private String[] permissions;

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode, List<String> perms);

        void onPermissionDenied(int requestCode, List<String> perms);
    }

    private EasyPermission(Activity activity) {
        this.activity = activity;
    }

    public static EasyPermission with(Activity activity) {
        return new EasyPermission(activity);
    }

    public EasyPermission rationale(String rationale) {
        this.rationale = rationale;
        return this;
    }

    public EasyPermission addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public EasyPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        boolean showRationale = false;
        for (String permission : permissions) {
            // The OR means one permission that wants an explanation is enough to show the dialog
            // before the whole request.
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        // Cancelling the dialog reports through onRequestPermissionsResult with no grant results,
        // so every permission counts as denied and the callback hears onPermissionDenied for all
        // of them.
        if (showRationale) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton("确定", (dialog, which) -> ActivityCompat.requestPermissions(activity, permissions, requestCode))
                    .setNegativeButton("取消", (dialog, which) -> onRequestPermissionsResult(activity, requestCode, permissions, new int[0]))
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * Returns true only when every permission is granted; no permissions at all also gives true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean neverAsk = false;
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no result entry, as after cancelling the rationale, counts as
            // denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // After a denial, a false answer from shouldShowRequestPermissionRationale means
                // the system will no longer ask, so that case later leads to the settings dialog.
                neverAsk |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        // An activity without PermissionCallback gets nothing, and neither does any caller when
        // the system sends an empty result for an interrupted request.
        if (!(activity instanceof PermissionCallback) || permissions.length == 0) {
            return;
        }
        PermissionCallback callback = (PermissionCallback) activity;
        // For example, [CAMERA, STORAGE] with results [granted, denied] gives onPermissionDenied
        // with [STORAGE] only, and the granted CAMERA is never reported.
        if (denied.isEmpty()) {
            callback.onPermissionGranted(requestCode, granted);
            return;
        }
        callback.onPermissionDenied(requestCode, denied);
        // The dialog opens even when only one of the denied permissions is blocked for good.
        if (neverAsk) {
            new AlertDialog.Builder(activity)
                    .setMessage("权限被拒绝，请到设置中打开所需权限")
                    .setPositiveButton("去设置", (dialog, which) -> activity.startActivityForResult(
                            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)), SETTINGS_REQ_CODE))
                    .setNegativeButton("取消", null)
                    .show();
        }
    }
}
