/*
 * Sends one synchronous authorization request and returns the parsed VerifyResponseBean inside a
 * BaseResponse, blocking the calling thread until a reply or timeout.
 */
package com.sunmi.eidlibrary.a;

import com.sunmi.eidlibrary.bean.VerifyResponseBean;
import com.quanotro.http.BaseResponse;
import com.quanotro.http.SunmiHttp;
import com.quanotro.service.HttpConfig;

public final class HttpConnection {

    public static BaseResponse<VerifyResponseBean> authorize(String apiHost, Object body) {
        EidLog.info("HttpConnection","handleAuthorization: apiHost: " + apiHost + ", body: " + body);
        BaseResponse<VerifyResponseBean> response;
        try {
            // The config comes from the shared HttpConfig's builder, with connect and read
            // timeouts both set to 8.
            response = SunmiHttp.request(apiHost, body)
                    .httpConfig(HttpConfig.getInstance()
                            .newBuilder()
                            .connectTimeout(8)
                            .readTimeout(8)
                            .build())
                    .build()
                    .synExecute(VerifyResponseBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure becomes a response with code -1, the exception message and null data, so
            // callers never see the exception.
            response = new BaseResponse<VerifyResponseBean>(-1, e.getMessage(), null);
        }
        return response;
    }

}
