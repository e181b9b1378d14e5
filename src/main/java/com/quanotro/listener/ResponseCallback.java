/*
 * Success and failure callbacks for a typed BaseResponse, both with empty defaults, plus payload
 * types marked by RESPONSE: one for a single string and one for an array.
 */
package com.quanotro.listener;

import com.quanotro.http.BaseResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface ResponseCallback<T> {

    default void onSuccess(BaseResponse<T> response) {
    }

    default void onFail(int errCode, String errMsg) {
    }


    interface RESPONSE {

    }

    final class StringResponse implements RESPONSE {
        public String response;
    }

    final class ArrayResponse<R> implements RESPONSE {
        public final R[] responses;
        public final List<R> listResponses;

        /**
         * The argument is cast to R[], and listResponses is a separate ArrayList holding the same
         * elements in the same order.
         */
        public ArrayResponse(Object responses) {
            this.responses = (R[]) responses;
            listResponses = new ArrayList<>();
            listResponses.addAll(Arrays.asList(this.responses));
        }
    }
}
