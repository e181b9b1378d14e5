/*
 * A Retrofit Converter.Factory that hands every request and response type to fastjson converters.
 * It never declines a type, so any converter factory added to the builder after it is never
 * reached. Instances come only from create().
 */
package com.quanotro.retrofit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit 的 fastjson 转换工厂，使用 fastjson 的全局配置。
 */
public class FastJsonConverterFactory extends Converter.Factory {

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    private FastJsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Passes the global ParserConfig and the default parser features, so changes to fastjson's
        // global settings affect every response parse.
        return new FastJsonResponseBodyConverter<>(type, ParserConfig.getGlobalInstance(), JSON.DEFAULT_PARSER_FEATURE);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Serialisation likewise follows fastjson's global SerializeConfig.
        return new FastJsonRequestBodyConverter<>(SerializeConfig.getGlobalInstance());
    }
}
