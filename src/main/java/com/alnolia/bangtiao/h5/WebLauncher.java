/*
 * Starts the in-app web screen for a URL and passes the URL and title as the "url" and "title"
 * intent extras.
 */
package com.alnolia.bangtiao.h5;

import android.app.Activity;
import android.content.Intent;

import com.alnolia.bangtiao.h5.jsweb.JSWebActivity;

public class WebLauncher {

    public static void openUrl(Activity activity, String url) {
        openUrlWithTitle(activity, url, "");
    }

    public static void openUrlWithTitle(Activity activity, String url, String title) {
        Intent intent;
        // Only URLs containing this guide address open in WebActivity; every other URL goes to
        // JSWebActivity.
        if(url.contains("http://m.shop.example/guide")){
            intent = new Intent(activity, WebActivity.class);
        }else{
            intent = new Intent(activity, JSWebActivity.class);
        }

        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
