package com.quanotro.certificatetransparency;

import okhttp3.Interceptor;

/**
 * describe:  构建CTInterceptor 拦截器的工厂接口
 */
public interface CTInterceptorFactory {
    /**
     * 返回一个新的CTInterceptor，必须使用一个新的不同的对象，而不是一个缓存对象。
     * 拦截器必须只为给定的配置创建一个新的拦截器。
     * @return -
     */
    Interceptor getCTInterceptor();
}
