/*
 * Parses a reply of the form {code, msg, data} and converts data by the requested Type.
 * parseToBaseResponse reads the envelope with org.json, then passes data's text to parseObject.
 * Depending on the type, parseObject returns a string wrapper, an ArrayResponse array, a fastjson
 * list or a fastjson object. Empty, "null", "[]" and "{}" data all become null.
 */
package com.quanotro.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanotro.exception.DataParseException;
import com.quanotro.listener.ResponseCallback;
import com.quanotro.test.MockTestHttpResponse;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/***
 * 根据json 数据转成 相对应的类型bean
 */

class ResponseParser {

    /**
     * Data texts that parseObject treats as no data.
     */
    private final static String NULL = "null";
    private final static String STRING_ARRAY = "[]";
    private final static String STRING_OBJECT = "{}";

    /**
     * isSync is accepted but not read here.
     */
    public static ResponseBean parseToResponseBean(boolean isSync, String json) throws Exception {
        ResponseBean response = new ResponseBean();
        JSONObject jsonObject = new JSONObject(json);
        // code and msg are required: a missing one makes org.json throw, which the callers turn
        // into an error response.
        response.code = jsonObject.getInt("code");
        response.msg = jsonObject.getString("msg");
        // opt gives null when data is absent, and JSONObject.NULL when it is a JSON null.
        response.data = jsonObject.opt("data");
        return response;
    }

    /**
     * Builds the BaseResponse from the envelope's code and msg plus the converted data, which may
     * be null.
     */
    public static BaseResponse parseToBaseResponse(boolean isSync, String json, Type responseType)
            throws Exception {
        ResponseBean response = parseToResponseBean(isSync, json);
        Object data = null;
        // A JSON null data gives JSONObject.NULL, whose text "null" parseObject then maps to null.
        if (response.data != null) {
            data = parseObject(response.data.toString(), responseType);
        }
        return new BaseResponse(response.code, response.msg, data);
    }

    /**
     * The checks run in order: empty markers, then string wrapper, then generic type, then plain
     * class.
     */
    private static <T> T parseObject(String json, Type responseType) throws Exception {
        if (TextUtils.isEmpty(json) || NULL.equals(json)
                || STRING_ARRAY.equals(json) || STRING_OBJECT.equals(json)) {
            return null;
        }
        // With no type or StringResponse, the data text is returned as-is inside a StringResponse.
        if (responseType == null || responseType == ResponseCallback.StringResponse.class) {
            ResponseCallback.StringResponse response = new ResponseCallback.StringResponse();
            response.response = json;
            return (T) response;
        } else if (responseType instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) responseType;
            Type type = parameterizedType.getRawType();
            if (type != ResponseCallback.ArrayResponse.class) {
                throw new RuntimeException("Generics are not supported");
            }
            return parseArrayResponse(parameterizedType, json);
        } else {
            try {
                // A top-level JSON array with a plain class gives a List; e.g. "[{..},{..}]" with
                // Foo.class gives a two-item List<Foo>.
                if (json.startsWith("[") && json.endsWith("]")) {
                    return (T) JSON.parseArray(json, (Class) responseType);
                }
                // String.class returns the raw data text without parsing.
                if (responseType == String.class) {
                    return (T) json;
                }
                // Any other class is parsed by fastjson as a single object.
                return JSON.parseObject(json, responseType);

            } catch (Throwable e) {
                // Any parse failure is rethrown as DataParseException naming the type and source
                // text.
                throw new DataParseException(
                        "ResponseMapFunction2 exception ;type=" + responseType + ";source=" + json);
            }
        }
    }


    /**
     * X must be a concrete class other than Object. fastjson's list is copied into an array of X
     * of the same length, and that array is wrapped in an ArrayResponse.
     */
    private static <T> T parseArrayResponse(ParameterizedType paramType, String json)
            throws Exception {

        Type[] typeArguments = paramType.getActualTypeArguments();
        Type argumentType = typeArguments[0];
        // A nested generic such as ArrayResponse<List<Foo>> is rejected here.
        if (!(argumentType instanceof Class)) {
            throw new RuntimeException("nested too deep");
        }
        if (argumentType == Object.class) {
            throw new RuntimeException("need a clear type");
        }
        //for test
        if (argumentType == MockTestHttpResponse.class) {
            json = MockTestHttpResponse.mockObjectJsonArrayResponse();
        }
        Class<?> classType = (Class<?>) argumentType;
        List<?> list;
        try {
            list = JSON.parseArray(json, classType);
        } catch (Throwable e) {
            throw new DataParseException("ResponseMapFunction2 exception ;type= ResponseCallback" +
                    ".ArrayResponse<" + classType.getSimpleName() + "> ;originData =" + json);
        }
        // Array.newInstance makes a real Foo[] rather than Object[]; e.g. three parsed items give
        // a Foo[3] filled in order.
        int length = list.size();
        Object array = Array.newInstance(classType, length);
        for (int i = 0; i < length; i++) {
            Array.set(array, i, list.get(i));
        }
        return (T) new ResponseCallback.ArrayResponse<>(array);
    }

    /**
     * Holds the raw envelope; the private constructor means only this class creates it.
     */
    static final class ResponseBean {
        public int code;
        public String msg = "";
        public Object data = "";

        private ResponseBean() {

        }
    }
}
