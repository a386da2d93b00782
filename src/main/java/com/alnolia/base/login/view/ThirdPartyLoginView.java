package com.alnolia.base.login.view;

public interface ThirdPartyLoginView {

    void onFirstResult(boolean success, String jumpKey);

    void onSecondResult(boolean success, String userId);

    void onThirdResult(boolean success, String sessionId);
}
