/*
 * Reports the result of one upload to an UploadListener and tags every callback with the url given
 * at construction, so one listener can tell several uploads apart. Errors become a code from
 * ParseErrorCodeUtil plus the exception message. With a null listener, results are only logged.
 */
package com.quanotro.observer;

import com.quanotro.http.BaseResponse;
import com.quanotro.listener.UploadListener;
import com.quanotro.util.LogSunmi;
import com.quanotro.util.ParseErrorCodeUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class UpLoadSingleObserver implements SingleObserver<BaseResponse> {
    private final String TAG = UpLoadSingleObserver.class.getSimpleName();
    private String mUrl;
    private UploadListener mUploadListener;

    public UpLoadSingleObserver(String url, UploadListener mUploadListener) {
        this.mUrl = url;
        this.mUploadListener = mUploadListener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        LogSunmi.d(TAG, "onSubscribe: --------->");
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        // Logged before the listener check, so the response code shows in the log even when no
        // listener is set.
        LogSunmi.d(TAG, "onSuccess: ------------->" + baseResponse.code);
        if (mUploadListener == null) {
            return;
        }
        mUploadListener.onSuccess(mUrl, baseResponse);
    }

    @Override
    public void onError(Throwable e) {
        LogSunmi.d(TAG, "onError: ------->" + e.getMessage());
        if (mUploadListener == null) {
            return;
        }
        // The same url passed to the constructor is reported here as in onSuccess.
        mUploadListener.onError(mUrl, ParseErrorCodeUtil.parseErrorCode(e), e.getMessage());
    }
}
