/*
 * Declares two phone-binding requests: sending an SMS code and binding.
 */
package com.alnolia.bangtiao.user.login.model.account;

public interface PhoneBindModel {// 中间人

    void sendSms(String phone);

    void bindPhone(String phone, String password, String code);
}
