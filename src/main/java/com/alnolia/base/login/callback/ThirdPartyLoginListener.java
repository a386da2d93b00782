package com.alnolia.base.login.callback;

import com.umeng.socialize.b.c_2;

import java.util.Map;

/**
 * @Description 第三方登录回调接口
 */
public interface ThirdPartyLoginListener {

    void onStart();

    /**
     * @param platform 当前调用的平台
     */
    void onComplete(c_2 platform, Map<String, String> maps);

    void onError(Throwable e);

    /**
     * 取消登录
     */
    void onCancel();

}
