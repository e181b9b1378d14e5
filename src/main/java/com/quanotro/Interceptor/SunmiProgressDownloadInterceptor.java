/*
 * Adds download progress to OkHttp calls by letting each call proceed and then replacing the body
 * of a 200 or 206 reply with a SunmiDownloadResponseBody. That body reports to the given callback
 * and counts from the offset passed at construction. Any other status code passes through
 * unchanged, so the callback never fires for it.
 */
package com.quanotro.Interceptor;

import com.quanotro.listener.ProgressChangedCallback;
import com.quanotro.util.LogSunmi;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/*
 * describe:  下载进度监听拦截器
 * */

public class SunmiProgressDownloadInterceptor  implements Interceptor  {

    public final String TAG = "DownloadInterceptor";

    private ProgressChangedCallback mSunmiDownloadProgressListener = null;
    /**
     * Offset of the first byte requested; it is forwarded to the body so that progress counts from
     * there.
     */
    private long mStart = 0L;

    public SunmiProgressDownloadInterceptor(ProgressChangedCallback sunmiDownloadProgressListener, long start) {
        this.mSunmiDownloadProgressListener = sunmiDownloadProgressListener;
        this.mStart = start;
        LogSunmi.d(TAG,"SunmiProgressDownloadInterceptor: ------->"+ mStart);
    }

    /**
     * breif 返回包装的responseBody
     *
     * @param chain
     * @return
     * @throws IOException
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response originalResponse = chain.proceed(request);

        LogSunmi.d(TAG,"intercept: ------------->"+ originalResponse.code()+"  "+originalResponse.body().contentLength());

        // 206 is the reply to a range request, as when resuming from mStart, and 200 is a full
        // reply; both carry data worth tracking.
        if (originalResponse.code() == HttpURLConnection.HTTP_OK || (originalResponse.code() == HttpURLConnection.HTTP_PARTIAL)) {
            return originalResponse.newBuilder()
                    .body(new SunmiDownloadResponseBody(originalResponse.body(), mSunmiDownloadProgressListener, mStart))
                    .build();
        } else {
            LogSunmi.d(TAG,"intercept: ---------->fuck-------");
            return originalResponse;
        }
    }
}
