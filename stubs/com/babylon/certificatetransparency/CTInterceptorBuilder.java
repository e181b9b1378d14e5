/*
 * Stand-in for the certificate-transparency library's CTInterceptorBuilder (the library is not
 * served). It verifies nothing: build() gives a pass-through OkHttp interceptor that lets every
 * request through and only logs, for the hosts included, that no CT check was made.
 */
package com.babylon.certificatetransparency;

import com.babylon.certificatetransparency.cache.AndroidDiskCache;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class CTInterceptorBuilder {

    private final List<String> hosts = new ArrayList<>();
    private BasicAndroidCTLogger logger;

    public CTInterceptorBuilder setFailOnError(boolean failOnError) {
        return this;
    }

    public CTInterceptorBuilder setLogger(BasicAndroidCTLogger logger) {
        this.logger = logger;
        return this;
    }

    public CTInterceptorBuilder setDiskCache(AndroidDiskCache diskCache) {
        return this;
    }

    /**
     * "*.example.com" matches subdomains of example.com, anything else the host itself.
     */
    public CTInterceptorBuilder includeHost(String host) {
        hosts.add(host);
        return this;
    }

    public Interceptor build() {
        final List<String> patterns = new ArrayList<>(hosts);
        final BasicAndroidCTLogger log = logger;
        return chain -> {
            String host = chain.request().url().host();
            if (log != null) {
                for (String p : patterns) {
                    if (p.startsWith("*.") ? host.endsWith(p.substring(1)) : host.equals(p)) {
                        log.log(host, "certificate transparency not verified (stand-in)");
                        break;
                    }
                }
            }
            return chain.proceed(chain.request());
        };
    }
}
