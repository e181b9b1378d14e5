/*
 * Builds Retrofit service proxies from one lazily created singleton that holds a base
 * OkHttpClient, a header interceptor and a logging interceptor. Each create call derives a fresh
 * client from the base one and applies the HttpConfig's timeouts, retry flag, protocols, optional
 * TLS socket factory, extra interceptors, logging and network interceptor. It then wraps that
 * client in a Retrofit instance with fastjson conversion and an RxJava2 call adapter. The shorter
 * create overloads fall through to the four-argument one, filling in the shared HttpConfig, a null
 * base URL and asynchronous Rx calls.
 */
package com.quanotro.retrofit;

import android.text.TextUtils;

import com.quanotro.service.HttpConfig;
import com.quanotro.util.LogSunmi;
import com.quanotro.util.UrlUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 描述         用于创建retrofit，通过静态内部类的方式创建单例
 */
public class RetrofitFactory {
    public static final String HTTP_TAG = "SunmiHttp";
    private final Charset UTF8 = StandardCharsets.UTF_8;
    private OkHttpClient okHttpClient;
    private Interceptor headerInterceptor;
    private HttpLoggingInterceptor loggingInterceptor;

    private RetrofitFactory() {
        // Base client used only through newBuilder, so every derived client shares its connection
        // pool and dispatcher.
        okHttpClient = new OkHttpClient();
        headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Adds a fixed userAgent header to every request that passes through a client
                // built here.
                Request request = chain.request()
                        .newBuilder()
                        .addHeader("userAgent", "sunmi.com ")
                        .build();
                return chain.proceed(request);
            }
        };
        loggingInterceptor = new HttpLoggingInterceptor(
                message -> {
                    // Empty log lines are skipped.
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            LogSunmi.d(HTTP_TAG, "log: ----------->" + message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogSunmi.d(HTTP_TAG, "log: ----------->" + message);
                        }
                    }
                }
        );
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    }


    /**
     * 单例的方式创建
     */
    public static RetrofitFactory getInstance() {

        return SingletonHolder.INSTANCE;
    }

    /**
     * 创建全局默认的retrofit
     */
    public <T> T create(Class<T> clazz) {
        return create(clazz, null, HttpConfig.getInstance());
    }

    /**
     * 创建临时配置Url的retrofit
     * <p>
     * 使用场景：当Url与默认配置的Url不一致时，可以通过使用本方法创建retrofit
     *
     * @param clazz   要转换的类
     * @param baseUrl url路径
     */
    public <T> T create(Class<T> clazz, String baseUrl) {
        return create(clazz, baseUrl, HttpConfig.getInstance());
    }

    /**
     * 创建自定义的retrofit
     *
     * @param clazz  要转换的类
     * @param config 配置类
     */
    public <T> T create(Class<T> clazz, String baseUrl, HttpConfig config) {
        return create(clazz, baseUrl, config, true);
    }

    /**
     * 创建自定义的retrofit
     *
     * @param clazz   要转换的类
     * @param baseUrl 临时bas URL
     * @param config  配置类
     * @param rx      是否使用异步的Rx调用
     */
    public <T> T create(Class<T> clazz, String baseUrl, HttpConfig config, boolean rx) {
        OkHttpClient.Builder builder = okHttpClient.newBuilder();

        // Starts the application interceptor list empty so the order below is fixed. The header
        // interceptor runs first, then the config's interceptors, then logging last, so the log
        // shows requests after the others have changed them.
        builder.interceptors().clear();
        // Retry on connection failure is only on or off: any retry count above zero turns it on,
        // and the count itself is not used here.
        builder.addInterceptor(headerInterceptor)
                .connectTimeout(config.getConnectTimeout(), TimeUnit.SECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.SECONDS)
                .writeTimeout(config.getWriteTimeout(), TimeUnit.SECONDS)
                .retryOnConnectionFailure(config.getRetryCount() > 0);

        // A null or empty list leaves OkHttp's default protocols.
        if (config.getProtocols() != null && !config.getProtocols().isEmpty()) {
            builder.protocols(config.getProtocols());
        }

        ConnectionSpec tlsSpec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                .allEnabledTlsVersions()
                .cipherSuites(
                        CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA,
                        CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384,

                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,

                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384
                )
                .build();


        if (config.getSSLProtocols() != null && config.getSSLProtocols().length > 0) {
            try {
                // If the TLS factory cannot be built, the exception is printed and the client
                // keeps its default SSL socket factory. The trust manager passed here is the same
                // one the factory's SSLContext was initialised with.
                builder.sslSocketFactory(new TLSSocketFactory(config.getSSLProtocols()), TLSSocketFactory.DEFAULT_TRUST_MANAGERS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (Interceptor interceptor : config.getInterceptors()) {
            builder.addInterceptor(interceptor);
        }

        if (config.isShowLogInterceptor()) {
            builder.addInterceptor(loggingInterceptor);
        }

        if (config.getCTInterceptorFactory() != null) {
            // Added as a network interceptor, so it runs once per network request after all
            // application interceptors.
            builder.addNetworkInterceptor(config.getCTInterceptorFactory().getCTInterceptor());
        }

        // The base URL goes through UrlUtils.getBasUrl, which also receives null from the shorter
        // overloads.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(UrlUtils.getBasUrl(baseUrl))
                .client(builder.build())
                .addConverterFactory(FastJsonConverterFactory.create());

        if (rx) {
            // createAsync issues calls through OkHttp's asynchronous enqueue, while create runs
            // them synchronously on the subscribing thread.
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync());
        } else {
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        }
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(clazz);
    }

    /*****************************************
     * 静态内部类
     ***********************************/
    private static class SingletonHolder {
        /**
         * Created on first access to SingletonHolder, which the JVM's class initialisation makes
         * thread-safe without locking.
         */
        private static final RetrofitFactory INSTANCE = new RetrofitFactory();
    }
}
