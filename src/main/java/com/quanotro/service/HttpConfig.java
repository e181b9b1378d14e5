/*
 * Process-wide HTTP configuration. A Builder collects settings, build() checks that an app context
 * was given, and initSConfig stores a copy as the shared instance that getInstance returns.
 * newBuilder copies a config back into a Builder, so single settings can be changed and a new
 * config built.
 */
package com.quanotro.service;

import android.content.Context;

import com.quanotro.certificatetransparency.CTInterceptorFactory;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Protocol;

public class HttpConfig extends BaseHttpConfig{

    public static final String TAG = "HttpConfig";

    /**
     * Shared instance; it stays null until initSConfig runs, and getInstance throws until then.
     */
    private static HttpConfig sConfig;

    private HttpConfig(final Builder builder) {
        super(builder);
    }

    public static HttpConfig getInstance() {
        if (sConfig == null) {
            throw new RuntimeException("please excute initSConfig method first!!!");
        }
        return sConfig;
    }

    /**
     * The stored config is a copy made through a Builder, so later additions to the caller's
     * interceptor list do not reach it. Each call stores a fresh copy.
     */
    public static void initSConfig(HttpConfig sConfig) {
        if (HttpConfig.sConfig != null) {
            new RuntimeException(" dMultiple initialization ");
        }
        HttpConfig.sConfig = new HttpConfig(new Builder(sConfig));
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public enum SecretMode {
        DES, AES
    }

    public final static class Builder extends BaseHttpConfig {

        /**
         * Used for all three timeouts when a Builder is made with no arguments.
         */
        static final int DEFAULT_TIMEOUT = 30;

        /**
         * Only this constructor applies the defaults; a Builder copied from a config keeps that
         * config's timeouts.
         */
        public Builder() {
            connectTimeout = DEFAULT_TIMEOUT;
            readTimeout = DEFAULT_TIMEOUT;
            writeTimeout = DEFAULT_TIMEOUT;
        }

        /**
         * Private, so a builder seeded from an existing config comes only from newBuilder or
         * initSConfig.
         */
        private Builder(HttpConfig dConfig) {
            super(dConfig);
        }

        public Builder encrypted(boolean enable) {
            this.isEncrypted = enable;
            return this;
        }

        public Builder secretMode(SecretMode secretMode) {
            this.secretMode = secretMode;
            return this;
        }

        public Builder secretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public Builder secretIV(String secretIV) {
            this.secretIV = secretIV;
            return this;
        }

        public Builder signKey(String signKey) {
            this.signKey = signKey;
            return this;
        }

        public Builder httpHelper(Class<? extends AbsBaseHelper> helperClz) {
            this.helperClz = helperClz;
            return this;
        }

        public void retryCount(int count) {
            this.retryCount = count;
        }

        public Builder writeTimeout(int outSecond) {
            writeTimeout = outSecond;
            return this;
        }

        public Builder connectTimeout(int outSecond) {
            connectTimeout = outSecond;
            return this;
        }

        public Builder readTimeout(int outSecond) {
            readTimeout = outSecond;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder log(boolean b) {
            showLogInterceptor = b;
            return this;
        }

        /**
         * Each call appends, so interceptors keep the order in which they were added; nothing here
         * removes one.
         */
        public Builder interceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder cTInterceptorFactory(CTInterceptorFactory cTInterceptorFactory) {
            this.cTInterceptorFactory = cTInterceptorFactory;
            return this;
        }

        /**
         * Keeps the application context rather than the one passed in, so an activity given here
         * is not held by the config. A null context throws NullPointerException.
         */
        public Builder appContext(Context context) {
            appContext = context.getApplicationContext();
            return this;
        }

        public Builder protocols(List<Protocol> protocols){
            this.protocols = protocols;
            return this;
        }

        public Builder SSLProtocols(String[] SSLProtocols){
            this.SSLProtocols = SSLProtocols;
            return this;
        }

        /**
         * Throws when no app context was set, since helpers read the version name, language and
         * region from it.
         */
        public HttpConfig build() {
            if (appContext == null) {
                throw new RuntimeException("please config app context");
            }
            return new HttpConfig(this);
        }
    }

}
