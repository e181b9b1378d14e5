package com.quanotro.listener;

import com.quanotro.http.BaseResponse;

/**
 * Progress arrives through the inherited onProgressChanged; the other hooks default to no-ops.
 */
public interface UploadListener extends ProgressChangedCallback {

    default void start(String errorMsg) {

    }

    default void onSuccess(String errorMsg, BaseResponse baseResponse) {

    }

    default void onError(String errorMsg, int code, String medp) {

    }

    default void cancel(String errorMsg) {

    }
}
