/*
 * Base contract for request helpers. A helper is first filled from a parameter object and a config
 * builder through initParam, and is then asked for the same signed fields as a form map, a
 * multipart body or a map of parts. It also holds the wire names of those fields and turns local
 * file paths into multipart file parts.
 */
package com.quanotro.service;

import android.text.TextUtils;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class AbsBaseHelper {

    public static final String FILE = "file";

    public static final String VERSION = "version";
    public static final String PARAM = "params";
    public static final String IS_ENCRYPTED = "isEncrypted";
    public static final String TIMESTAMP = "timeStamp";
    public static final String RANDOM_NUM = "randomNum";
    public static final String SIGN = "sign";
    public static final String TIMEZONE = "timeZone";
    public static final String LANGUAGE = "language";
    public static final String REGION = "region";

    public static final String DEFAULT_MEDIA_TYPE = "application/octet-stream";

    public static final String PARAMS_TIMESTAMP = "timestamp";
    public static final String PARAMS_NONCE = "nonce";
    public static final String PARAMS_MSN = "msn";

    /**
     * Subclasses may override this to add an interceptor; the base returns none.
     */
    public Interceptor headInterceptor() {
        return null;
    }

    public abstract void initParam(Object parameter,HttpConfig.Builder builder);

    public abstract Map<String, String> getFieldMap();

    public abstract MultipartBody getRequestBody(String path,long start, long end);

    public abstract MultipartBody getRequestBody(ArrayList<String> paths, String paramName);

    public abstract Map<String, RequestBody> getRequestParamsBody();

    /**
     * Paths whose file does not exist are skipped without error, so the result can be shorter than
     * the input. A null or empty input gives an empty list, never null.
     */
    protected ArrayList<MultipartBody.Part> getRequestFilesToMultipartBodyParts(ArrayList<String> files, String paramName) {
        if (files == null || files.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (String path : files) {
            File file = new File(path);
            if (!file.exists()) {
                continue;
            }
            // The content type is guessed from the file name's extension, and unknown types fall
            // back to application/octet-stream.
            String type = URLConnection.getFileNameMap().getContentTypeFor(path);
            if (TextUtils.isEmpty(type)) {
                type = DEFAULT_MEDIA_TYPE;
            }
            RequestBody fileBody = RequestBody.create(MediaType.parse(type), file);
            // A null or empty part name falls back to "file".
            String l_paramName = TextUtils.isEmpty(paramName) ? FILE : paramName;
            MultipartBody.Part part = MultipartBody.Part.createFormData(l_paramName, file.getName(), fileBody);
            parts.add(part);
        }
        return parts;
    }


    /**
     * Wraps a plain string as a text/plain body, the form each field takes in a part map.
     */
    protected RequestBody paramToRequestBody(String parameter) {
        return RequestBody.create(MediaType.parse("text/plain"), parameter);
    }
}
