/*
 * Wraps a phone-bind reply in which result 0 means success. getMessage fills an empty message with
 * the caller's default on success, or with a fixed error text on failure, and stores it, so later
 * calls return that same text.
 */
package com.alnolia.bangtiao.user.login.model.entity;

import android.text.TextUtils;

public class PhoneBindResultEntity {

    public int result;
    public String message = "";

    public boolean isSuccess() {
        return result == 0;
    }

    public String getMessage(String defaultStr) {
        if (TextUtils.isEmpty(message)) {
            if (result == 0) {
                message = defaultStr;
            } else {
                message = "未知错误";
            }
        }
        return message;
    }

}
