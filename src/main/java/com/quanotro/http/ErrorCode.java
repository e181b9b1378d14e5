/*
 * Integer error codes declared as interface constants, which are implicitly public static final,
 * so any class can read them as ErrorCode.NAME.
 */
package com.quanotro.http;

public interface ErrorCode {
    int ERROR_CODE_NETWORK_EXCEPTION = 10000;
    int ERROR_CODE_DATA_PARSE_EXCEPTION = 10001;
    int ERROR_CODE_CONNECT_EXCEPTION = 10002;
    int ERROR_CODE_MD5_FAIL = 10003;
    int ERROR_CODE_PARAMETER_EXCEPTION = 10004;
    int ERROR_MESSAGEDIGEST_EXCEPTION = 10005;
    int ERROR_INIT_HELPER_EXCEPTION = 10006;
    int ERROR_RESPONSE_BODY_NULL = 1007;
}
