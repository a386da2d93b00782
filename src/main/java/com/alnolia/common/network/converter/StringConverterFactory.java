package com.alnolia.common.network.converter;

import c.e;
import c.n;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 字符串转换
 */

public class StringConverterFactory extends e.a_2 {


    /**
     * Every response type, String or otherwise, gets the string converter, so this factory should
     * be registered after any factory meant to handle other types.
     */
    @Override
    public e<ResponseBody, ?> a(Type type, Annotation[] annotations, n retrofit) {
        return new StringResponseConverter<>();
    }

    @Override
    public e<?, RequestBody> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, n retrofit) {
        // Every parameter type gets the request-body converter, regardless of its annotations.
        return new RequestBodyConverter<>();
    }

    /**
     * Returns the base factory type so it can be passed directly where a converter factory is
     * expected.
     */
    public static e.a_2 create() {
        return new StringConverterFactory();
    }
}
