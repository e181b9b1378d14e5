/*
 * Request helper that encrypts the JSON parameter with AES under the configured secret key. Its
 * sign hashes the raw, unencrypted parameter text with "0", the timestamp, the random number and
 * the hashed sign key.
 */
package com.quanotro.service;

import com.quanotro.util.AesUtils;
import com.quanotro.util.MD5Utils;

public class AESHttpServiceHelper extends HttpServiceHelper {
    @Override
    public void initParam(Object parameter, HttpConfig.Builder builder) {
        super.initParam(parameter, builder);
        sign = MD5Utils.md5(sourceParamStr + "0" + timeStamp + randomNum + MD5Utils.md5(builder.getSignKey()));
    }

    @Override
    String secretEncodeParam(String parameter, HttpConfig.Builder builder) throws Exception {
        return AesUtils.encode(builder.getSecretKey(), parameter).trim();
    }
}
