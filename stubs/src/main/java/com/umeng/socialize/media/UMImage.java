/*
 * Stand-in for the UMeng share and sign-in SDK (com.umeng.socialize), which is not served here.
 * Only the members the app calls, under the library's own names.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * An image to share: a URL, a drawable id or a bitmap.
 */
public class UMImage {
    private Object source;

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.source = bitmap;
    }
}
