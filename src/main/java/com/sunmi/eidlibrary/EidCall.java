package com.sunmi.eidlibrary;

/**
 * Answer of the eID SDK: a result code and its message or data.
 */
public interface EidCall {
    void onCallData(int code, String msg);
}
