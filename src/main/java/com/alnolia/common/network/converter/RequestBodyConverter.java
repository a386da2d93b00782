/*
 * Turns each Retrofit value into a plain-text UTF-8 request body through String.valueOf, so a null
 * value is sent as the text "null".
 */
package com.alnolia.common.network.converter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

/**
 * 把参数转换为纯文本请求体
 */

public class RequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

    @Override
    public RequestBody convert(T value) throws IOException {
        return RequestBody.create(MEDIA_TYPE, String.valueOf(value));
    }
}
