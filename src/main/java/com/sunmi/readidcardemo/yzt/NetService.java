/*
 * Declares Retrofit HTTP calls for device registration, version checks, heartbeats, password
 * changes, staff lists, system time and attendance uploads, each returning an RxJava Observable.
 * Every method takes the full request address through @Url, so the base URL set on the Retrofit
 * instance is replaced per call and callers must pass an absolute or resolvable URL. JSON-style
 * calls send a Map as the @Body, while @FormUrlEncoded calls send individual @Field values;
 * signatures and tokens travel in headers such as sign, appid, Token and ProjectID.
 */
package com.sunmi.readidcardemo.yzt;

import com.sunmi.readidcardemo.model.AppVersionModel;
import com.sunmi.readidcardemo.model.InitModel;
import com.sunmi.readidcardemo.model.OperatorBase;
import com.sunmi.readidcardemo.model.PersonCmdModel;
import com.sunmi.readidcardemo.model.SystemTimeModel;
import com.sunmi.readidcardemo.ui.business.model.NetworkModel;
import com.sunmi.readidcardemo.ui.business.model.RegisterModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Nothing is sent until the returned Observable is subscribed, since Retrofit's RxJava adapter
 * issues the request on subscription. Methods typed with ResponseBody hand back the raw body for
 * the caller to read and close, whereas model types such as InitModel or SystemTimeModel are
 * produced by whatever converter the Retrofit builder registers. The two getZsWorks overloads
 * differ only in the body map's value type: String values with a sign header yield ResponseBody,
 * and Object values without a header yield PersonCmdModel.
 */
public interface NetService {

    //广州增城考勤机注册接口
    @POST
    Observable<RegisterModel> postRegister(@Url String url, @Body Map params);

    //广州天河对接考勤机注册接口
    @POST
    Observable<InitModel> postDeviceProject(@Url String url, @Body Map<String, String> params, @Header("sign") String sign);

    //检查更新
    @POST
    Observable<AppVersionModel> getAppVersionInfo(@Url String url, @Body Map<String, Object> params, @Header("sign") String sign);

    //上传心跳
    @POST
    Observable<ResponseBody> postHeartDevice(
            @Url String url,
            @Body Map<String, Map> params,
            @Header("sign") String sign,
            @Header("appid") String appid,
            @Header("systemTime") String systemTime
    );

    //修改登录密码
    @POST
    Observable<ResponseBody> postUpdatePassword(
            @Header("token") String token,
            @Url String url,
            @Body Map<String, String> params,
            @Header("sign") String sign
    );

    //拉取海南设备配置人员
    @GET
    Observable<NetworkModel> getHaiNanDevicePerson(
            @Url String url
    );


    //考勤机增城对接获取人员接口
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> getZsWorkFace(
            @Url String url,
            @Field("data") String data,
            @Header("Token") String Token,
            @Header("ProjectID") String ProjectID
    );

    //考勤机增城对接检测人员接口
    @POST
    Observable<ResponseBody> getZsWorks(
            @Url String url,
            @Body Map<String, String> params,
            @Header("sign") String sign
    );

    //考勤机增城获取当前系统时间
    @FormUrlEncoded
    @POST
    Observable<SystemTimeModel> getSystemTime(
            @Url String url,
            @Field("Token") String devicID,
            @Header("Token") String deviceID,
            @Header("ProjectID") String ProjectID
    );

    //考勤机增城对接上传考勤记录
    @FormUrlEncoded
    @POST
    Observable<SystemTimeModel> attendanceItem(
            @Url String url,
            @Field("Token") String projectID,
            @Field("deviceKey") String deviceKey,
            @Field("ProjectNum") String projectNum,
            @Field("Data") String dataStr,
            @Header("Token") String token,
            @Header("ProjectID") String projectID1
    );


    //广州增城对接初始化上传
    @POST
    Observable<OperatorBase> postFindOperate(@Url String url, @Body Map<String, String> params, @Header("sign") String sign, @Header("appid") String appid,@Header("systemTime") String systemTime);

    /**************************************** 用户走势 *********************************************/
    @POST
    Observable<PersonCmdModel> getZsWorks(
            @Url String url,
            @Body Map<String, Object> params

    );



}
