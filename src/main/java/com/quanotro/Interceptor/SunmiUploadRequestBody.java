/*
 * Wraps a request body so that the bytes written during upload are counted and reported. writeTo
 * places a CountingSink between OkHttp's sink and the wrapped body, buffers it, lets the body
 * write into that buffer, and then flushes so that every byte passes the counter. Content type and
 * length come from the wrapped body.
 */
package com.quanotro.Interceptor;

import com.quanotro.listener.ProgressChangedCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class SunmiUploadRequestBody extends RequestBody {

    private RequestBody mRequestBody;
    private CountingSink mCountingSink;
    private ProgressChangedCallback mSunmiUploadProgressListener;


    public SunmiUploadRequestBody(RequestBody requestBody, ProgressChangedCallback sunmiUploadProgressListener) {
        this.mRequestBody = requestBody;
        this.mSunmiUploadProgressListener = sunmiUploadProgressListener;
    }


    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }


    /**
     * breif contentLength 是request 的数据长度，与current的统一
     * @return
     * @throws IOException
     */
    @Override
    public long contentLength() throws IOException {
        // An IOException from the wrapped body is printed and turned into -1, which OkHttp treats
        // as an unknown length.
        try {
            return mRequestBody.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * @breif  writeTo 方法自动调用
     * @param bufferedSink -->body
     * @throws IOException
     */
    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        // A new counting sink is made on each call, so a body written twice starts its count again
        // from zero.
        mCountingSink = new CountingSink( bufferedSink);

        //最后会把sink的数据输出输出
        BufferedSink bufferedSinkCounter = Okio.buffer(mCountingSink);

        //将requestBody中的数据写入sink --->buffer
        mRequestBody.writeTo(bufferedSinkCounter);

        //自动刷新并将数据刷到sock (body -->sock)
        bufferedSinkCounter.flush();

    }


    /**
     * 自定义的Sink ，其本质的目的就是拦截写入数据的大小
     */
    class CountingSink extends ForwardingSink {

        /**
         * Running total across the write calls of this sink: a 3000-byte body written as 2048 and
         * then 952 bytes reports 2048, then 3000 with the done flag true.
         */
        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);

        }

        /**
         * breif 每次请求的数据的时候都会回调这个方法，所以把监听的回调放在这里
         * @param source
         * @param byteCount
         * @throws IOException
         */
        @Override
        public void write(Buffer source, long byteCount) throws IOException {

            //写入数据大小
            super.write(source, byteCount);

            //当前写入字节数
            bytesWritten += byteCount;

            //回调上传接口
            mSunmiUploadProgressListener.onProgressChanged(bytesWritten, contentLength(),bytesWritten == contentLength());

        }
    }

}
