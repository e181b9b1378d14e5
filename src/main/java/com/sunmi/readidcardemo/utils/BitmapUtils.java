/*
 * Reads a whole image file into memory and returns it as a single-line Base64 string.
 */
package com.sunmi.readidcardemo.utils;

import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * The Base64 text of the image file at path.
     */
    public static String createBase64(String path) {
        File file = new File(path);
        // The buffer is sized from the file length at this moment. If the file shrinks before
        // reading, readFully throws EOFException, which ends up in the catch.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file returns an empty string, which callers can't tell apart
            // from an empty file.
            return "";
        }
    }
}
