package com.sunmi.readidcardemo.utils;

import android.util.SparseArray;

import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Names the native place of an ID card from its 6-digit area code (GB/T 2260), with the codes
 * held in res/raw/native_place.txt (see its header for what it holds).
 */
public class NativePlace {
    private static SparseArray<String> areas;

    /**
     * Province, city and district/county names of the code, e.g. 440305 gives "广东省深圳市南山区".
     * Levels the data doesn't hold are left out; "" when not even the province is known.
     */
    public static String getNativeArea(int code) {
        SparseArray<String> names = load();
        String province = names.get(code / 10000 * 10000);
        if (province == null) {
            return "";
        }
        StringBuilder area = new StringBuilder(province);
        if (code % 10000 != 0) {
            append(area, names.get(code / 100 * 100));
        }
        if (code % 100 != 0) {
            append(area, names.get(code));
        }
        return area.toString();
    }

    private static void append(StringBuilder area, String name) {
        // "市辖区" only groups the districts of a municipality and is no place of its own.
        if (name != null && !"市辖区".equals(name)) {
            area.append(name);
        }
    }

    private static synchronized SparseArray<String> load() {
        if (areas == null) {
            SparseArray<String> names = new SparseArray<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    IApp.getInstance().getResources().openRawResource(R.raw.native_place), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+", 2);
                    if (parts.length == 2 && !parts[0].startsWith("#")) {
                        names.put(Integer.parseInt(parts[0]), parts[1]);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            areas = names;
        }
        return areas;
    }
}
