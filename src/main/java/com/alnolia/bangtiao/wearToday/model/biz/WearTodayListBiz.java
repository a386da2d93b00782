/*
 * Declares paged fetching of the wear list and toggling an item's favourite.
 */
package com.alnolia.bangtiao.wearToday.model.biz;

public interface WearTodayListBiz {
    void getWearList(int page, int size);

    void setCollect(int id, boolean b);
}
