/*
 * Picks the request helper for a builder. A configured helper class wins and is created through
 * its no-argument constructor. Otherwise AES mode gives the AES helper, and DES or any other mode
 * gives the DES helper.
 */
package com.quanotro.service;

import com.quanotro.util.LogSunmi;

public class HttpServiceHelperFactory {

    public static AbsBaseHelper get(HttpConfig.Builder builder) {
        AbsBaseHelper helper = null;

        Class<? extends AbsBaseHelper> helperClz = builder.getHelper();
        try {
            if (helperClz == null) {
                switch (builder.secretMode) {
                    case AES:
                        helper = new AESHttpServiceHelper();
                        break;
                    case DES:
                    default:
                        helper = new DESHttpServiceHelper();
                        break;
                }
            } else {
                helper = helperClz.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogSunmi.e("HttpServiceHelperFactory", "get httpService helper error");
        }

        return helper;
    }
}
