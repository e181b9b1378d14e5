/*
 * Receives a raw string response or a failure; both defaults do nothing.
 */
package com.quanotro.listener;

public interface OriginResponseCallback {

    default void onSuccess(String response) {
    }

    default void onFail(Throwable error) {
    }
}
