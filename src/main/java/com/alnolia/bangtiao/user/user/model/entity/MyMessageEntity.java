/*
 * Holds one notification as parsed from the server and turns raw fields into display values. The
 * send time in seconds becomes a yyyy.MM.dd string, and the read flag becomes isNewMessage. The
 * status and url are pulled from the extra JSON on each call rather than cached.
 */
package com.alnolia.bangtiao.user.user.model.entity;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.alnolia.common.util.TimeFormat;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 我的通知
 */
public class MyMessageEntity {

    private int id;//通知id
    private String title;//标题
    private String body;//内容
    private int send_time;//发送时间（秒）
    private int business_type;//跳转类型
    private int business_id;//跳转的内容id
    private int read_status;//0:未读
    /**
     * Extra JSON holding "status" and "url"; getStatus and getUrl treat a null value as empty.
     */
    private JsonElement ext;//扩展字段，含status和url
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Seconds are widened to milliseconds by the long literal before multiplying, so a value such
     * as 2000000000 gives 2000000000000 instead of overflowing int. The result is formatted with
     * this instance's pattern.
     */
    public String getSend_time() {
        return TimeFormat.format(1000l * send_time, simpleDateFormat);
    }

    public void setSend_time(int send_time) {
        this.send_time = send_time;
    }

    public int getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(int business_type) {
        this.business_type = business_type;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public int getRead_status() {
        return read_status;
    }

    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }

    public boolean isNewMessage() {
        // Only 0 counts as unread; any other read_status value is treated as read.
        return read_status == 0;
    }

    public int getStatus() {
        // Re-serialises ext and parses it with org.json on every call. A missing or non-integer
        // status key, or text that is not an object, is logged and leaves the default 0.
        int status = 0;
        if (ext != null && !TextUtils.isEmpty(ext.toString())) {
            try {
                JSONObject jsonObject = new JSONObject(ext.toString());
                status = jsonObject.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    public String getUrl() {
        // Uses the same parsing as getStatus; on any JSONException the stack trace is printed and
        // an empty string is returned.
        String url = "";
        if (ext != null && !TextUtils.isEmpty(ext.toString())) {
            try {
                JSONObject jsonObject = new JSONObject(ext.toString());
                url = jsonObject.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return url;
    }
}
