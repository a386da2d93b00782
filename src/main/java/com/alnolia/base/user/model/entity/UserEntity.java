/*
 * Plain account fields with getters and setters, which UserSessionManager stores as JSON under
 * "userInfo" and reads back on reload. Strings start empty and ints start at zero.
 */
package com.alnolia.base.user.model.entity;

/**
 * @Description 当前登录的账号信息，以JSON保存在"KkBase"的"userInfo"中
 */
public class UserEntity {

    private int userId;

    private int userNewNo;

    private String avatar = "";

    private String nickname = "";

    /**
     * Sent as "sessionid" by getSessionParams, and together with userId in the session ping.
     */
    private String sessionId = "";

    private String password = "";

    private String mobile = "";

    /**
     * No setter is declared, so code outside the class cannot assign it directly; it starts at
     * zero.
     */
    private int sex;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserNewNo() {
        return userNewNo;
    }

    public void setUserNewNo(int userNewNo) {
        this.userNewNo = userNewNo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getSex() {
        return sex;
    }
}
