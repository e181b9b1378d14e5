/*
 * Plain holder of the server's code, message and typed payload, with public mutable fields.
 */
package com.quanotro.http;

/**
 * 服务器返回的统一结构：code、msg 和按类型解析后的 data。
 */
public class BaseResponse<T> {

    public int code;
    public String msg;
    public T data;

    public BaseResponse(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
