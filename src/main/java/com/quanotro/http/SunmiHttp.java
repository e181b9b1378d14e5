/*
 * Starts a request builder with the URL and params already set.
 */
package com.quanotro.http;

public final class SunmiHttp {

    public static Request.Build request(String url, Object param) {
        return new Request.Build().url(url).params(param);
    }
}
