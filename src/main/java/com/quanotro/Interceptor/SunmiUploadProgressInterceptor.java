/*
 * An OkHttp interceptor that replaces each outgoing request body with a SunmiUploadRequestBody,
 * built from the original body and the ProgressChangedCallback given at construction. Requests
 * without a body pass through unchanged.
 */
package com.quanotro.Interceptor;

import com.quanotro.listener.ProgressChangedCallback;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/*
 * describe:  上传进度监听拦截器
 * */
public class SunmiUploadProgressInterceptor implements Interceptor {

    private ProgressChangedCallback mSunmiUploadProgressListener;

    public SunmiUploadProgressInterceptor(ProgressChangedCallback sunmiUploadProgressListener) {
        this.mSunmiUploadProgressListener = sunmiUploadProgressListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() == null) {
            return chain.proceed(request);
        }
        // Rebuilds the request with the same method and the wrapped body; newBuilder carries the
        // URL and headers over.
        Request progressRequest = request.newBuilder()
                .method(request.method(), new SunmiUploadRequestBody(request.body(), mSunmiUploadProgressListener))
                .build();
        return chain.proceed(progressRequest);
    }
}
