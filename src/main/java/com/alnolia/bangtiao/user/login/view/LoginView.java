/*
 * Callbacks the login screen receives for a login result, each carrying a success flag and a
 * message.
 */
package com.alnolia.bangtiao.user.login.view;

/**
 * 登录视图的接口类
 */

public interface LoginView {
    void onLoginResult(boolean success, String msg);

    void onLoginSuccess(boolean success, String msg);
}
