/*
 * Sends one HTTP call through a Retrofit service and turns the JSON reply into a BaseResponse.
 * Build collects the URL, method, params, config, callbacks and retry handler. The constructor
 * reads the callback's generic argument as the type the reply's data is parsed into. Every send
 * path first runs preConfigHttpService. That step asks a helper to turn the params into a field
 * map or request body and creates mHttpService. Only then is the GET, PUT, DELETE or POST service
 * method chosen. Async and upload paths store their subscription in mDisposable, which cancel
 * disposes.
 */
package com.quanotro.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanotro.Interceptor.SunmiUploadProgressInterceptor;
import com.quanotro.listener.HttpCallback;
import com.quanotro.listener.OriginResponseCallback;
import com.quanotro.listener.ProgressChangedCallback;
import com.quanotro.listener.ResponseCallback;
import com.quanotro.listener.UploadListener;
import com.quanotro.observer.ResponseSingleObserver;
import com.quanotro.observer.UpLoadSingleObserver;
import com.quanotro.retrofit.RetrofitFactory;
import com.quanotro.service.AbsBaseHelper;
import com.quanotro.service.HttpConfig;
import com.quanotro.service.HttpService;
import com.quanotro.service.HttpServiceHelperFactory;
import com.quanotro.util.LogSunmi;
import com.quanotro.util.ParseErrorCodeUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;

import retrofit2.Call;

public final class Request {

    private static final String TAG = "Request";

    private String mUrl;
    private Object mParam;
    private UploadListener mUploadListener;

    private HttpCallback<? extends ResponseCallback.RESPONSE> mHttpCallback;
    /**
     * Created by preConfigHttpService on each send; every path that uses it calls that step first.
     */
    private HttpService mHttpService;
    private HttpConfig mConfig;

    /**
     * Subscription of the most recent async or upload call; each new subscribe overwrites it, and
     * cancel and getDisposable read it.
     */
    private Disposable mDisposable;

    private Method method;

    /**
     * Applied only by the multi-path uploadFile; the other paths ignore it.
     */
    private Function<? super Flowable<Throwable>, ? extends Publisher<?>> mRetryHandler;

    /**
     * Null when there is no callback, and a null type makes the parser return the data text
     * wrapped as a StringResponse.
     */
    private Type responseType;

    private Request(String url
            , Method method
            , Object param
            , HttpCallback<? extends ResponseCallback.RESPONSE> callback
            , UploadListener uploadListener
            , HttpConfig httpConfig
            , Function<? super Flowable<Throwable>, ? extends Publisher<?>> retryHandler) {
        mUrl = url;
        mParam = param;
        this.method = method;
        mUploadListener = uploadListener;
        // A null config falls back to the shared HttpConfig instance; the request keeps what its
        // builder builds.
        HttpConfig config = httpConfig == null ? HttpConfig.getInstance() : httpConfig;
        mConfig = config.newBuilder().build();
        mHttpCallback = callback;
        mRetryHandler = retryHandler;

        // Must run after mHttpCallback is set, since it reads that field.
        parseCallbackResponseType();
    }

    /**
     * Takes the first type argument of the first interface the callback's class declares; e.g. an
     * anonymous class implementing HttpCallback<Foo> gives Foo. The callback's class must directly
     * implement a parameterized interface, because types[0] is cast to ParameterizedType.
     */
    private void parseCallbackResponseType() {
        if (mHttpCallback == null) {
            return;
        }
        Type[] types = mHttpCallback.getClass().getGenericInterfaces();
        ParameterizedType type = (ParameterizedType) types[0];
        responseType = type.getActualTypeArguments()[0];
    }

    /**
     * Runs the call and the parsing on the io scheduler, then delivers the parsed BaseResponse to
     * the stored callback on the Android main thread.
     */
    public void asyncHttpByCallback() {
        asyncSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new BasicResponseMapFunction<>(responseType))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSingleObserver(mHttpCallback) {
                    // Keeps the subscription so cancel can dispose it while the call is in flight.
                    @Override
                    public void onSubscribe(Disposable d) {
                        Request.this.mDisposable = d;
                    }
                });
    }

    /**
     * Same call, but the raw body string reaches the given callback unparsed on the main thread; a
     * null callback is only logged and nothing is sent.
     */
    public void asyncHttpByCallback(OriginResponseCallback callback) {
        if (callback == null) {
            LogSunmi.e("SunmiHttp", "callback is null");
            return;
        }
        asyncSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Request.this.mDisposable = d;
                    }

                    @Override
                    public void onSuccess(String response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFail(e);
                    }
                });
    }

    /**
     * Returns a cold Single with no schedulers set: nothing is sent until the caller subscribes,
     * and mDisposable is not updated, so cancel cannot stop it.
     */
    public <T> Single<BaseResponse<T>> asynHttpToSingle(Class<?> cls) {
        return asyncSingle()
                .map(new BasicResponseMapFunction(cls));
    }

    /**
     * Blocks the calling thread. Any exception from setup, network or parsing is caught and
     * returned as a BaseResponse. That response carries the code from ParseErrorCodeUtil and the
     * exception message, so failures come back as values.
     */
    public <T> BaseResponse<T> synExecute(Class cls) throws Exception {
        BaseResponse<T> baseResponse;
        try {
            ResponseBody responseBody = synSingle().execute().body();
            String source = responseBody.string();
            // An empty body gives ERROR_RESPONSE_BODY_NULL without trying to parse.
            if (TextUtils.isEmpty(source)) {
                baseResponse = new BaseResponse<>(ErrorCode.ERROR_RESPONSE_BODY_NULL, "respone body is null!", null);
            } else {
                baseResponse = new BasicResponseMapFunction(true, cls).apply(source);
            }
        } catch (Exception e) {
            int errorCode = ParseErrorCodeUtil.parseErrorCode(e);
            String msg = e.getMessage();
            baseResponse = new BaseResponse<>(errorCode, msg, null);
        }
        return baseResponse;
    }

    /**
     * Same as the Class overload but takes any Type, so a parameterized type such as
     * ArrayResponse<Foo> can be passed.
     */
    public <T> BaseResponse<T> synExecute(Type type) throws Exception {
        BaseResponse<T> baseResponse;
        try {
            ResponseBody responseBody = synSingle().execute().body();
            String source = responseBody.string();
            if (TextUtils.isEmpty(source)) {
                baseResponse = new BaseResponse<>(ErrorCode.ERROR_RESPONSE_BODY_NULL, "respone body is null!", null);
            }else{
                baseResponse = new BasicResponseMapFunction(true, type).apply(source);
            }
        } catch (Exception e) {
            int errorCode = ParseErrorCodeUtil.parseErrorCode(e);
            String msg = e.getMessage();
            baseResponse = new BaseResponse<>(errorCode, msg, null);
        }
        return baseResponse;
    }

    /**
     * Synchronized so two sends on one request do not interleave their writes to mHttpService.
     */
    private synchronized AbsBaseHelper preConfigHttpService(boolean isUpload, Interceptor... interceptors)
            throws Exception {
        HttpConfig.Builder builder = mConfig.newBuilder();

        // Extra interceptors, such as the upload progress one, go in before the helper is created
        // so the built config carries them.
        if (interceptors.length > 0) {
            for (int i = 0; i < interceptors.length; i++) {
                builder.interceptor(interceptors[i]);
            }
        }
        // Uploads turn logging off, and the parameter log below is skipped for them as well.
        if (isUpload) {
            builder.log(false);
        }
        // A null helper aborts here. On async paths this reaches onError; on upload paths the
        // listener gets ERROR_INIT_HELPER_EXCEPTION.
        AbsBaseHelper baseHelper = HttpServiceHelperFactory.get(builder);
        if (baseHelper == null) {
            throw new Exception("init absBaseHelper fail");
        }
        // initParam must run before headInterceptor and getFieldMap are read, since they are asked
        // for only after it.
        baseHelper.initParam(mParam, builder);
        if (baseHelper.headInterceptor() != null) {
            builder.interceptor(baseHelper.headInterceptor());
        }
        // Built only after all interceptors are added, so the Retrofit service gets every one of
        // them.
        HttpConfig httpConfig = builder.build();
        mHttpService = RetrofitFactory
                .getInstance()
                .create(HttpService.class, mUrl, httpConfig);
        // Logs the params as JSON and the helper's field map, only for non-upload calls with the
        // log interceptor enabled.
        if (!isUpload && httpConfig.isShowLogInterceptor()) {
            LogSunmi.d("SunmiHttp", "request param " + (mParam != null ? JSON.toJSONString(mParam) : null));
            LogSunmi.d("SunmiHttp", " request map " + baseHelper.getFieldMap().toString());
        }
        return baseHelper;
    }

    /**
     * Setup runs inside Single.create, so it executes on the subscribing scheduler (io for the
     * callback paths), and an exception it throws is emitted as onError.
     */
    private Single<String> asyncSingle() {
        return Single.create((SingleEmitter<AbsBaseHelper> emitter) -> emitter.onSuccess(preConfigHttpService(false)))
                .flatMap((Function<AbsBaseHelper, SingleSource<String>>) baseHelper -> {
                    Single<String> single;
                    // Any method other than GET, PUT or DELETE falls through to POST, which is the
                    // builder's default.
                    if (method == Method.GET) {
                        single = mHttpService.getRequest(mUrl, baseHelper.getFieldMap());
                    } else if (method == Method.PUT) {
                        single = mHttpService.putRequest(mUrl, baseHelper.getFieldMap());
                    } else if (method == Method.DELETE) {
                        single = mHttpService.deleteRequest(mUrl, baseHelper.getFieldMap());
                    } else {
                        // GsonBean params go as a JSON body built from the helper's "params"
                        // entry; other POST params are sent as the field map.
                        if (mParam instanceof GsonBean) {
                            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), baseHelper.getFieldMap().get("params"));
                            single = mHttpService.postRequest(mUrl, body);
                        } else
                            single = mHttpService.postRequest(mUrl, baseHelper.getFieldMap());
                    }

                    return single;
                });
    }

    /**
     * Same method choice as asyncSingle, but setup runs at once on the caller's thread and the
     * Retrofit Call is returned unexecuted.
     */
    private Call<ResponseBody> synSingle() throws Exception {
        Call<ResponseBody> single = null;
        AbsBaseHelper baseHelper = preConfigHttpService(false);
        if (method == Method.GET) {
            single = mHttpService.synGetHttp(mUrl, baseHelper.getFieldMap());
        } else if (method == Method.PUT) {
            single = mHttpService.synPutHttp(mUrl, baseHelper.getFieldMap());
        } else if (method == Method.DELETE) {
            single = mHttpService.synDeleteHttp(mUrl, baseHelper.getFieldMap());
        } else {
            if (mParam instanceof GsonBean) {
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), baseHelper.getFieldMap().get("params"));
                single = mHttpService.synPostHttp(mUrl, body);
            } else
                single = mHttpService.synPostHttp(mUrl, baseHelper.getFieldMap());
        }
        return single;
    }

    /**
     * Delivers the upload result and listener callbacks on the Android main thread.
     */
    public void uploadFile(Class<?> cls, String... path) {
        uploadFile(AndroidSchedulers.mainThread(), cls, path);
    }

    /**
     * Defaults are an empty URL, POST, no params, and a null config, which means the shared
     * config.
     */
    public static final class Build {
        private Object mParam = null;
        private String mUrl = "";
        private HttpConfig mHttpConfig;
        private UploadListener mUploadListener;
        private HttpCallback<? extends ResponseCallback.RESPONSE> mHttpCallback;
        private Method method = Method.POST;
        private Function<? super Flowable<Throwable>, ? extends Publisher<?>> mRetryHandler;

        /**
         * Package-private, so outside callers get a builder through the request factory method.
         */
        Build() {
        }

        public Build httpConfig(HttpConfig config) {
            mHttpConfig = config;
            return this;
        }

        public Build uploadListener(UploadListener uploadListener) {
            mUploadListener = uploadListener;
            return this;
        }

        public Build httpCallback(HttpCallback<? extends ResponseCallback.RESPONSE> callback) {
            mHttpCallback = callback;
            return this;
        }

        public Build params(Object bean) {
            mParam = bean;
            return this;
        }

        public Build url(String url) {
            this.mUrl = url;
            return this;
        }

        public Build get() {
            this.method = Method.GET;
            return this;
        }

        public Build put() {
            this.method = Method.PUT;
            return this;
        }

        public Build delete() {
            this.method = Method.DELETE;
            return this;
        }

        public Build retryHandler(Function<? super Flowable<Throwable>, ? extends Publisher<?>> handler) {
            this.mRetryHandler = handler;
            return this;
        }

        /**
         * The URL is the only required field; a null or empty URL throws before any request
         * exists.
         */
        public Request build() {
            if (TextUtils.isEmpty(mUrl))
                throw new IllegalStateException("url required.");
            return new Request(mUrl, method, mParam, mHttpCallback, mUploadListener, mHttpConfig, mRetryHandler);
        }
    }

    /**
     * Adapts ResponseParser to an Rx map step, passing the isSync flag and type through unchanged.
     */
    private static final class BasicResponseMapFunction<T> implements Function<String, BaseResponse<T>> {


        private Type responseType;

        /**
         * The one-argument constructor leaves this false; the synchronous executes pass true.
         */
        private boolean isSync = false;

        BasicResponseMapFunction(Type type) {
            this.responseType = type;
        }

        BasicResponseMapFunction(boolean isSync, Type type) {
            this.responseType = type;
            this.isSync = isSync;
        }

        @Override
        public BaseResponse apply(String json) throws Exception {
            return ResponseParser.parseToBaseResponse(isSync, json, responseType);
        }
    }

    /**
     * Copies the paths into a list and adds a progress interceptor only when a listener is set.
     * Setup then runs in upload mode with logging off. A setup failure is reported to the listener
     * as ERROR_INIT_HELPER_EXCEPTION, and nothing is sent.
     */
    public void uploadFile(Scheduler scheduler, Class<?> cls, String... path) {
        ArrayList<String> list = new ArrayList<>();
        for (String s : path) {
            list.add(s);
        }
        List<okhttp3.Interceptor> interceptors = new ArrayList<>(1);
        if (mUploadListener != null) {
            interceptors.add(uploadInterceptor());
        }
        // Converted to an array because preConfigHttpService takes varargs; it is empty when there
        // is no listener.
        Interceptor[] interceptorsArray = interceptors.toArray(new Interceptor[interceptors.size()]);
        AbsBaseHelper baseHelper;
        try {
            baseHelper = preConfigHttpService(true, interceptorsArray);
        } catch (Exception e) {
            e.printStackTrace();
            if (mUploadListener != null) {
                mUploadListener.onError(mUrl, ErrorCode.ERROR_INIT_HELPER_EXCEPTION, e.getMessage());
            }
            return;
        }
        // The helper builds the multipart body from the path list and an empty string; parsing
        // runs on io before results switch to the given scheduler.
        Single<? extends BaseResponse> upload = mHttpService
                .uploadFile(mUrl, baseHelper.getRequestBody(list, ""))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new BasicResponseMapFunction<>(cls))
                .observeOn(scheduler);
        // Wraps the whole chain so far, so each retry resubscribes and the Retrofit Single sends
        // the upload again.
        if (mRetryHandler != null) {
            upload = upload.retryWhen(mRetryHandler);
        }

        upload.subscribe(new UpLoadSingleObserver(mUrl, mUploadListener) {
            // Also tells the listener the upload started, passing only the first path; at least
            // one path is needed since path[0] is read.
            @Override
            public void onSubscribe(Disposable d) {
                Request.this.mDisposable = d;
                if (Request.this.mUploadListener != null) {
                    Request.this.mUploadListener.start(path[0]);
                }
            }
        });

    }

    /**
     * Uploads the range from start to end of one file as built by the helper; no retry handler is
     * applied on this path.
     */
    public void uploadFile(Scheduler scheduler, Class<?> cls, String path, long start, long end) {
        List<okhttp3.Interceptor> interceptors = new ArrayList<>(1);
        if (mUploadListener != null) {
            interceptors.add(uploadInterceptor());
        }
        Interceptor[] interceptorsArray = interceptors.toArray(new Interceptor[interceptors.size()]);
        AbsBaseHelper baseHelper;
        try {
            baseHelper = preConfigHttpService(true, interceptorsArray);
        } catch (Exception e) {
            e.printStackTrace();
            if (mUploadListener != null) {
                mUploadListener.onError(mUrl, ErrorCode.ERROR_INIT_HELPER_EXCEPTION, e.getMessage());
            }
            return;
        }

        mHttpService
                .uploadFile(mUrl, baseHelper.getRequestBody(path, start, end))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new BasicResponseMapFunction<>(cls))
                .observeOn(scheduler)
                .subscribe(new UpLoadSingleObserver(mUrl, mUploadListener) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Request.this.mDisposable = d;
                        if (Request.this.mUploadListener != null) {
                            Request.this.mUploadListener.start(path);
                        }
                    }
                });

    }

    /**
     * Blocking upload. Setup and send failures are returned as BaseResponse values, setup failures
     * with ERROR_INIT_HELPER_EXCEPTION.
     */
    public <T> BaseResponse<T> synuploadFile(Class<?> cls, String... path) {
        ArrayList<String> list = new ArrayList<>();
        for (String s : path) {
            list.add(s);
        }
        List<okhttp3.Interceptor> interceptors = new ArrayList<>(1);
        if (mUploadListener != null) {
            interceptors.add(uploadInterceptor());
        }
        Interceptor[] interceptorsArray = interceptors.toArray(new Interceptor[interceptors.size()]);
        AbsBaseHelper baseHelper;
        try {
            baseHelper = preConfigHttpService(true, interceptorsArray);
        } catch (Exception e) {
            e.printStackTrace();
            return new BaseResponse<>(ErrorCode.ERROR_INIT_HELPER_EXCEPTION, e.getMessage(), null);
        }

        try {
            ResponseBody responseBody = mHttpService
                    .synuploadFile(mUrl, baseHelper.getRequestBody(list, "")).execute().body();
            String source = responseBody.string();
            if (TextUtils.isEmpty(source)) {
                return new BaseResponse<>(ErrorCode.ERROR_RESPONSE_BODY_NULL, "respone body is null!", null);
            }
            // Parses with isSync false, unlike synExecute, which passes true.
            return new BasicResponseMapFunction(false, cls).apply(source);
        } catch (Exception e) {
            return new BaseResponse<>(ParseErrorCodeUtil.parseErrorCode(e), e.getMessage(), null);
        }
    }


    /**
     * The interceptor calls back on whatever thread writes the body, so each update is moved to
     * the main thread through a one-item Observable. The listener is checked there, at the moment
     * of delivery.
     */
    private okhttp3.Interceptor uploadInterceptor() {
        return new SunmiUploadProgressInterceptor(new ProgressChangedCallback() {

            @Override
            public void onProgressChanged(long bytesWritten, long contentLength, boolean done) {
                Observable.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            if (mUploadListener != null) {
                                mUploadListener.onProgressChanged(bytesWritten, contentLength, done);
                            }
                        });


            }
        });
    }


    /**
     * Disposes only the latest stored subscription, and notifies the listener only if it was still
     * active; a second call does nothing.
     */
    public void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            LogSunmi.d(TAG, "pause: ------------->");
            mDisposable.dispose();
            if (mUploadListener != null) {
                mUploadListener.cancel(mUrl);
            }
        }
    }

    /**
     * Null until an async or upload path has subscribed.
     */
    public Disposable getDisposable() {
        return mDisposable;
    }
}
