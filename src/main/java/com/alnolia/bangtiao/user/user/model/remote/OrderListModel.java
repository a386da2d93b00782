/*
 * Declares the order list, recommended stylists, order cancel and stylist profile requests.
 */
package com.alnolia.bangtiao.user.user.model.remote;

/**
 * 订单列表
 */

public interface OrderListModel {

    void getOrderList(int page);

    //获取设计师列表（无订单时展示）
    void getStylistList();

    //获取特定设计师信息
    void cancelOrder(int id);

    //获取用户活动订单
    void getStylistProfile(int stylistId);

}
