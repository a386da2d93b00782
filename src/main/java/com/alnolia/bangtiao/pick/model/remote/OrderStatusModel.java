/*
 * Declares order detail lookup, coupon untie by order id, and copywriting loading.
 */
package com.alnolia.bangtiao.pick.model.remote;

public interface OrderStatusModel {
    void queryOrderDetails(int orderId);
    void untieCoupon(int orderId);
    void loadCopywriting();
}
