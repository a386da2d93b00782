/*
 * Declares the message requests: a paged list fetch and a read-state submission.
 */
package com.alnolia.bangtiao.user.user.model.remote;

/**
 * 消息列表
 */

public interface MessageListModel {

    void getMessageList(int page);

    //提交已读信息
    void submitMessageRead(int id, int type, String tid);

}
