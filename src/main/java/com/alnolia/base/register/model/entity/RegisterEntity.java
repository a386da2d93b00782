/*
 * Holds a registration reply: a numeric result code and text, where only code 200 counts as
 * success.
 */
package com.alnolia.base.register.model.entity;

import com.alnolia.base.register.util.RegisterCodes;

/**
 * 注册返回体的封装
 */
public class RegisterEntity {
    /** 返回码值：200时表示成功 */
    private int result;

    /** 返回信息 */
    private String msg = "";

    public RegisterEntity() {
    }

    public RegisterEntity(int result, String msg) {
        this.result = result;
        this.msg = msg;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public boolean isSuccess(){
        return result == 200;
    }

    /** 重写返回信息：接口返回 -> 错误码定义的信息 */
    public String getMsg() {
        // Text comes from RegisterCodes.messageOf(result), not from the msg field set by the
        // constructor or setMsg.
        return RegisterCodes.messageOf(result);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
