/*
 * Upload lifecycle events plus inherited byte-progress reporting, all with empty defaults so
 * implementers override only what they need.
 */
package com.quanotro.listener;

import com.quanotro.http.BaseResponse;

public interface UploadListener extends ProgressChangedCallback {

    default void start(String path) {

    }

    default void onSuccess(String url, BaseResponse baseResponse) {

    }

    default void onError(String url, int code, String msg) {

    }

    default void cancel(String url) {

    }
}
