/*
 * Process-wide facade over one HttpClient, which it creates with an empty base URL. Setters
 * forward origin, cookies and per-path headers to that client. Each request method delegates to
 * the matching HttpClient call and moves delivery onto the Android main thread with observeOn. The
 * generic As variants pass the raw response text straight through when the target class is String
 * and otherwise parse it with GsonUtil; the untyped variants call them with String.class.
 */
package com.alnolia.common.network;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import com.alnolia.common.network.entity.DownloadInfoEntity;

import java.io.File;
import java.util.List;
import java.util.Map;

public class HttpManager {

    private static HttpManager instance;

    private HttpClient client;

    private HttpManager() {
        // An empty base URL makes RetrofitHttpClient use its built-in default, against which
        // relative request URLs resolve.
        client = new RetrofitHttpClient("");
    }

    /**
     * Double-checked locking: the check outside the lock skips synchronization once the instance
     * exists, and the check inside it stops two racing first callers from each building a client.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }


    public void setOrigin(String origin) {
        client.setOrigin(origin);
    }

    /**
     * Null or empty maps are ignored and the previous cookies stay in place; clearCookies removes
     * them. Returns the singleton so calls can be chained.
     */
    public HttpManager setCookies(Map<String,String> cookies) {
        if (cookies != null && cookies.size() > 0) {
            client.setCookies(cookies);
        }
        return instance;
    }

    public void clearCookies() {
        // A null map makes RetrofitHttpClient reset its Cookie string to empty, so
        // headerInterceptor adds no Cookie header to later requests.
        client.setCookies((Map<String,String>) null);
    }

    /**
     * Null or empty header maps are skipped; a non-empty map replaces any headers registered
     * earlier for the same URL path.
     */
    public HttpManager setPathHeaders(String url, Map<String,String> pathHeaders) {
        if (pathHeaders != null && pathHeaders.size() > 0) {
            client.setPathHeaders(url, pathHeaders);
        }
        return instance;
    }

    /**
     * Exposes the client for calls this facade does not wrap; results taken from it directly are
     * not moved to the main thread.
     */
    public HttpClient getClient() {
        return client;
    }

    public Observable<String> get(String url) {
        return getAs(url, String.class);
    }

    public <T> Observable<T> getAs(String url, final Class<T> clazz) {
        // Null params means no query string is added to url.
        return getWithParamsAs(url, null, clazz);
    }

    public Observable<String> getWithParams(String url, Map<String,String> params) {
        return getWithParamsAs(url, params, String.class);
    }

    public <T> Observable<T> getWithParamsAs(String url, Map<String,String> params, final Class<T> clazz) {
        // The map step runs on the thread that delivers the response; only what comes after it is
        // moved to the main thread.
        return client.getWithParams(url, params)
                .map(new Function<String, T>() {
                    @Override
                    public T apply(String json) throws Exception {
                        // The check builds a throwaway instance through clazz's no-argument
                        // constructor, so clazz needs an accessible one. For String.class the new
                        // empty string passes the instanceof test and the raw text is returned
                        // unchanged. An exception here, or a Gson parse failure, reaches the
                        // subscriber through onError.
                        if (clazz.newInstance() instanceof String) {
                            return (T) json;
                        }
                        else {
                            return GsonUtil.fromJson(json, clazz);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> postForm(String url, Map<String,String> params) {
        return postFormAs(url, params, String.class);
    }

    public <T> Observable<T> postFormAs(String url, Map<String,String> params, final Class<T> clazz) {
        return client.postForm(url, params)
                .map(new Function<String, T>() {
                    @Override
                    public T apply(String json) throws Exception {
                        // Same String-or-Gson mapping as in getWithParamsAs.
                        if (clazz.newInstance() instanceof String) {
                            return (T) json;
                        }
                        else {
                            return GsonUtil.fromJson(json, clazz);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> postJson(String url, String json) {
        return postJsonAs(url, json, String.class);
    }

    public <T> Observable<T> postJsonAs(String url, String json, final Class<T> clazz) {
        return client.postJson(url, json)
                .map(new Function<String, T>() {
                    @Override
                    public T apply(String json) throws Exception {
                        if (clazz.newInstance() instanceof String) {
                            return (T) json;
                        }
                        else {
                            return GsonUtil.fromJson(json, clazz);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Verb methods with no typed variant pass the raw response text through and only switch
     * delivery to the main thread.
     */
    public Observable<String> put(String url) {
        return client.put(url)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> putForm(String url, Map<String,String> params) {
        return client.putForm(url, params)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> putJson(String url, String json) {
        return client.putJson(url, json)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> delete(String url) {
        return client.delete(url)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> deleteForm(String url, Map<String,String> params) {
        return client.deleteForm(url, params)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> deleteJson(String url, String json) {
        return client.deleteJson(url, json)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> patch(String url) {
        return client.patch(url)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> patchForm(String url, Map<String,String> params) {
        return client.patchForm(url, params)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> patchJson(String url, String json) {
        return client.patchJson(url, json)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The client fetches headers on an IO thread; they are then delivered on the main thread.
     */
    public Observable<Map<String,List<String>>> fetchHeaders(String url) {
        return client.fetchHeaders(url)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> upload(String url, Map<String,File> fileMap) {
        return uploadAs(url, fileMap, String.class);
    }

    public <T> Observable<T> uploadAs(String url, Map<String,File> fileMap, final Class<T> clazz) {
        return client.upload(url, fileMap)
                .map(new Function<String, T>() {
                    @Override
                    public T apply(String json) throws Exception {
                        // Same String-or-Gson mapping as getWithParamsAs, applied to the multipart
                        // upload response.
                        if (clazz.newInstance() instanceof String) {
                            return (T) json;
                        }
                        else {
                            return GsonUtil.fromJson(json, clazz);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> uploadWithParams(String url, Map<String,String> params, Map<String,File> fileMap) {
        return uploadWithParamsAs(url, params, fileMap, String.class);
    }

    public <T> Observable<T> uploadWithParamsAs(String url, Map<String,String> params, Map<String,File> fileMap, final Class<T> clazz) {
        return client.uploadWithParams(url, params, fileMap)
                .map(new Function<String, T>() {
                    @Override
                    public T apply(String json) throws Exception {
                        if (clazz.newInstance() instanceof String) {
                            return (T) json;
                        }
                        else {
                            return GsonUtil.fromJson(json, clazz);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Progress events from the client's download arrive on the main thread. The client already
     * throttles them, and nothing here limits them further.
     */
    public Observable<DownloadInfoEntity> download(String url, String savePath) {
        return client.download(url, savePath)
                .observeOn(AndroidSchedulers.mainThread());
    }

}
