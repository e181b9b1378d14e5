/*
 * Common base of the DES and AES helpers, and initParam must run first. It fills version, param,
 * timestamp, random number, time zone, language and region, and subclasses then compute sign, plus
 * the DES flag, from those values. The getters copy the same fields into a form map, a multipart
 * builder with optional files, or a map of text parts, so one helper instance describes one
 * request. Subclasses supply only the cipher, through secretEncodeParam.
 */
package com.quanotro.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanotro.http.PartUploadRequestBody;
import com.quanotro.util.AppUtil;
import com.quanotro.util.DateUtilsSunmi;
import com.quanotro.util.I18NUtils;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class HttpServiceHelper extends AbsBaseHelper {

    protected String version;
    protected String param;
    protected String sign;
    protected String timeStamp;
    protected String randomNum;
    protected String isEncrypted;
    protected String timeZone;
    protected String language;
    protected String region;

    /**
     * JSON text before encryption; param holds the same text, or its ciphertext when encryption is
     * on.
     */
    protected String sourceParamStr;

    @Override
    public void initParam(Object parameter, HttpConfig.Builder builder) {
        // Needs a non-null app context; HttpConfig.Builder.build checks for one, but a Builder
        // used directly does not.
        version = AppUtil.getVersionName(builder.getAppContext());
        sourceParamStr = getParamString(parameter);
        // Must follow the line above, since it reads sourceParamStr.
        param = createJsonHttpParameter(sourceParamStr, builder);
        timeStamp = "" + DateUtilsSunmi._getGMTime();
        // Math.random() is in [0,1), so the value lies in [100000, 999999]. For example, 0.5 gives
        // (4.5 + 1) * 100000 = 550000, and the result always has six digits.
        randomNum = String.valueOf((int) ((Math.random() * 9 + 1) * 100000));
        timeZone = I18NUtils.getCurrentTimeZone();
        language = I18NUtils.getCurrentLanguage(builder.getAppContext());
        // Reads Configuration.locale; the country code can be an empty string.
        region = builder.getAppContext().getResources().getConfiguration().locale.getCountry();
    }

    /**
     * A null parameter or a blank string becomes "{}". Other strings pass through untouched, and
     * any other object is serialized with fastjson.
     */
    private String getParamString(Object param) {
        if(param == null){
            param = "{}";
        }
        // A string is JSON text already.
        if (param instanceof String) {
            return TextUtils.isEmpty(((String) param).trim()) ? "{}" : (String) param;
        }
        return JSON.toJSONString(param);
    }

    /**
     * Returns the text unchanged when encryption is off. A cipher failure is rethrown as
     * unchecked, so initParam fails rather than sending the text unencrypted.
     */
    private String createJsonHttpParameter(String param, HttpConfig.Builder builder) {
        if (builder.isEncrypted()) {
            try {
                return secretEncodeParam(param, builder);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        return param;
    }

    /**
     * Package-private, so only helpers in this package can implement it.
     */
    abstract String secretEncodeParam(String parameter, HttpConfig.Builder builder) throws Exception;

    /**
     * Returns a new mutable HashMap on each call, which lets subclasses add keys such as
     * isEncrypted. Fields not yet set appear as null values.
     */
    @Override
    public Map<String, String> getFieldMap() {
        Map<String, String> map = new HashMap<>();
        map.put(VERSION, version);
        map.put(PARAM, param);
        map.put(TIMESTAMP, timeStamp);
        map.put(RANDOM_NUM, randomNum);
        map.put(TIMEZONE, timeZone);
        map.put(LANGUAGE, language);
        map.put(REGION, region);
        map.put(SIGN, sign);
        return map;
    }

    /**
     * 上传单个文件
     *
     * @param filePath 文件路径
     * @return 上传文件的MultipartBody
     */
    public MultipartBody getRequestBody(String filePath) throws RuntimeException {

        // Checks that the file exists and throws if not; the list variants below make no such
        // check.
        File file = new File(filePath);
        if (!file.exists()) {
            throw new RuntimeException("上传文件不存在！！！");
        } else {
            ArrayList<String> files = new ArrayList<>(1);
            files.add(filePath);
            return getRequestBody(files);
        }
    }

    /**
     * 上传多个文件
     *
     * @param files 文件路径的集合
     * @return 上传文件对应的body
     */
    public MultipartBody getRequestBody(ArrayList<String> files) {
        return getRequestBody(files, "");
    }

    /**
     * 上传文件，可指定字段
     *
     * @param files           文件集合
     * @param fileParamaToKey 字段名称
     * @return 上传文件的MultipartBody
     */
    @Override
    public MultipartBody getRequestBody(ArrayList<String> files, String fileParamaToKey) {
        // Each file is added after the signed fields, and all files share one part name; an empty
        // key becomes "file". The content type is guessed from the extension, falling back to
        // octet-stream.
        MultipartBody.Builder builder = getMultipartParamsBodyBuilder();
        for (String item : files) {
            File file = new File(item);
            String type = URLConnection.getFileNameMap().getContentTypeFor(item);
            RequestBody uploadfiles;
            if (TextUtils.isEmpty(fileParamaToKey)) {
                fileParamaToKey = FILE;
            }
            if (TextUtils.isEmpty(type)) {
                uploadfiles = RequestBody.create(MediaType.parse(DEFAULT_MEDIA_TYPE), file);
            } else {
                uploadfiles = RequestBody.create(MediaType.parse(type), file);
            }
            builder.addFormDataPart(fileParamaToKey, file.getName(), uploadfiles);
        }
        return builder.build();
    }

    /**
     * Sends one slice of a file through PartUploadRequestBody, with start and end passed as given.
     * The slice always goes under the part name "file".
     */
    @Override
    public MultipartBody getRequestBody(String filePath, long start, long end) throws RuntimeException {

        File file = new File(filePath);
        if (!file.exists()) {
            throw new RuntimeException("上传文件不存在！！！");
        } else {
            MultipartBody.Builder builder = getMultipartParamsBodyBuilder();
            String type = URLConnection.getFileNameMap().getContentTypeFor(filePath);
            RequestBody uploadfiles;
            if (TextUtils.isEmpty(type)) {
                uploadfiles = new PartUploadRequestBody(MediaType.parse(DEFAULT_MEDIA_TYPE), file, start, end);
            } else {
                uploadfiles = new PartUploadRequestBody(MediaType.parse(type), file, start, end);
            }
            builder.addFormDataPart(FILE, file.getName(), uploadfiles);
            return builder.build();
        }
    }

    /**
     * Returns a fresh FORM-type builder already holding the signed fields, so callers can append
     * file parts. The values come from initParam.
     */
    public MultipartBody.Builder getMultipartParamsBodyBuilder() {
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(VERSION, version)
                .addFormDataPart(PARAM, param)
                .addFormDataPart(TIMESTAMP, timeStamp)
                .addFormDataPart(RANDOM_NUM, randomNum)
                .addFormDataPart(TIMEZONE, timeZone)
                .addFormDataPart(LANGUAGE, language)
                .addFormDataPart(REGION, region)
                .addFormDataPart(SIGN, sign);
    }

    @Override
    public Map<String, RequestBody> getRequestParamsBody() {
        Map<String, RequestBody> map = new HashMap<>();
        map.put(VERSION, paramToRequestBody(version));
        map.put(PARAM, paramToRequestBody(param));
        map.put(TIMESTAMP, paramToRequestBody(timeStamp));
        map.put(RANDOM_NUM, paramToRequestBody(randomNum));
        map.put(TIMEZONE, paramToRequestBody(timeZone));
        map.put(LANGUAGE, paramToRequestBody(language));
        map.put(REGION, paramToRequestBody(region));
        map.put(SIGN, paramToRequestBody(sign));
        return map;
    }


}
