/*
 * Plain holder for one push payload. The snake_case field names match the payload keys that
 * GsonUtil maps by name, and the accessors expose them under other names.
 */
package com.alnolia.bangtiao.util.push.entity;

/**
 * 推送实体
 */
public class AliPushEntity {

    /**
     * -1 in any numeric field means absent; a type of -1 stops PushMessageHolder from notifying.
     */
    private int business_type = -1;
    private int business_id = -1;   // 关联ID
    private int message_log_id = -1;  // 关联ID
    private String url = "";

    public int getCurrentType() {
        return business_type;
    }

    public void setCurrentType(int currentType) {
        this.business_type = currentType;
    }

    public int getCurrentId() {
        return business_id;
    }

    public void setCurrentId(int currentId) {
        this.business_id = currentId;
    }

    public int getMessageId() {
        return message_log_id;
    }

    public void setMessageId(int message_log_id) {
        this.message_log_id = message_log_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
