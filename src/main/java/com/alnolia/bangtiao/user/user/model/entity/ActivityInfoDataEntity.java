/*
 * Holds the id as a String with no default, so it is null when absent.
 */
package com.alnolia.bangtiao.user.user.model.entity;

/**
 * @Description: 活动信息数据，id为参加活动的订单id
 */
public class ActivityInfoDataEntity {
    private String id;

    public String getId() {
        return id;
    }
}
