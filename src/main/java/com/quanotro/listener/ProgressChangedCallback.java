package com.quanotro.listener;

/**
 * Single optional progress hook; the empty default lets implementers ignore it.
 */
public interface ProgressChangedCallback {
    /**
     * @param bytesWritten  byte length written to sink
     * @param contentLength byte length of Content-Length in http header
     * @param done          whether all bytes are written to sink
     */
    default void onProgressChanged(long bytesWritten, long contentLength, boolean done) {

    }
}
