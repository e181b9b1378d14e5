/*
 * DES variant of the request helper. It encrypts the JSON parameter with the secret key and IV,
 * and adds an isEncrypted flag of "1" or "0" to every output form. The flag is also covered by the
 * sign.
 */
package com.quanotro.service;

import com.quanotro.util.DesUtils;
import com.quanotro.util.MD5Utils;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DESHttpServiceHelper extends HttpServiceHelper {

    @Override
    public void initParam(Object parameter, HttpConfig.Builder builder) {
        super.initParam(parameter, builder);
        // Set after super.initParam, which does not assign this field.
        isEncrypted = String.valueOf(builder.isEncrypted() ? 1 : 0);
        // Unlike the AES helper, the sign hashes the transmitted, possibly encrypted, param. It is
        // followed by the flag, timestamp, random number and hashed sign key.
        sign = MD5Utils.md5(param + isEncrypted + timeStamp + randomNum + MD5Utils.md5(builder.getSignKey()));
    }

    @Override
    String secretEncodeParam(String parameter, HttpConfig.Builder builder) throws Exception {
        return DesUtils.encode(builder.getSecretKey(), parameter, builder.getSecretIV()).trim();
    }


    @Override
    public Map<String, String> getFieldMap() {
        Map<String, String> fieldMap = super.getFieldMap();
        fieldMap.put(IS_ENCRYPTED, isEncrypted);
        return fieldMap;
    }

    @Override
    public MultipartBody.Builder getMultipartParamsBodyBuilder() {
        return super.getMultipartParamsBodyBuilder().addFormDataPart(IS_ENCRYPTED, isEncrypted);
    }


    @Override
    public Map<String, RequestBody> getRequestParamsBody() {
        Map<String, RequestBody> requestParamsBody = super.getRequestParamsBody();
        requestParamsBody.put(IS_ENCRYPTED, paramToRequestBody(isEncrypted));
        return requestParamsBody;
    }
}
