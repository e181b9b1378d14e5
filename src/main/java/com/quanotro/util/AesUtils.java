/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding. The key string's bytes
 * are used directly as the AES key, so they must come to 16, 24 or 32 bytes or cipher.init throws.
 * Encryption turns UTF-8 plaintext into Base64 text. Decryption Base64-decodes its input, decrypts
 * it and returns the text, and it swallows every failure by returning an empty string.
 */
package com.quanotro.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    private final static String ALGORITHM = "AES/ECB/PKCS5Padding";

    /**
     * 加密
     *
     * @param encryptionKey
     * @param inputStr
     * @return
     * @throws Exception
     */
    public static String encode(String encryptionKey, String inputStr) throws Exception {
        // The plaintext is encoded as UTF-8 before encryption, so any Unicode text round-trips.
        return encode(encryptionKey, inputStr.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * @param keyStr           密钥
     * @param plainBytesStr    明文
     * @return                 加密后字符串
     * @throws Exception
     */
    @SuppressLint("TrulyRandom")
    private static String encode(String keyStr, byte[] plainBytesStr)
            throws Exception {
        try {
            byte[] keyBytes = keyStr.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] cipherText = cipher.doFinal(plainBytesStr);
            // NO_WRAP keeps the Base64 output on a single line with no trailing newline.
            return Base64.encodeToString(cipherText, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as a bad key length or a cipher setup error, is rethrown as a
            // plain Exception with the original as its cause.
            throw new Exception(e);
        }
    }

    /**
     * @param keyStr           密钥
     * @param byteStr          密文
     * @return
     * @throws Exception
     */
    private static byte[] decode(String keyStr, byte[] byteStr)
            throws Exception {
        try {
            // Here the key bytes come from the platform default charset, while encode uses UTF-8,
            // so the two agree only when both charsets encode the key the same way.
            byte[] keyBytes = keyStr.getBytes();
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(byteStr);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * DecodeByKey
     *
     * @param encryptionKey
     * @param inputStr
     * @return
     */
    public static String decode(String encryptionKey, String inputStr) {
        String srt = "";
        try {
            byte[] retByte = null;
            // Both branches make the same call, so the os.name check does not change the result.
            if (System.getProperty("os.name") != null
                    && (System.getProperty("os.name").equalsIgnoreCase("sunos") || System
                    .getProperty("os.name").equalsIgnoreCase("linux"))) {
                retByte = decode(encryptionKey, Base64.decode(inputStr, Base64.DEFAULT));
            } else {
                retByte = decode(encryptionKey,  Base64.decode(inputStr, Base64.DEFAULT));
            }

            // The decrypted bytes are read with the platform default charset.
            srt = new String(retByte);
        } catch (Exception e) {
        }
        // An empty string comes back for bad Base64, a wrong key or bad padding, because the catch
        // block above leaves srt at its initial value.
        return srt;
    }

}
