package com.sunmi.readidcardemo.yzt;

/**
 * The same service maker as network.NetWorkUtils, under the name the yzt callers use.
 */
public class NetWorkUtils extends com.sunmi.readidcardemo.network.NetWorkUtils {
    private static NetWorkUtils instance;

    public static synchronized NetWorkUtils getInstance() {
        if (instance == null) {
            instance = new NetWorkUtils();
        }
        return instance;
    }
}
