package com.sunmi.readidcardemo.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.sunmi.readidcardemo.IApp;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Picture uploads to the platform and the network state. Answers reach OKHttpClientRequest on the
 * main thread.
 */
public class OkHttpUtil {
    private static OkHttpUtil instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpUtil getInstance() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    /**
     * The check-in picture with the person's id and the check-in time, as a multipart form
     * (id, regTime, file) to url.
     */
    public void uploadAndAttendance(String personId, String regTime, String url, String filePath, OKHttpClientRequest request) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("id", personId)
                .addFormDataPart("regTime", regTime);
        addFile(body, filePath);
        post(new Request.Builder().url(url).post(body.build()).build(), request);
    }

    /**
     * The picture to compare, as a multipart form (file) to url with the user's token header.
     */
    public void comparisonOfUpLoad(String url, String token, String imagePath, OKHttpClientRequest request) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        addFile(body, imagePath);
        post(new Request.Builder().url(url).header("token", token).post(body.build()).build(), request);
    }

    /**
     * The face punch: the upload as JSON (data) and its picture (file), as a multipart form to url
     * with the user's token header.
     */
    public void attendanceOfUpLoad(String url, String token, String data, String imagePath, OKHttpClientRequest request) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("data", data);
        addFile(body, imagePath);
        post(new Request.Builder().url(url).header("token", token).post(body.build()).build(), request);
    }

    private void addFile(MultipartBody.Builder body, String filePath) {
        File file = new File(filePath);
        body.addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("image/png")));
    }

    private void post(Request httpRequest, final OKHttpClientRequest request) {
        client.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> request.responseFailure(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text = response.body().string();
                if (response.isSuccessful()) {
                    handler.post(() -> request.responseSuccess(text));
                } else {
                    handler.post(() -> request.responseFailure(response.code() + " " + text));
                }
            }
        });
    }

    /**
     * -1 without a connection, 0 on a mobile network, 1 on wifi, 2 on any other network.
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static boolean isNetWorkAvailable() {
        return getNetWorkState(IApp.getInstance()) != -1;
    }
}
