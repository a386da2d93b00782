/*
 * Callbacks for one third-party login attempt: start, completion with the Umeng SHARE_MEDIA
 * platform and its key-value data, error, or cancellation.
 */
package com.alnolia.base.login.callback;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * @Description 第三方登录回调接口
 */
public interface ThirdPartyLoginListener {

    void onStart();

    /**
     * @param platform 当前调用的平台
     */
    void onComplete(SHARE_MEDIA platform, Map<String, String> maps);

    void onError(Throwable e);

    /**
     * 取消登录
     */
    void onCancel();

}
