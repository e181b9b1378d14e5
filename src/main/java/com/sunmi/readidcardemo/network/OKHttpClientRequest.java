/*
 * Callback pair that returns either a response string or an error string.
 */
package com.sunmi.readidcardemo.network;

public interface OKHttpClientRequest {

    void responseSuccess(String response);

    void responseFailure(String error);
}
