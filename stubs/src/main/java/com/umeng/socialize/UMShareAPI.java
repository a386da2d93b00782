/*
 * Stand-in for the UMeng share and sign-in SDK (com.umeng.socialize), which is not served here.
 * Only the members the app calls, under the library's own names.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Sign-in grants nothing by itself: getPlatformInfo reports onStart, then the SDK's "not
 * installed" error, unless a test handed the platform's answer to {@link #setNextPlatformInfo}.
 */
public class UMShareAPI {

    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    /** Stand-in only, for tests: the info map the next getPlatformInfo answers with. */
    private static Map<String, String> nextInfo;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> info = nextInfo;
        nextInfo = null;
        listener.onStart(platform);
        if (info == null) {
            listener.onError(platform, ACTION_GET_PROFILE, new Throwable("没有安装应用"));
        } else {
            listener.onComplete(platform, ACTION_GET_PROFILE, info);
        }
    }

    /**
     * Does nothing here. The SDK uses this to finish a sign-in or share.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Stand-in only, for tests. */
    public static void setNextPlatformInfo(Map<String, String> info) {
        nextInfo = info;
    }
}
