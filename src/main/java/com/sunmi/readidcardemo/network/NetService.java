/*
 * Declares the Retrofit endpoints the app calls. Each method takes its address through @Url, so a
 * path such as "/person/cmd" resolves against the client's base URL and a full address is used as
 * given. Each call returns an RxJava Observable that sends the request only when subscribed.
 * Endpoints typed with ResponseBody hand back the raw body. Parameters marked @Header are sent as
 * HTTP headers, not in the JSON body.
 */
package com.sunmi.readidcardemo.network;

import com.sunmi.readidcardemo.model.AppVersionModel;
import com.sunmi.readidcardemo.model.DeviceCmdInfo;
import com.sunmi.readidcardemo.model.DeviceModel;
import com.sunmi.readidcardemo.model.InitModel;
import com.sunmi.readidcardemo.model.OperatorBase;
import com.sunmi.readidcardemo.model.PushResponse;
import com.sunmi.readidcardemo.ui.business.model.NetworkModel;
import com.sunmi.readidcardemo.ui.business.model.RegisterModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface NetService {


    /**
     * 获取运营商信息
     * @param url
     * @param map
     * @return
     */
    @POST
    Observable<OperatorBase> postFindOperate(@Url String url, @Body Map<String,String> map, @Header("sign")String sign, @Header("appid")String appid, @Header("systemTime")String systemTime);
    /**
     * 项目信息初始化
     * @param url
     * @return
     */
    @POST
    Observable<InitModel> postDeviceProject(@Url String url, @Body Map<String,String> map, @Header("sign")String sign);
    /**
     * 设备注册接口
     * @param url
     * @param map
     * @return
     */
    @POST
    Observable<RegisterModel> postRegister(@Url String url, @Body Map map);

    /**
     * 更新密码
     * @param url
     * @param map
     * @return
     */
    @POST
    Observable<ResponseBody> postUpdatePassword(@Header("token")String token, @Url String url, @Body Map<String, String> map, @Header("sign")String sign);

    /**
     * 设备心跳接口
     * @param url
     * @return
     */
    @POST
    Observable<ResponseBody> postHeartDevice(@Url String url, @Body Map<String,Map> map, @Header("sign")String sign, @Header("appid")String appid, @Header("systemTime")String systemTime);

    /**
     * 获取APP版本信息
     * @param url
     * @param map
     * @return
     */
    @POST
    Observable<AppVersionModel> getAppVersionInfo(@Url String url, @Body Map<String,Object> map, @Header("sign")String sign);

    /**
     * GET on the given URL, parsed into NetworkModel.
     */
    @GET
    Observable<NetworkModel> getHaiNanDevicePerson(@Url String url);

    @POST
    Observable<PushResponse> postPushServer(@Url String url, @Body Map<String,Object> map);

    @POST
    Observable<DeviceCmdInfo> postDeviceCmd(@Url String url, @Body Map<String,Object> map);

    /**
     * Returns the raw body; callers only read it as text for logging.
     */
    @POST
    Observable<ResponseBody> postConsumptionCmd(@Url String url, @Body Map<String,Object> map);

    @POST
    Observable<ResponseBody> postResultServer(@Url String url, @Body Map<String,Object> map);

    /**
     * GET on a full image address; the raw bytes of the body are the face picture.
     */
    @GET
    Observable<ResponseBody> getNetworkFace(@Url String url);

    /**
     * Same sign header scheme as the other signed POST calls, parsed into DeviceModel.
     */
    @POST
    Observable<DeviceModel> getZsWorks(@Url String url, @Body Map<String,String> map, @Header("sign")String sign);

}
