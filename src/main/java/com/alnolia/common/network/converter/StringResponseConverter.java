/*
 * Reads a Retrofit response body as its full text and returns it, cast unchecked to the declared
 * type.
 */
package com.alnolia.common.network.converter;

import retrofit2.Converter;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * 解析返回的字符串数据
 */

public class StringResponseConverter<T> implements Converter<ResponseBody, T> {

    @SuppressWarnings("unchecked")
    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        return (T) responseBody.string();
    }
}
