/*
 * Retrofit interface for the whole request surface. Every method takes its target through @Url: a
 * relative path is resolved against the Retrofit base URL, and an absolute URL replaces it.
 * Asynchronous calls return an RxJava Single, Observable or Flowable, and the synchronous group
 * returns a Call<ResponseBody> to execute. The signed fields named by the AbsBaseHelper constants
 * are passed either as a ready map from a helper or one by one as query or form fields.
 */
package com.quanotro.service;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import static com.quanotro.service.AbsBaseHelper.IS_ENCRYPTED;
import static com.quanotro.service.AbsBaseHelper.LANGUAGE;
import static com.quanotro.service.AbsBaseHelper.PARAM;
import static com.quanotro.service.AbsBaseHelper.RANDOM_NUM;
import static com.quanotro.service.AbsBaseHelper.SIGN;
import static com.quanotro.service.AbsBaseHelper.TIMESTAMP;
import static com.quanotro.service.AbsBaseHelper.TIMEZONE;
import static com.quanotro.service.AbsBaseHelper.VERSION;

public interface HttpService {

    /**
     * Sends the map as query parameters, for example the map from a helper's getFieldMap.
     */
    @GET
    Single<String> getRequest(@Url String url, @QueryMap Map<String, String> queryMap);

    /**
     * Explicit-field form of the GET; unlike the helper maps, it has no region parameter.
     */
    @GET
    Single<String> getRequest(@Url String url, @Query(VERSION) String version,
                              @Query(PARAM) String param, @Query(IS_ENCRYPTED) String isEncrypted,
                              @Query(TIMESTAMP) String timestamp, @Query(RANDOM_NUM) String randomNum,
                              @Query(TIMEZONE) String timezone, @Query(LANGUAGE) String language,
                              @Query(SIGN) String sign);

    /**
     * Form-encoded POST of a prepared field map. Single<String> delivers the body as text, so the
     * Retrofit instance needs a converter for String.
     */
    @FormUrlEncoded()
    @POST
    Single<String> postRequest(@Url String url, @FieldMap Map<String, String> fieldMap);

    /**
     * Explicit form fields; as in the GET variant, region is not among them.
     */
    @FormUrlEncoded
    @POST
    Single<String> postRequest(@Url String url, @Field(VERSION) String version, @Field(PARAM) String param, @Field(IS_ENCRYPTED) String isEncrypted,
                               @Field(TIMESTAMP) String timestamp, @Field(RANDOM_NUM) String randomNum, @Field(TIMEZONE) String timezone, @Field(LANGUAGE) String language,
                               @Field(SIGN) String sign);

    /**
     * PUT carrying the same form-encoded field map.
     */
    @FormUrlEncoded
    @PUT
    Single<String> putRequest(@Url String url, @FieldMap Map<String, String> fieldMap);

    /**
     * @param url post形式的字符串请求
     * @return 字符串
     */
    @POST
    Single<String> postRequest(@Url String url, @Body RequestBody body);

    @HTTP(method = "DELETE", hasBody = true)
    @FormUrlEncoded
    Single<String> deleteRequest(@Url String url, @FieldMap Map<String, String> fieldMap);

    /**
     * 多参数上传，适用于传递2个以及以上不同参数类型
     *
     * @param partMap   其他参数的集合
     * @param fileParts 文件集合
     * @return 字符串
     */
    @Multipart
    @POST
    Single<String> uploadFiles(@Url String url, @PartMap Map<String, RequestBody> partMap, @Part List<MultipartBody.Part> fileParts);

    /**
     * 单一类型参数上传，适用于传递一种文件
     *
     * @param multipartBody :包含文件与参数的body
     * @return 字符串
     */
    @POST
    Single<String> uploadFile(@Url String url, @Body MultipartBody multipartBody);

    @GET
    @Streaming //大文件需要加入这个判断，防止下载过程中写入到内存中
    Single<ResponseBody> downLoadFile(@Url String url, @Header("RANGE") String range);

    /**
     * Same streaming download without a range, emitted as an Observable.
     */
    @GET
    @Streaming //大文件需要加入这个判断，防止下载过程中写入到内存中
    Observable<ResponseBody> dwonLoadFile(@Url String url);

    /**
     * Same signed form fields as postRequest, with the response emitted through an Observable.
     */
    @FormUrlEncoded()
    @POST
    Observable<String> customPostObservable(@Url String url, @Field(VERSION) String version,
                                            @Field(PARAM) String param, @Field(IS_ENCRYPTED) String isEncrypted,
                                            @Field(TIMESTAMP) String timestamp, @Field(RANDOM_NUM) String randomNum,
                                            @Field(TIMEZONE) String timezone, @Field(LANGUAGE) String language,
                                            @Field(SIGN) String sign);

    /**
     * Same as customPostObservable, but returned as a Flowable.
     */
    @FormUrlEncoded()
    @POST
    Flowable<String> customPostFlowable(@Url String url, @Field(VERSION) String version,
                                        @Field(PARAM) String param, @Field(IS_ENCRYPTED) String isEncrypted,
                                        @Field(TIMESTAMP) String timestamp, @Field(RANDOM_NUM) String randomNum,
                                        @Field(TIMEZONE) String timezone, @Field(LANGUAGE) String language,
                                        @Field(SIGN) String sign);

    /**
     * Sends a form-encoded POST with the signed fields; it is the same request as
     * customPostObservable, whatever the name suggests.
     */
    @FormUrlEncoded()
    @POST
    Observable<String> customGetObservable(@Url String url, @Field(VERSION) String version,
                                           @Field(PARAM) String param, @Field(IS_ENCRYPTED) String isEncrypted,
                                           @Field(TIMESTAMP) String timestamp, @Field(RANDOM_NUM) String randomNum,
                                           @Field(TIMEZONE) String timezone, @Field(LANGUAGE) String language,
                                           @Field(SIGN) String sign);

    /**
     * The same POST again, returned as a Flowable.
     */
    @FormUrlEncoded()
    @POST
    Flowable<String> customGetFlowable(@Url String url, @Field(VERSION) String version,
                                       @Field(PARAM) String param, @Field(IS_ENCRYPTED) String isEncrypted,
                                       @Field(TIMESTAMP) String timestamp, @Field(RANDOM_NUM) String randomNum,
                                       @Field(TIMEZONE) String timezone, @Field(LANGUAGE) String language,
                                       @Field(SIGN) String sign);

    /**
     * Streaming GET that carries the signed fields as query parameters.
     */
    @GET
    @Streaming //大文件需要加入这个判断，防止下载过程中写入到内存中
    Observable<ResponseBody> dwonLoadFile(@Url String url, @Query(VERSION) String version,
                                          @Query(PARAM) String param, @Query(IS_ENCRYPTED) String isEncrypted,
                                          @Query(TIMESTAMP) String timestamp, @Query(RANDOM_NUM) String randomNum,
                                          @Query(TIMEZONE) String timezone, @Query(LANGUAGE) String language,
                                          @Query(SIGN) String sign);


    /**
     * 同步请求部分
     */

    @POST
    Call<ResponseBody> synPostHttp(@Url String url, @Body RequestBody body);

    /**
     * Synchronous form POST. execute() on the returned Call blocks, so it must not run on
     * Android's main thread.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> synPostHttp(@Url String url, @FieldMap Map<String, String> fieldMap);

    @FormUrlEncoded
    @PUT
    Call<ResponseBody> synPutHttp(@Url String url, @FieldMap Map<String, String> fieldMap);

    @HTTP(method = "DELETE", hasBody = true)
    @FormUrlEncoded
    Call<ResponseBody> synDeleteHttp(@Url String url, @FieldMap Map<String, String> fieldMap);

    /**
     * Synchronous GET with a query map.
     */
    @GET
    Call<ResponseBody> synGetHttp(@Url String url, @QueryMap Map<String, String> queryMap);

    /**
     * Synchronous upload of a prepared multipart body, such as one from a helper's getRequestBody.
     */
    @POST
    Call<ResponseBody> synuploadFile(@Url String url, @Body MultipartBody multipartBody);

}
