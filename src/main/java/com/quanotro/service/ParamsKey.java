/*
 * The same wire names and default media type as the AbsBaseHelper constants, gathered in an
 * interface of constants.
 */
package com.quanotro.service;

public interface ParamsKey {

    String file = "file";

    String version = "version";
    String params = "params";
    String isEncrypted = "isEncrypted";
    String timeStamp = "timeStamp";
    String randomNum = "randomNum";
    String sign = "sign";
    String timeZone = "timeZone";
    String language = "language";

    String application = "application/octet-stream";
}
