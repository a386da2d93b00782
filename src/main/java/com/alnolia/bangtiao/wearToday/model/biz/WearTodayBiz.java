/*
 * Declares one call that adds or removes a favourite for an id, chosen by a boolean.
 */
package com.alnolia.bangtiao.wearToday.model.biz;

public interface WearTodayBiz {
    void setCollect(int id, boolean b);
}
