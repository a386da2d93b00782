/*
 * Stand-in for the UMeng share and sign-in SDK (com.umeng.socialize), which is not served here.
 * Only the members the app calls, under the library's own names.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * share() reports to the callback as the SDK does: onStart, then the outcome. No platform app is
 * present here, so the outcome is the SDK's "not installed" error unless a test set another one
 * with {@link #setNextOutcome}.
 */
public class ShareAction {

    /** Stand-in only, for tests: null = success, a Throwable = that error; cleared after use. */
    private static Throwable nextError = new Throwable("没有安装应用");
    private static boolean nextCancel;

    private Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /**
     * Both withMedia overloads drop their argument, which the SDK would send with the share.
     */
    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        Throwable error = nextError;
        boolean cancel = nextCancel;
        nextError = new Throwable("没有安装应用");
        nextCancel = false;
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        if (cancel) {
            callback.onCancel(platform);
        } else if (error != null) {
            callback.onError(platform, error);
        } else {
            callback.onResult(platform);
        }
    }

    /** Stand-in only, for tests: the outcome of the next share() (cancel wins over error). */
    public static void setNextOutcome(boolean cancel, Throwable error) {
        nextCancel = cancel;
        nextError = error;
    }
}
