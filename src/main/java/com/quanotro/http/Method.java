/*
 * Enum of four request methods; values() returns them in declaration order.
 */
package com.quanotro.http;

public enum Method {
    GET,
    POST,
    PUT,
    DELETE
}
