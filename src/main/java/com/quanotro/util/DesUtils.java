/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding. The key comes from the
 * key string's default-charset bytes through DESKeySpec, and the iv string's bytes serve as the
 * initialisation vector. Both directions need the same key and iv. Encryption returns single-line
 * Base64. Decryption Base64-decodes its input and returns the plaintext, and it turns every
 * failure into an empty string.
 */
package com.quanotro.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtils {

    public final static String ALGORITHM_DES = "DES/CBC/PKCS5Padding";

    /**
     * 加密
     * @param encryptionKey     密钥
     * @param inputStr          明文
     * @param iv                偏移向量
     * @return
     * @throws Exception
     */
    public static String encode(String encryptionKey, String inputStr, String iv) throws Exception {
        // The plaintext is encoded with the platform default charset before encryption.
        return encode(encryptionKey, inputStr.getBytes(),iv);
    }

    /**
     * @param keyStr
     * @param plainBytesStr
     * @return
     * @throws Exception
     */
    @SuppressLint("TrulyRandom")
    private static String encode(String keyStr, byte[] plainBytesStr,String iv)
            throws Exception {
        try {
            // DESKeySpec uses the first 8 bytes of the key and throws if there are fewer than 8,
            // so any bytes after the eighth have no effect.
            DESKeySpec desKeySpec = new DESKeySpec(keyStr.getBytes());
            SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            // CBC requires the iv to encode to exactly 8 bytes; any other length makes init throw.
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv.getBytes()));
            byte[] cipherText = cipher.doFinal(plainBytesStr);
            // NO_WRAP keeps the Base64 output on one line.
            return Base64.encodeToString(cipherText, Base64.NO_WRAP);

        } catch (Exception e) {
            // Any failure is rethrown as a plain Exception that keeps the original as its cause.
            throw new Exception(e);
        }
    }

    /**
     * @param keyStr
     * @param byteStr
     * @return
     * @throws Exception
     */
    private static byte[] decode(String keyStr, byte[] byteStr, String iv)
            throws Exception {
        try {

            DESKeySpec desKeySpec = new DESKeySpec(keyStr.getBytes());
            SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            // In CBC, an iv that differs from the one used to encrypt garbles only the first
            // 8-byte block of the decrypted data.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv.getBytes()));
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
    public static String decode(String encryptionKey, String inputStr, String iv) {
        String srt = "";
        try {
            byte[] retByte = null;
            // Both branches make the identical call, so the os.name check has no effect on the
            // result.
            if (System.getProperty("os.name") != null
                    && (System.getProperty("os.name").equalsIgnoreCase("sunos") || System
                    .getProperty("os.name").equalsIgnoreCase("linux"))) {
                retByte = decode(encryptionKey, Base64.decode(inputStr, Base64.DEFAULT), iv);
            } else {
                retByte = decode(encryptionKey,  Base64.decode(inputStr, Base64.DEFAULT), iv);
            }

            // The decrypted bytes are read with the platform default charset, which matches how
            // encode read the plaintext only on the same platform.
            srt = new String(retByte);
        } catch (Exception e) {
        }
        // Bad Base64, a wrong key or iv, or bad padding all end in the empty string set above,
        // because the catch leaves srt unchanged.
        return srt;
    }
}
