/*
 * Gives a process-wide entry point over ImageLoader2, backed here by GlideImageLoader, that takes
 * an activity or fragment where a Context would go. Each call turns its first argument into a
 * Context with getContext and drops the request silently when that yields null; otherwise it
 * forwards the arguments unchanged. An Application passed here yields null, so those requests
 * never reach the loader.
 */
package com.alnolia.common.image;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import java.io.File;

/**
 * 图片加载器
 * 1.上下文支持 Activity、FragmentActivity、Fragment，其他对象不加载
 * 2.目标支持 ImageView 和 Glide 的 Target
 */
public class ImageLoader {

    /**
     * Created lazily by getInstance.
     */
    private static ImageLoader instance;
    private ImageLoader2 imageLoader;

    private ImageLoader() {
        imageLoader = new GlideImageLoader();
    }

    /**
     * Builds the instance on first use; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * K is the owner that supplies the Context; V is the target, which the Glide loader only uses
     * if it is an ImageView or a Glide Target.
     */
    public <K, V> void load(K k, String pathOrUrl, V v) {
        Context context = getContext(k);
        if (context != null) {
            imageLoader.load(context, pathOrUrl, v);
        }
    }

    public <K, V> void load(K k, File file, V v) {
        Context context = getContext(k);
        if (context != null) {
            imageLoader.load(context, file, v);
        }
    }

    public <K, V> void load(K k, int id, V v) {
        Context context = getContext(k);
        if (context != null) {
            imageLoader.load(context, id, v);
        }
    }

    public <K, V> void load(K k, Uri uri, V v) {
        Context context = getContext(k);
        if (context != null) {
            imageLoader.load(context, uri, v);
        }
    }

    /**
     * A zero placeholder or overrideSize makes the loader fall back to its defaults.
     */
    public <K, V> void load(K k, String pathOrUrl, V v, int placeholder, int overrideSize) {
        Context context = getContext(k);
        if (context != null) {
            imageLoader.load(context, pathOrUrl, v, placeholder, overrideSize);
        }
    }

    public <K, V> void load(K k, File file, V v, int placeholder, int overrideSize) {
        Context context = getContext(k);
        if (context != null) {
            imageLoader.load(context, file, v, placeholder, overrideSize);
        }
    }

    public <K, V> void load(K k, int id, V v, int placeholder, int overrideSize) {
        Context context = getContext(k);
        if (context != null) {
            imageLoader.load(context, id, v, placeholder, overrideSize);
        }
    }

    public <K, V> void load(K k, Uri uri, V v, int placeholder, int overrideSize) {
        Context context = getContext(k);
        if (context != null) {
            imageLoader.load(context, uri, v, placeholder, overrideSize);
        }
    }

    /**
     * display resizes the view's height to the image's aspect ratio once the image loads, unlike
     * load.
     */
    public <T> void display(T t, String pathOrUrl, ImageView view) {
        Context context = getContext(t);
        if (context != null) {
            imageLoader.display(context, pathOrUrl, view);
        }
    }

    public <T> void display(T t, String pathOrUrl, ImageView view, int placeholder, int overrideSize) {
        Context context = getContext(t);
        if (context != null) {
            imageLoader.display(context, pathOrUrl, view, placeholder, overrideSize);
        }
    }

    /**
     * A fragment maps to its host activity, which is null while it is detached, so detached
     * fragments drop the request. FragmentActivity extends Activity, so both branches return the
     * object itself. A plain Context, a Service or any other type gives null.
     */
    private <T> Context getContext(T t) {
        if (t == null) {
            return null;
        }
        if (t instanceof Application) {
            return null;
        } else if (t instanceof FragmentActivity) {
            return (FragmentActivity) t;
        } else if (t instanceof Activity) {
            return (Activity) t;
        } else if (t instanceof Fragment) {
            return ((Fragment) t).getActivity();
        } else if (t instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) t).getActivity();
        }
        return null;
    }
}
