/*
 * Builds certificate transparency interceptors from a small configuration. Builder collects a
 * fail-on-error flag and host patterns, and build() hands them to the factory. Every
 * getCTInterceptor call then creates a fresh interceptor from them. The logger's debug flag and
 * the disk cache's context are read from the HttpConfig singleton on each call, so that singleton
 * must be set up first.
 */
package com.quanotro.certificatetransparency;

import com.babylon.certificatetransparency.BasicAndroidCTLogger;
import com.babylon.certificatetransparency.CTInterceptorBuilder;
import com.babylon.certificatetransparency.cache.AndroidDiskCache;
import com.quanotro.service.HttpConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class DefaultCTInterceptorFactory  implements CTInterceptorFactory{
    private boolean failOnError = true;
    private List<String> hosts = new ArrayList<String>();

    private DefaultCTInterceptorFactory() {
        super();
    }

    private DefaultCTInterceptorFactory(Builder builder) {
        this.failOnError = builder.failOnError;
        // The builder's list is kept as is rather than copied, so hosts added to the builder after
        // build() also reach interceptors created later.
        this.hosts = builder.hosts;
    }

    @Override
    public Interceptor getCTInterceptor() {
        CTInterceptorBuilder builder = new CTInterceptorBuilder()
                .setFailOnError(failOnError)
                .setLogger(new BasicAndroidCTLogger(HttpConfig.getInstance().isDebug()))
                .setDiskCache(new AndroidDiskCache(HttpConfig.getInstance().getAppContext()));

        // A null or empty list simply adds no host to the builder.
        if (hosts != null && !hosts.isEmpty()) {
            for (String host : hosts) {
                builder.includeHost(host);
            }
        }
        return builder.build();
    }


    public static class Builder {
        boolean failOnError = true;
        List<String> hosts = new ArrayList<String>();

        public Builder failOnError(boolean failOnError) {
            this.failOnError = failOnError;
            return this;
        }

        public Builder includeHost(String host) {
            this.hosts.add(host);
            return this;
        }

        public CTInterceptorFactory build() {
            return new DefaultCTInterceptorFactory(this);
        }
    }
}
