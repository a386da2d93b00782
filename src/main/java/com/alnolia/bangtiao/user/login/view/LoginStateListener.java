/*
 * Callback pair reporting login state changes and completion, each with a success flag and
 * message.
 */
package com.alnolia.bangtiao.user.login.view;

public interface LoginStateListener {
    void onLoginStateChanged(boolean success, String msg);
    void onLoginFinished(boolean success, String msg);
}
