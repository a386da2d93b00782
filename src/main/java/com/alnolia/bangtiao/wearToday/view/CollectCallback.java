package com.alnolia.bangtiao.wearToday.view;

/**
 * Favour result: favour below 0 means failure, with tip as the message.
 */
public interface CollectCallback {
    void onCollectResult(int favour, String tip, int id);
}
