/*
 * Maps registration result codes to user messages and names 402, the code UserSessionManager
 * checks for an already registered phone. 0 means a network error; any unlisted code, such as 500,
 * gets the generic failure text.
 */
package com.alnolia.base.register.util;

/**
 * @Description 注册接口返回码对应的提示
 */
public class RegisterCodes {

    /** 手机号已注册 */
    public static final int ACCOUNT_EXISTS = 402;

    public static String messageOf(int result) {
        switch (result) {
            case 200:
                return "成功";
            case 401:
                return "手机号格式不正确";
            case ACCOUNT_EXISTS:
                return "该手机号已注册";
            case 403:
                return "验证码错误";
            case 404:
                return "验证码已过期，请重新获取";
            case 405:
                return "密码格式不正确";
            case 406:
                return "获取验证码太频繁，请稍后再试";
            case 0:
                return "哎呀，网络出现异常了~";
            default:
                return "注册失败，请稍后重试";
        }
    }
}
