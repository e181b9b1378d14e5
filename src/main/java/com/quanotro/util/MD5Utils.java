/*
 * Hashes a string's UTF-8 bytes with MD5 and hex-encodes the digest through FileUtils.toHexString.
 */
package com.quanotro.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Utils {

    /**
     * 字符串（UTF-8）的 MD5，32 位小写十六进制
     */
    public static String md5(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // String.valueOf makes a null input hash the four characters "null" instead of
            // throwing.
            return FileUtils.toHexString(md.digest(String.valueOf(string).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
