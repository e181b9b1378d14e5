/*
 * Marker subtype of ResponseCallback that limits its payload type to RESPONSE implementations.
 */
package com.quanotro.listener;

public interface HttpCallback<T extends ResponseCallback.RESPONSE> extends ResponseCallback<T> {

}
