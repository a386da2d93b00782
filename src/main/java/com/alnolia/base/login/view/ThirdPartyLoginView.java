/*
 * Receives third-party login results per platform, each with a success flag and a message.
 */
package com.alnolia.base.login.view;

public interface ThirdPartyLoginView {

    void onWeixinResult(boolean success, String message);

    void onQqResult(boolean success, String message);

    void onSinaResult(boolean success, String message);
}
