/*
 * Configures Glide to decode bitmaps as ARGB_8888, to keep its disk cache in an ImageCache folder
 * capped at 100 MB, and to load GlideUrl models as InputStreams through the OkHttp loader factory.
 * The cache folder is found lazily, inside the factory's build(), and not when applyOptions runs,
 * so getDiskCacheDir sees whatever storage state holds at that moment.
 */
package com.alnolia.common.image.glide;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.alnolia.common.util.AppContext;

import java.io.File;
import java.io.InputStream;

public class KankanGlideModule implements GlideModule {

    /**
     * 1024 * 1024 * 100 = 104,857,600 bytes, handed to DiskLruCacheWrapper as the cache's maximum
     * size.
     */
    public static final int DISK_CACHE_SIZE = 1024 * 1024 * 100;// 100M
    public static final String DISK_CACHE_DIR = "ImageCache";

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        // Asks for full 32-bit decoding with alpha, four bytes per pixel.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);

        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                File filesDir = getDiskCacheDir();
                // mkdirs also creates missing parents, such as the cache directory itself.
                if (!filesDir.exists()) {
                    filesDir.mkdirs();
                }
                return DiskLruCacheWrapper.get(filesDir, DISK_CACHE_SIZE);
            }
        });
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Replaces the stream loader for GlideUrl models, so image downloads go through the shared
        // OkHttp client that OkHttpModelLoader.Factory builds.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpModelLoader.Factory());
    }

    /**
     * Prefers external cache when storage is mounted, else internal cache. Returns null when
     * AppContext has no context, so build() would then throw on exists(). The cache size and
     * clearing in About measure this folder too.
     */
    public static File getDiskCacheDir() {
        File dir = null;
        Context context = AppContext.getContext();
        if (context != null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                dir = new File(context.getExternalCacheDir(), DISK_CACHE_DIR);
            } else {
                dir = new File(context.getCacheDir(), DISK_CACHE_DIR);
            }
        }
        return dir;
    }
}
