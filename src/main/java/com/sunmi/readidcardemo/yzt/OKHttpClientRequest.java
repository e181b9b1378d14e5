/*
 * Callback pair reporting a request's outcome as a success or failure string.
 */
package com.sunmi.readidcardemo.yzt;

public interface OKHttpClientRequest {


    void responseSuccess(String response);

    void responseFailure(String failure);
}
