/*
 * Appends the screen width, in density-independent pixels, to a URL as a width query parameter.
 */
package com.alnolia.bangtiao.util;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alnolia.common.util.AppContext;

public class UrlUtil {

    public static String appendWidth(String url){
        if(TextUtils.isEmpty(url)) return "";
        Resources resources = AppContext.getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Truncates toward zero: 1080 pixels at density 3.0 gives 360, so "a?b=1" becomes
        // "a?b=1&width=360" and "a" becomes "a?width=360".
        int width = (int) (metrics.widthPixels /  metrics.density);
        if(url.contains("?")){
            return url+"&width="+width;
        }else{
            return url+"?width="+width;
        }
    }
}
