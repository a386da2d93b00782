/*
 * Holds a decoded login response with header fields, an error code and the user's session details.
 * isSuccess treats only errorCode 0 as success, and getMsg maps that same code to text through
 * ErrorMessages.
 */
package com.alnolia.base.login.model.entity;

import com.alnolia.base.login.util.ErrorMessages;

public class LoginEntity {

    public int cmdID;
    public int errorCode;

    public String getMsg() {
        return ErrorMessages.getMessage(errorCode);
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public int isCompressed;

    public String loginKey = "";

    public int platformVersion;

    public int protocolVersion;

    public int sequenceNo;

    public String nickName = "'";

    public String jumpKey = "'";

    public String imgURL = "";

    public int userID;

    public String sessionID = "";

    public String userName = "";

    /**
     * 用户手机号信息
     */
    public String mobile = "";

    public int userNewNo;
}
