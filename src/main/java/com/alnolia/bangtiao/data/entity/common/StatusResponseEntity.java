/*
 * A reply wrapper like ResponseEntity but keyed on a status field. Only 200 means success, and
 * failure is stored as -1.
 */
package com.alnolia.bangtiao.data.entity.common;

import com.google.gson.JsonElement;

public class StatusResponseEntity {
    /**
     * The message is set to a fixed network-error text whatever the value of success.
     */
    public StatusResponseEntity(boolean success) {
        status = success ? 200 : -1;
        msg = "哎呀，网络出现异常了~";
    }

    public StatusResponseEntity(boolean success, String msg) {
        status = success ? 200 : -1;
        this.msg = msg;
    }

    private int status;
    private String msg = "";
    private JsonElement data;

    public int getStatus() {
        return status;
    }

    /**
     * Any value other than 200 makes isFail true and isSuccess false.
     */
    public void setStatus(int code) {
        this.status = code;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    public String getStringData() {
        return data == null ? null : data.toString();
    }

    public boolean isSuccess() {
        return status == 200;
    }

    public boolean isFail() {
        return status != 200;
    }
}
