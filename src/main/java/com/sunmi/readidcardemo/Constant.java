package com.sunmi.readidcardemo;

import com.sunmi.readidcardemo.utils.SPUtils;

public class Constant {
    /**
     * The attendance platform's address, without a trailing slash: the "base_url" setting, or the
     * base_url resource when it has not been set.
     */
    public static String BASE_URL() {
        IApp app = IApp.getInstance();
        return (String) SPUtils.getShare(app, "base_url", app.getString(R.string.base_url));
    }
}
