/*
 * Serializes a request object to JSON bytes with fastjson and wraps them in a Retrofit request
 * body labelled as UTF-8 JSON, using the serializer config and features it was built with when
 * they are set.
 */
package com.quanotro.retrofit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class FastJsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final Charset UTF_8 = Charset.forName("UTF-8"); // 设置编码为UTF-8
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8"); // 设置消息体类型为json数据
    private SerializeConfig serializeConfig;
    private SerializerFeature[] serializerFeatures;

    /**
     * The varargs parameter is an empty array, not null, when no features are passed, so only an
     * explicitly passed null array reaches the no-feature branches below.
     */
    FastJsonRequestBodyConverter(SerializeConfig serializeConfig, SerializerFeature... serializerFeatures) {
        this.serializeConfig = serializeConfig;
        this.serializerFeatures = serializerFeatures;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        byte[] content;

        // Picks the toJSONBytes overload that matches which options are set. For example, a config
        // with a null feature array uses the config alone.
        if (serializeConfig != null) {
            if (serializerFeatures != null) {
                content = JSON.toJSONBytes(value, serializeConfig, serializerFeatures);
            } else {
                content = JSON.toJSONBytes(value, serializeConfig);
            }
        } else {
            if (serializerFeatures != null) {
                content = JSON.toJSONBytes(value, serializerFeatures);
            } else {
                content = JSON.toJSONBytes(value);
            }
        }
        return RequestBody.create(MEDIA_TYPE, content);
    }
}
