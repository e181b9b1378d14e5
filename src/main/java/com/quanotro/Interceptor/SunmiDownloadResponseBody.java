/*
 * Wraps an OkHttp response body so that each read of its bytes reports download progress. source()
 * builds one buffered source over a forwarding source that counts bytes as the caller pulls them.
 * Counting begins at the start offset passed in, so a resumed download reports progress across the
 * whole file rather than just this response. The listener, when set, is called after every read,
 * including the final read that reaches end of stream.
 */
package com.quanotro.Interceptor;

import com.quanotro.listener.ProgressChangedCallback;
import com.quanotro.util.LogSunmi;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class SunmiDownloadResponseBody extends ResponseBody {


    protected BufferedSource bufferedSource;
    protected ResponseBody responseBody;
    protected ProgressChangedCallback mSunmiDownloadProgressListener;


    private final String TAG = "DownloadResponseBody";
    /**
     * Byte offset where this response begins within the full file; it is 0 for a fresh download.
     */
    private long mStart = 0L;

    public SunmiDownloadResponseBody(ResponseBody responseBody, ProgressChangedCallback sunmiDownloadProgressListener, long start) {
        this.responseBody = responseBody;
        this.mSunmiDownloadProgressListener = sunmiDownloadProgressListener;
        this.mStart = start;
        LogSunmi.d(TAG,"SunmiDownloadResponseBody: ----------->"+mStart);
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so every caller shares one counting stream; a second wrapper over
        // the same body would count the same bytes again.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }


    /**
     * breif 包装responseBody的Source
     * 通过该Source的read(Buffer sink, long byteCount)方法把responseBody的内容读到sink(Buffer)
     * 通过已读取的内容的大小，判断当前的下载进度，并通过回调接口实时传递下载进度
     *
     * @param source 原始的Source
     * @return 带进度回调的Source
     */
    private Source source(Source source) {
        //return ForwardingSource 使我们有机会插手读取过程，拿到输入流，实现下载时的进度通知
        return new ForwardingSource(source) {
            // Seeded with mStart: with mStart 1000 and a first read of 500 bytes, the listener
            // sees 1500.
            long totalBytesRead = mStart;


            /**
             * @param sink 用来写入responseBody 读出的数据(inputStream)
             * @param byteCount 本次最多读取的字节数
             * @return 本次读取的字节数，流结束时为-1
             * @throws IOException
             */
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {

                //read()返回的是本次向Buffer sink里面写入的字节数，
                // 到达流末尾时将返回  -1
                long bytesRead = super.read(sink, byteCount);

                // 返回-1时不计入已读取的字节数
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;

                if (bytesRead == -1) {
                    LogSunmi.d(TAG, "bytesRead: ------->" + bytesRead + "  " + source.getClass().getSimpleName());
                    LogSunmi.d(TAG, "bytesRead: ------->" + totalBytesRead+ "  "+ (mStart + responseBody.contentLength()));
                }

                //回调，如果contentLength()不知道长度，会返回-1
                if (mSunmiDownloadProgressListener != null) {
                    // The total is mStart plus the length of this response, e.g. 1000 + 4000 =
                    // 5000. The third argument is true only on the read that returns -1.
                    mSunmiDownloadProgressListener.onProgressChanged(totalBytesRead, mStart + responseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }

}
