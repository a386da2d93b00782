/*
 * Gives Glide OkHttp-based loaders that turn a GlideUrl into an InputStream. Factory holds one
 * lazily built OkHttpClient, shared by every factory made with the no-argument constructor, and
 * each build() wraps the factory's call factory in Glide's OkHttpUrlLoader. OkHttpModelLoader,
 * used directly, hands its own call factory to a new OkHttpStreamFetcher for each request.
 */
package com.alnolia.common.image.glide;

import android.content.Context;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpModelLoader implements StreamModelLoader<GlideUrl> {
    private final Call.Factory callFactory;

    public OkHttpModelLoader(Call.Factory client) {
        this.callFactory = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        // Width and height are ignored; each request gets a fresh fetcher bound to the model's URL
        // and this loader's call factory.
        return new OkHttpStreamFetcher(callFactory, model);
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        public static int instanceCount;
        /**
         * volatile so that the double-checked lock in getSharedClient publishes a fully built
         * client to other threads.
         */
        private static volatile OkHttpClient sharedClient;
        private Call.Factory callFactory;

        private static Call.Factory getSharedClient() {
            if (sharedClient == null) {
                // The second null check inside the lock stops two racing first callers from each
                // building a client. The monitor is OkHttpUrlLoader.Factory's class object, so it
                // is shared with any other code that locks that class.
                synchronized (OkHttpUrlLoader.Factory.class) {
                    if (sharedClient == null) {
                        sharedClient = new OkHttpClient.Builder()
                                .addInterceptor(new Interceptor() {
                                    @Override
                                    public Response intercept(Chain chain) throws IOException {
                                        Request originalRequest = chain.request();
                                        return chain.proceed(originalRequest);
                                    }
                                })
                                .build();
                    }
                }
            }
            return sharedClient;
        }

        public Factory() {
            // Every factory made this way reuses the same client, and so its connection pool and
            // dispatcher.
            this(getSharedClient());
        }

        public Factory(Call.Factory client) {
            this.callFactory = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            // Each call returns a new OkHttpUrlLoader over this factory's call factory.
            return new OkHttpUrlLoader(callFactory);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

}
