package com.alnolia.bangtiao.util.base;

/**
 * Typed server reply: code 0 means success, message explains a failure, data holds the payload.
 */
public class BaseDataEntity<T> {
    private int code;
    private String message = "";
    protected T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    /**
     * This is the exact complement of isSuccess, so any non-zero code, including a negative one,
     * is a failure.
     */
    public boolean isFail() {
        return code != 0;
    }
}
