/*
 * Supplies a certificate transparency interceptor with fixed settings: a failed check is treated
 * as an error, checks cover three wildcard host patterns, and the logging flag and disk cache
 * context come from the HttpConfig singleton. create() is the only way to get an instance. Each
 * getCTInterceptor call builds a new interceptor.
 */
package com.quanotro.certificatetransparency;

import com.babylon.certificatetransparency.BasicAndroidCTLogger;
import com.babylon.certificatetransparency.CTInterceptorBuilder;
import com.babylon.certificatetransparency.cache.AndroidDiskCache;
import com.quanotro.service.HttpConfig;

import okhttp3.Interceptor;

/**
 * describe: 实现类
 */
public class SunmiCTInterceptorFactory  implements CTInterceptorFactory{
    private SunmiCTInterceptorFactory() {
        super();
    }

    public static SunmiCTInterceptorFactory create() {
        return new SunmiCTInterceptorFactory();
    }


    @Override
    public Interceptor getCTInterceptor() {
        return new CTInterceptorBuilder()
                .setFailOnError(true)
                .includeHost("*.test.vendor.example")
                .includeHost(("*.uat.vendor.example"))
                .includeHost(("*.vendor.example"))
                .setLogger(new BasicAndroidCTLogger(HttpConfig.getInstance().isDebug()))
                .setDiskCache(new AndroidDiskCache(HttpConfig.getInstance().getAppContext()))
                .build();
    }



}
