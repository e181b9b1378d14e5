package com.sunmi.readidcardemo;

public class Constants {
    /**
     * The eID cloud's app key: a setting, empty until one is put here.
     */
    public static String APP_KEY = "";
}
