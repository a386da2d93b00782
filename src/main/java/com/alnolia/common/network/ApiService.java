package com.alnolia.common.network;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface ApiService {

    /**
     * 获取内容
     * @param url
     */
    @GET
    Observable<String> get(@Url String url);

    /**
     * 带参数的Post请求，参数为Form格式
     * @param url
     * @param params
     */
    @FormUrlEncoded
    @POST
    Observable<String> postForm(@Url String url, @FieldMap Map<String,String> params);

    /**
     * 上传文件
     * @param url
     * @param bodyList
     */
    @Multipart
    @POST
    Observable<String> postMultipart(@Url String url, @Part List<MultipartBody.Part> bodyList);

    /**
     * 带参数的上传文件
     * @param url
     * @param params
     * @param bodyList
     */
    @Multipart
    @POST
    Observable<String> postMultipartWithParams(@Url String url, @PartMap Map<String,String> params, @Part List<MultipartBody.Part> bodyList);

    /**
     * 带body的Post请求，一般用于Post Json数据
     * @param url
     * @param body
     */
    @POST
    Observable<String> postBody(@Url String url, @Body RequestBody body);

    /**
     * PUT请求
     * @param url
     */
    @PUT
    Observable<String> put(@Url String url);

    /**
     * 带参数的Put请求，参数为Form格式
     * @param url
     * @param params
     */
    @FormUrlEncoded
    @HTTP(method = "PUT", hasBody = true)
    Observable<String> putForm(@Url String url, @FieldMap Map<String,String> params);

    /**
     * 带body的Put请求，一般用于Put Json数据
     * @param url
     * @param body
     */
    @HTTP(method = "PUT", hasBody = true)
    Observable<String> putBody(@Url String url, @Body RequestBody body);

    /**
     * DELETE请求
     * @param url
     */
    @DELETE
    Observable<String> delete(@Url String url);

    /**
     * 带参数的Delete请求，参数为Form格式
     * @param url
     * @param params
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    Observable<String> deleteForm(@Url String url, @FieldMap Map<String,String> params);

    /**
     * 带body的Delete请求，一般用于Delete Json数据
     * @param url
     * @param body
     */
    @HTTP(method = "DELETE", hasBody = true)
    Observable<String> deleteBody(@Url String url, @Body RequestBody body);

    /**
     * PATCH请求
     * @param url
     */
    @PATCH
    Observable<String> patch(@Url String url);

    /**
     * 带参数的PATCH请求，参数为Form格式
     * @param url
     * @param params
     */
    @FormUrlEncoded
    @HTTP(method = "PATCH", hasBody = true)
    Observable<String> patchForm(@Url String url, @FieldMap Map<String,String> params);

    /**
     * 带Body的PATCH请求，一般用于Patch Json数据
     * @param url
     * @param body
     */
    @HTTP(method = "PATCH", hasBody = true)
    Observable<String> patchBody(@Url String url, @Body RequestBody body);

    /**
     * 请求返回头
     * @param url
     */
    @HEAD
    Call<Void> head(@Url String url);

    /**
     * 返回为流，一般用于下载
     * streaming() 调用时防止将所有的文件放到内存
     * @param url
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadStream(@Url String url);

}
