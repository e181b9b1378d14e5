/*
 * Turns a Retrofit response body into the target type with fastjson. It returns the raw text
 * unparsed when the target is String, and it closes the body in every case.
 */
package com.quanotro.retrofit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final Feature[] EMPTY_SERIALIZER_FEATURES = new Feature[0];
    private Type mType;
    private ParserConfig config;
    private int featureValues;
    private Feature[] features;

    FastJsonResponseBodyConverter(Type type, ParserConfig config, int featureValues, Feature... features) {
        mType = type;
        this.config = config;
        this.featureValues = featureValues;
        this.features = features;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        try {
            // This is an identity check on the Class object, and the unchecked cast holds because
            // the text is a String.
            if (mType == String.class) {
                return (T) responseBody.string();
            } else {
                // The whole body is read into memory as one string before parsing. A null feature
                // array is replaced by the shared empty one.
                return JSON.parseObject(responseBody.string(), mType, config, featureValues, features != null ? features : EMPTY_SERIALIZER_FEATURES);
            }
        } finally {
            // Closing in finally releases the body even when reading or parsing throws.
            responseBody.close();
        }
    }
}
