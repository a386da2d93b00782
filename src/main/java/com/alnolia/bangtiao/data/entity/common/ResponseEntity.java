/*
 * Wraps a server reply as an integer code, a message and a raw Gson JSON payload. Only code 0
 * counts as success.
 */
package com.alnolia.bangtiao.data.entity.common;

import com.google.gson.JsonElement;

public class ResponseEntity {

    /**
     * Success maps to code 0 and failure to -1. The message is set to a fixed network-error text
     * whatever the value of success.
     */
    public ResponseEntity(boolean success) {
        code = success ? 0 : -1;
        message = "哎呀，网络出现异常了~";
    }

    public ResponseEntity(boolean success, String message) {
        code = success ? 0 : -1;
        this.message = message;
    }

    private int code;
    private String message = "";
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    /**
     * Returns the payload serialized as JSON text, or null when no data was set.
     */
    public String getStringData() {
        return data == null ? null : data.toString();
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isFail() {
        return code != 0;
    }
}
