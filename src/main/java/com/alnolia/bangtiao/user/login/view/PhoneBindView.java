/*
 * Receives the phone-binding results: whether the SMS was sent and whether binding succeeded, each
 * with a message.
 */
package com.alnolia.bangtiao.user.login.view;

/**
 * 绑定手机号视图的接口类
 */
public interface PhoneBindView {
    void onSendSmsResult(boolean success, String message);

    void onPhoneBindResult(boolean success, String message);
}
