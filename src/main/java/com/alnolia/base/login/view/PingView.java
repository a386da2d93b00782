package com.alnolia.base.login.view;

public interface PingView {

    void onLoginResult(boolean success, String msg);
}
