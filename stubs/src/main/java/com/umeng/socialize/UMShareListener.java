/*
 * Stand-in for the UMeng share and sign-in SDK (com.umeng.socialize), which is not served here.
 * Only the members the app calls, under the library's own names.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
