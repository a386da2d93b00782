/*
 * Declares the order detail, order cancel and copywriting requests.
 */
package com.alnolia.bangtiao.user.user.model.remote;

/**
 * 订单详情
 */

public interface OrderDetailModel {

    void getOrderDetail(int id);

    // 获取订单进度数据
    void cancelOrder(int id);

    // 获取订单文案数据
    void getCopywriting();

}
