/*
 * Declares the transport that HttpManager calls. It has setters for origin, per-path headers and
 * cookies, one method per HTTP verb and body form that returns an Observable of the raw response
 * text, and methods for header fetching, multipart upload and a download that reports progress.
 */
package com.alnolia.common.network;

import io.reactivex.Observable;

import com.alnolia.common.network.entity.DownloadInfoEntity;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface HttpClient {

    public void setOrigin(String origin);

    /**
     * RetrofitHttpClient keys these headers by the URL's encoded path, so any host or query in url
     * plays no part in the lookup.
     */
    public void setPathHeaders(String url, Map<String,String> pathHeaders);

    public void setCookies(Map<String,String> cookies);

    public Observable<String> getWithParams(String url, Map<String,String> params);

    public Observable<String> postForm(String url, Map<String,String> params);

    public Observable<String> postJson(String url, String json);

    public Observable<String> put(String url);

    public Observable<String> putForm(String url, Map<String,String> params);

    public Observable<String> putJson(String url, String json);

    public Observable<String> delete(String url);

    public Observable<String> deleteForm(String url, Map<String,String> params);

    public Observable<String> deleteJson(String url, String json);

    public Observable<String> patch(String url);

    public Observable<String> patchForm(String url, Map<String,String> params);

    public Observable<String> patchJson(String url, String json);

    public Observable<Map<String,List<String>>> fetchHeaders(String url);

    public Observable<String> upload(String url, Map<String,File> fileMap);

    public Observable<String> uploadWithParams(String url, Map<String,String> params, Map<String,File> fileMap);

    public Observable<DownloadInfoEntity> download(String url, String path);

}
