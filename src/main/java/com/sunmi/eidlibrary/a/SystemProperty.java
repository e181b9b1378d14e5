package com.sunmi.eidlibrary.a;

/**
 * Reads system properties; "" when the property is unset or cannot be read.
 */
public final class SystemProperty {
    public static String get(String key) {
        try {
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            EidLog.error(e.toString());
            return "";
        }
    }
}
