/*
 * Collects device identifiers: a serial number chosen by OS level, an IMEI or device ID from the
 * telephony service, and a check that the serial is usable. Each method maps failures to a plain
 * string or boolean.
 */
package com.sunmi.eidlibrary.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public final class DeviceInfo {

    /**
     * @return 序列号
     */
    public static String getSerial() {
        // From Android 10 the vendor serial property wins if non-empty. Otherwise Android 8+ uses
        // Build.getSerial(), which needs phone-state permission and may throw. Older or empty
        // cases fall back to ro.serialno.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && !TextUtils.isEmpty(SystemProperty.get("ro.sunmi.serial"))) {
            return SystemProperty.get("ro.sunmi.serial");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !TextUtils.isEmpty(Build.getSerial())) {
            return Build.getSerial();
        } else {
            return SystemProperty.get("ro.serialno");
        }
    }

    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        String deviceId ;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deviceId = tm != null ? tm.getImei() : "";
            } else {
                deviceId = tm != null ? tm.getDeviceId() : "";
            }
        } catch (Exception e) {
            deviceId = "";
        }
        // A missing telephony service, a thrown exception or a null ID all become an empty string,
        // so callers never receive null.
        return deviceId != null ? deviceId : "";
    }

    /**
     * 检验设备序列号是否有效
     */
    public static boolean isSerialValid() {
        String msn = null;
        try {
            msn = DeviceInfo.getSerial();
        } catch (Exception e) {
            EidLog.error(Log.getStackTraceString(e));
        }
        EidLog.info("isGetMSNAble - " + msn);
        // False when getSerial threw (msn stays null), returned empty, or returned the literal
        // "unknown".
        return !TextUtils.isEmpty(msn) && !TextUtils.equals(msn, "unknown");
    }
}
