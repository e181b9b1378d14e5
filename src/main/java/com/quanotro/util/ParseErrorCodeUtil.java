/*
 * Maps a throwable to one int error code by testing its type in a fixed order, where the first
 * match wins.
 */
package com.quanotro.util;

import com.quanotro.exception.DataParseException;
import com.quanotro.exception.ErrorCodeException;
import com.quanotro.http.ErrorCode;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 把异常转成 ErrorCode 中的错误码（HTTP 错误取其状态码）
 */
public class ParseErrorCodeUtil {

    public static int parseErrorCode(Throwable e) {
        if (e instanceof ErrorCodeException) {
            return ((ErrorCodeException) e).errorCode;
        }
        // An HTTP error yields its status, such as 404, which shares one int space with the
        // ErrorCode constants.
        if (e instanceof HttpException) {
            return ((HttpException) e).code();
        }
        if (e instanceof DataParseException || e instanceof org.json.JSONException
                || e instanceof com.alibaba.fastjson.JSONException) {
            return ErrorCode.ERROR_CODE_DATA_PARSE_EXCEPTION;
        }
        // These are IOExceptions too, so they must be tested before the general IOException
        // branch, or they would be reported as network errors.
        if (e instanceof ConnectException || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException) {
            return ErrorCode.ERROR_CODE_CONNECT_EXCEPTION;
        }
        if (e instanceof IOException) {
            return ErrorCode.ERROR_CODE_NETWORK_EXCEPTION;
        }
        // Anything else falls to the parameter error code, including a null throwable, since
        // instanceof is false for null.
        return ErrorCode.ERROR_CODE_PARAMETER_EXCEPTION;
    }
}
