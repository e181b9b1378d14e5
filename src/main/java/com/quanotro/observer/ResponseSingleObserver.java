/*
 * Forwards a Single's BaseResponse or error to a ResponseCallback. An error is turned into a code
 * by ParseErrorCodeUtil and passed on with its message; with a null callback both outcomes are
 * ignored.
 */
package com.quanotro.observer;

import com.quanotro.http.BaseResponse;
import com.quanotro.listener.ResponseCallback;
import com.quanotro.util.ParseErrorCodeUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 描述 Single观察者
 */
public class ResponseSingleObserver implements SingleObserver<BaseResponse> {
    ResponseCallback<?> responseCallback;

    public ResponseSingleObserver(ResponseCallback<?> responseCallback) {
        this.responseCallback = responseCallback;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        if (responseCallback == null) {
            return;
        }
        responseCallback.onSuccess(baseResponse);
    }

    @Override
    public void onError(Throwable e) {
        if (responseCallback == null) {
            return;
        }
        responseCallback.onFail(ParseErrorCodeUtil.parseErrorCode(e), e.getMessage());
    }

    /**
     * The Disposable is not kept, so this observer cannot cancel the request itself.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }
}
