/*
 * Implements HttpClient on Retrofit and OkHttp. The constructor builds one OkHttpClient, with
 * 30-second timeouts, a header interceptor and a cookie network interceptor, and one Retrofit
 * ApiService whose calls return Observables. The setters store origin, a joined Cookie string and
 * headers keyed by URL path, and headerInterceptor reads them on each outgoing request, so a
 * setter affects every later request. The simple verb methods put the default base URL in place of
 * an empty url and delegate to ApiService. fetchHeaders and download run blocking calls inside
 * Observable.create on the IO scheduler, and the uploads turn a file map into multipart parts.
 */
package com.alnolia.common.network;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import com.alnolia.common.util.FileUtils;
import com.alnolia.common.network.converter.StringConverterFactory;
import com.alnolia.common.network.entity.DownloadInfoEntity;
import com.alnolia.common.network.interceptor.CookieInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RetrofitHttpClient implements HttpClient {

    private static final String TAG = "RetrofitCall";

    /**
     * 30,000 ms, used for the connect, read and write timeouts alike.
     */
    private static final int TIMEOUT_MS = 30 * 1000;

    private static final String JSON_CONTENT_TYPE = "application/json;charset=utf-8";
    /**
     * Added as the Accept header on requests that reach the builder step of headerInterceptor.
     */
    private static final String ACCEPT_JSON = "application/json, text/plain, */*";

    private static final String COOKIE_HEADER = "Cookie";
    private static final String ACCEPT_HEADER = "Accept";
    private static final String ORIGIN_HEADER = "origin";

    /**
     * Used as Retrofit's base URL when the constructor gets an empty one, and as the request URL
     * when a method gets an empty url.
     */
    private String defaultBaseUrl = "https://wx.app.example";

    private String origin = "";

    /**
     * Maps an encoded URL path, such as /api/user, to the headers that headerInterceptor sets on
     * requests to that path on any host.
     */
    private Map<String,Map<String,String>> pathHeaders = new HashMap<>();
    /**
     * Pre-joined Cookie header value built by setCookies; empty means headerInterceptor adds no
     * Cookie header.
     */
    private String cookie = "";

    private OkHttpClient okHttpClient;
    private Retrofit retrofit;
    private ApiService apiService;

    protected RetrofitHttpClient(String baseUrl) {

        if (TextUtils.isEmpty(baseUrl)) baseUrl = defaultBaseUrl;

        // Field initializers, including headerInterceptor declared further down, run before this
        // constructor body, so createClient sees them already set.
        okHttpClient = createClient();

        // StringConverterFactory is the only converter registered, so it serves the String results
        // in ApiService. createAsync makes Retrofit enqueue calls on OkHttp's own threads, so
        // those Observables need no subscribeOn. Every ApiService method takes its address through
        // @Url, so an absolute url replaces the base URL and a relative one resolves against it.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .client(okHttpClient)
                .build();

        apiService = retrofit.create(ApiService.class);
    }

    private OkHttpClient createClient() {
        // headerInterceptor, an application interceptor, runs once per call before any network
        // interceptor. CookieInterceptor, a network interceptor, runs for each network request
        // OkHttp makes, including redirects.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .addInterceptor(headerInterceptor)
                .addNetworkInterceptor(new CookieInterceptor());
        return clientBuilder.build();
    }

    private Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Accept, Cookie and origin headers are added whether or not any path header is
            // registered.
            if (pathHeaders == null) {
                return chain.proceed(originalRequest);
            }
            Request.Builder requestBuilder = originalRequest.newBuilder();
            requestBuilder.addHeader(ACCEPT_HEADER, ACCEPT_JSON);
            if (pathHeaders != null && pathHeaders.size() > 0) {
                // Only the encoded path is used for the lookup, so the same headers apply whatever
                // the host, port or query, but the path must match exactly, trailing slash
                // included.
                String path = originalRequest.url().encodedPath();
                Map<String,String> headers = pathHeaders.get(path);
                if (headers != null && headers.size() > 0) {
                    Set<String> keys = headers.keySet();
                    for (String key : keys) {
                        // header() replaces any value the request already has for that name.
                        // Accept above was added with addHeader, so it sits beside any existing
                        // Accept value.
                        requestBuilder.header(key, headers.get(key));
                    }
                }
            }
            if (!TextUtils.isEmpty(cookie)) {
                requestBuilder.header(COOKIE_HEADER, cookie);
            }
            if (!TextUtils.isEmpty(origin)) {
                String url = originalRequest.url().toString();
                if (url.contains(origin)) {
                    requestBuilder.header(ORIGIN_HEADER, origin);
                }
            }
            Request newRequest = requestBuilder.build();
            return chain.proceed(newRequest);
        }
    };

    @Override
    public void setOrigin(String origin) {
        this.origin = origin;
    }

    @Override
    public void setPathHeaders(String url, Map<String,String> pathHeaders) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null) {
            this.pathHeaders.put(httpUrl.encodedPath(), pathHeaders);
        }
    }

    @Override
    public void setCookies(Map<String,String> cookies) {
        // Null or empty clears the stored string, so headerInterceptor stops adding the Cookie
        // header.
        if (cookies == null || cookies.size() == 0) {
            this.cookie = "";
            return;
        }
        StringBuilder cookie = new StringBuilder("");
        Set<String> keys = cookies.keySet();
        for (String key : keys) {
            cookie.append(key).append("=").append(cookies.get(key)).append(";");
        }
        // Drops the trailing separator: {sid=1, lang=en} builds sid=1;lang=en; and becomes
        // sid=1;lang=en, in the map's iteration order and with no space after each semicolon. The
        // map is non-empty here, so there is always a character to delete.
        cookie.deleteCharAt(cookie.length() - 1);
        this.cookie = cookie.toString();
    }

    public ApiService getApiService() {
        return apiService;
    }

    @Override
    public Observable<String> getWithParams(String url, Map<String,String> params) {
        if (TextUtils.isEmpty(url)) url = defaultBaseUrl;
        StringBuilder urlBuilder = new StringBuilder(url);
        // Keys and values are appended exactly as given, with no URL encoding. For example, /list
        // with {page=1, size=20} becomes /list?page=1&size=20 once the last & is removed.
        if (params != null && params.size() > 0) {
            urlBuilder.append("?");
            Set<String> keys = params.keySet();
            for (String key : keys) {
                urlBuilder.append(key).append("=").append(params.get(key)).append("&");
            }
            urlBuilder.deleteCharAt(urlBuilder.length() - 1);
        }
        return apiService.get(urlBuilder.toString());
    }

    @Override
    public Observable<String> postForm(String url, Map<String,String> params) {
        if (TextUtils.isEmpty(url)) url = defaultBaseUrl;
        return apiService.postForm(url, params);
    }

    @Override
    public Observable<String> postJson(String url, String json) {
        if (TextUtils.isEmpty(url)) url = defaultBaseUrl;
        // The JSON text is sent exactly as given, with a UTF-8 JSON content type.
        RequestBody body = RequestBody.create(MediaType.parse(JSON_CONTENT_TYPE), json);
        return apiService.postBody(url, body);
    }

    @Override
    public Observable<String> put(String url) {
        if (TextUtils.isEmpty(url)) url = defaultBaseUrl;
        return apiService.put(url);
    }

    @Override
    public Observable<String> putForm(String url, Map<String,String> params) {
        if (TextUtils.isEmpty(url)) url = defaultBaseUrl;
        return apiService.putForm(url, params);
    }

    @Override
    public Observable<String> putJson(String url, String json) {
        if (TextUtils.isEmpty(url)) url = defaultBaseUrl;
        RequestBody body = RequestBody.create(MediaType.parse(JSON_CONTENT_TYPE), json);
        return apiService.putBody(url, body);
    }

    @Override
    public Observable<String> delete(String url) {
        if (TextUtils.isEmpty(url)) url = defaultBaseUrl;
        return apiService.delete(url);
    }

    @Override
    public Observable<String> deleteForm(String url, Map<String,String> params) {
        if (TextUtils.isEmpty(url)) url = defaultBaseUrl;
        return apiService.deleteForm(url, params);
    }

    @Override
    public Observable<String> deleteJson(String url, String json) {
        if (TextUtils.isEmpty(url)) url = defaultBaseUrl;
        RequestBody body = RequestBody.create(MediaType.parse(JSON_CONTENT_TYPE), json);
        return apiService.deleteBody(url, body);
    }

    @Override
    public Observable<String> patch(String url) {
        if (TextUtils.isEmpty(url)) url = defaultBaseUrl;
        return apiService.patch(url);
    }

    @Override
    public Observable<String> patchForm(String url, Map<String,String> params) {
        if (TextUtils.isEmpty(url)) url = defaultBaseUrl;
        return apiService.patchForm(url, params);
    }

    @Override
    public Observable<String> patchJson(String url, String json) {
        if (TextUtils.isEmpty(url)) url = defaultBaseUrl;
        RequestBody body = RequestBody.create(MediaType.parse(JSON_CONTENT_TYPE), json);
        return apiService.patchBody(url, body);
    }

    @Override
    public Observable<Map<String,List<String>>> fetchHeaders(final String url) {
        // Observable.create defers the HEAD call until subscription, and subscribeOn moves it to
        // an IO thread because execute() blocks.
        return Observable.create(new ObservableOnSubscribe<Map<String,List<String>>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String,List<String>>> emitter) throws Exception {
                if (TextUtils.isEmpty(url)) {
                    emitter.onError(new Exception("url is null!"));
                    return;
                }
                // execute() runs synchronously; an IOException thrown here leaves subscribe, and
                // RxJava delivers it as onError.
                retrofit2.Response<Void> response = apiService.head(url).execute();
                if (!response.isSuccessful()) {
                    emitter.onError(new Exception("response is fail!"));
                    return;
                }
                // toMultimap keeps each value of a repeated header as a separate list entry.
                emitter.onNext(response.headers().toMultimap());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<String> upload(String url, Map<String,File> fileMap) {
        if (TextUtils.isEmpty(url)) url = defaultBaseUrl;
        List<MultipartBody.Part> fileBodyList = new ArrayList<>();
        // fileMap must not be null; each key becomes the multipart form field name for its file.
        Iterator<String> keys = fileMap.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            File file = fileMap.get(key);
            // Null files and files with an empty name are skipped, so the request can carry fewer
            // parts than fileMap has entries, or none at all.
            if (file == null || TextUtils.isEmpty(file.getName())) continue;
            String fileName = file.getName();
            // A RequestBody built from a File reads the file when the body is written out, not at
            // this point.
            MultipartBody.Part filePart = MultipartBody.Part.createFormData(
                    key,
                    fileName,
                    RequestBody.create(getMediaType(fileName), file));
            fileBodyList.add(filePart);
        }
        return apiService.postMultipart(url, fileBodyList);
    }

    @Override
    public Observable<String> uploadWithParams(String url, Map<String,String> params, Map<String,File> fileMap) {
        if (TextUtils.isEmpty(url)) url = defaultBaseUrl;
        List<MultipartBody.Part> fileBodyList = new ArrayList<>();
        Iterator<String> keys = fileMap.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            File file = fileMap.get(key);
            if (file == null || TextUtils.isEmpty(file.getName())) continue;
            String fileName = file.getName();
            MultipartBody.Part filePart = MultipartBody.Part.createFormData(
                    key,
                    fileName,
                    RequestBody.create(getMediaType(fileName), file));
            fileBodyList.add(filePart);
        }
        // The string params go into the request as extra multipart parts alongside the files.
        return apiService.postMultipartWithParams(url, params, fileBodyList);
    }

    private MediaType getMediaType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        // Example: report#1.pdf is looked up as report1.pdf.
        path = path.replace("#", "");  //去掉文件名中的#号再查找类型
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            // Any name the platform's file name map does not know is sent as generic binary.
            contentTypeFor = "application/octet-stream";
        }
        return MediaType.parse(contentTypeFor);
    }

    @Override
    public Observable<DownloadInfoEntity> download(final String url, final String path) {
        return Observable.create(new ObservableOnSubscribe<DownloadInfoEntity>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadInfoEntity> emitter) throws Exception {

                if (TextUtils.isEmpty(path)) {
                    emitter.onError(new Exception("path is null!"));
                    return;
                }
                File saveFile = new File(path);
                // Checked before the request is made, so an unusable folder fails with no network
                // traffic.
                if (!FileUtils.createOrExistsDir(saveFile.getParentFile())) {
                    emitter.onError(new Exception("saveFile is not exists or create fail!"));
                    return;
                }
                retrofit2.Response<ResponseBody> response = apiService.downloadStream(url).execute();
                if (!response.isSuccessful()) {
                    emitter.onError(new Exception("response is fail!"));
                    return;
                }
                // Flattens the headers to one string per name; repeated values are joined with
                // nothing between them, so Vary: A and Vary: B become AB.
                Map<String,String> headers = new HashMap<>();
                if (response.headers() != null && response.headers().size() > 0) {
                    for (String name : response.headers().names()) {
                        List<String> values = response.headers().values(name);
                        if (values.size() > 1) {
                            StringBuilder valueStr = new StringBuilder("");
                            for (String value : values) {
                                valueStr.append(value);
                            }
                            headers.put(name, valueStr.toString());
                        }
                        else {
                            headers.put(name, values.get(0));
                        }
                    }
                }
                ResponseBody body = response.body();
                if (body == null) {
                    emitter.onError(new Exception("response body is null!"));
                    return;
                }
                InputStream is = null;
                OutputStream os = null;
                //最小通知间隔
                int minNotificationInterval = 500;
                long lastNotificationTime = System.currentTimeMillis();
                int progress = 0;
                DownloadInfoEntity downloadInfo = new DownloadInfoEntity();
                downloadInfo.setHeaders(headers);
                downloadInfo.setProgress(progress);
                downloadInfo.setDownloadEnd(false);
                // The first event, with progress 0 and the headers, goes out before any bytes are
                // read.
                emitter.onNext(downloadInfo);
                try {
                    byte[] buf = new byte[8192];
                    int len;
                    long current = 0;
                    long total = body.contentLength();
                    is = body.byteStream();
                    os = new FileOutputStream(saveFile);
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                        current += len;
                        long nowTime = System.currentTimeMillis();
                        // Progress is emitted at most once per 500 ms, and only when the whole
                        // percentage has risen, so a slow stretch emits nothing.
                        if (nowTime - lastNotificationTime >= minNotificationInterval) {
                            lastNotificationTime = nowTime;
                            // Example: 5,000,000 of 20,000,000 bytes gives 500,000,000 /
                            // 20,000,000 = 25. current is a long, so the product does not overflow
                            // for large files.
                            int tempProgress = (int)(current * 100 / total);
                            if (tempProgress > progress) {
                                progress = tempProgress;
                                // The same DownloadInfoEntity instance is changed in place and
                                // emitted again, so a subscriber that keeps the reference sees
                                // later updates.
                                downloadInfo.setProgress(progress);
                                downloadInfo.setDownloadEnd(false);
                                emitter.onNext(downloadInfo);
                            }
                        }
                    }
                    // The final event reports 100 and downloadEnd true whatever the last throttled
                    // percentage was, and onComplete follows it.
                    downloadInfo.setProgress(100);
                    downloadInfo.setDownloadEnd(true);
                    emitter.onNext(downloadInfo);
                    os.flush();
                    emitter.onComplete();
                }
                catch (IOException e) {
                    // A read or write failure ends the stream with the IOException; bytes already
                    // written stay in the file.
                    emitter.onError(e);
                }
                finally {
                    // Both streams are closed on every path out of the try, on success and on
                    // failure.
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }

}
