/*
 * Empty marker interface: it declares no methods, so implementing it adds only a type.
 */
package com.quanotro.http;

public interface GsonBean {

}
