/*
 * Holds a third-party login result in which retCode 0 means success, plus user and session IDs.
 */
package com.alnolia.base.login.model.entity;

/**
 * 第三方登录实体类
 */
public class ThirdPartyEntity {

    public int retCode;  // 0表示成功
    public String userid = "";
    public String sessionid = "";

    public boolean isSuccess() {
        return retCode == 0;
    }
}
