/*
 * Maps the login error codes 0 and 2 to 5 to user messages; any other code, such as 1, gets the
 * generic retry message.
 */
package com.alnolia.base.login.util;

/**
 * @Description 登录服务器返回的错误码对应的提示
 */
public class ErrorMessages {

    public static String getMessage(int errorCode) {
        switch (errorCode) {
            case 0:
                return "登录成功";
            case 2:
                return "账号不存在";
            case 3:
                return "账号或密码错误";
            case 4:
                return "您的账号已在其他设备登录";
            case 5:
                return "登录已失效，请重新登录";
            default:
                return "登录失败，请稍后重试";
        }
    }
}
