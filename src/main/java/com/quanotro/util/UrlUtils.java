package com.quanotro.util;

import okhttp3.HttpUrl;

public class UrlUtils {

    /**
     * 取 url 的 scheme://host:port/ 作为 Retrofit 的 baseUrl；请求本身用 @Url 的完整地址。
     * url 为空或无法解析时给出本机地址，保证 Retrofit 拿到的不为 null。
     */
    public static String getBasUrl(String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return "http://localhost/";
        }
        return httpUrl.resolve("/").toString();
    }
}
