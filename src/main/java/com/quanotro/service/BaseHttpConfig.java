/*
 * Shared settings for the HTTP layer, used both by HttpConfig and by its Builder, which extend
 * this class. The copy constructor moves every field from one instance to another. That is how a
 * Builder becomes a config and how a config becomes a new Builder. Only getters live here; the
 * setters are in the Builder.
 */
package com.quanotro.service;

import android.content.Context;

import com.quanotro.certificatetransparency.CTInterceptorFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Protocol;

abstract class BaseHttpConfig {
    protected boolean isEncrypted;
    protected boolean debug;
    protected boolean showLogInterceptor;
    protected int retryCount;
    /**
     * Chooses the cipher for the default helper; a null value becomes DES when the instance is
     * copied.
     */
    protected HttpConfig.SecretMode secretMode;

    protected String secretKey;
    protected String secretIV;
    protected String signKey;
    protected int connectTimeout;
    protected int readTimeout;
    protected int writeTimeout;

    protected Context appContext;
    /**
     * When set, the helper factory instantiates this class instead of choosing a helper by
     * secretMode.
     */
    protected Class<? extends AbsBaseHelper> helperClz;
    /**
     * Initialized here so every instance, including copies, starts with a list of its own.
     */
    protected List<Interceptor> interceptors = new ArrayList<>();
    protected CTInterceptorFactory cTInterceptorFactory;
    protected List<Protocol> protocols;
    protected String[] SSLProtocols;

    /**
     * Defaults are empty keys, no encryption, no debug or logging, and two retries. secretMode
     * stays null, and the timeouts stay 0 here; the Builder's no-argument constructor sets them to
     * 30.
     */
    public BaseHttpConfig() {
        secretKey = "";
        secretIV = "";
        signKey = "";
        isEncrypted = false;
        debug = false;
        showLogInterceptor = false;
        retryCount = 2;
    }

    /**
     * Field-by-field copy. Interceptors are added into this instance's own list, so appending to a
     * builder made from a config leaves that config's list unchanged. The protocols list and the
     * SSL protocol array are shared by reference.
     */
    public BaseHttpConfig(BaseHttpConfig dConfig) {
        this.secretKey = dConfig.secretKey;
        this.secretIV = dConfig.secretIV;
        this.signKey = dConfig.signKey;
        this.secretMode = dConfig.secretMode;
        // A missing cipher mode becomes DES, so every copied instance has a non-null mode.
        if (this.secretMode == null) {
            this.secretMode = HttpConfig.SecretMode.DES;
        }
        this.helperClz = dConfig.helperClz;
        this.connectTimeout = dConfig.connectTimeout;
        this.readTimeout = dConfig.readTimeout;
        this.writeTimeout = dConfig.writeTimeout;
        this.isEncrypted = dConfig.isEncrypted;
        this.retryCount = dConfig.retryCount;
        this.debug = dConfig.debug;
        this.showLogInterceptor = dConfig.showLogInterceptor;
        this.interceptors.addAll(dConfig.interceptors);
        this.cTInterceptorFactory = dConfig.cTInterceptorFactory;
        this.appContext = dConfig.appContext;
        this.protocols = dConfig.protocols;
        this.SSLProtocols = dConfig.SSLProtocols;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSecretIV() {
        return secretIV;
    }

    public String getSignKey() {
        return signKey;
    }

    public HttpConfig.SecretMode getSecretMode() {
        return secretMode;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isShowLogInterceptor() {
        return showLogInterceptor;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up in this instance.
     */
    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public Context getAppContext() {
        return appContext;
    }

    public Class<? extends AbsBaseHelper> getHelper() {
        return helperClz;
    }

    public CTInterceptorFactory getCTInterceptorFactory() {
        return cTInterceptorFactory;
    }

    public List<Protocol> getProtocols() {
        return protocols;
    }
    public String[] getSSLProtocols() {
        return SSLProtocols;
    }

    /**
     * A null secretMode or protocols prints as empty text, and protocols shows only its count.
     */
    @Override
    public String toString() {
        return "Config{" +
                "  secretKey=" + secretKey +
                "  secretIV=" + secretIV +
                "  signKey=" + signKey +
                "  secretMode=" + (secretMode != null ? secretMode.name() : "") +
                "  writeTimeout=" + writeTimeout +
                "  connectTimeout=" + connectTimeout +
                "  readTimeout=" + readTimeout +
                "  retryCount=" + retryCount +
                "  isEncrypted=" + isEncrypted +
                "  showLogInterceptor" + showLogInterceptor +
                "  interceptors.size()" + interceptors.size() +
                "  cTInterceptorFactory" + cTInterceptorFactory +
                " protocols = " + (protocols != null ? protocols.size() : "") +
                " SSLProtocols = " + SSLProtocols +
                '}';
    }
}
