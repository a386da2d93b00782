/*
 * Supplies Retrofit with converters for every type: response bodies come back as their raw string
 * through StringResponseConverter, and request bodies go through RequestBodyConverter.
 */
package com.alnolia.common.network.converter;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 字符串转换
 */

public class StringConverterFactory extends Converter.Factory {


    /**
     * Ignores the requested type, so any declared return type gets the string converter.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new StringResponseConverter<>();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new RequestBodyConverter<>();
    }

    public static Converter.Factory create() {
        return new StringConverterFactory();
    }
}
