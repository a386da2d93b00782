package com.alnolia.base.login.callback;

/**
 * @Description 登录回调
 */

public interface LoginCallback {

    /**
     * @param success 是否登录成功
     * @param msg     返回的消息
     */
    void onResult(boolean success, String msg);
}
