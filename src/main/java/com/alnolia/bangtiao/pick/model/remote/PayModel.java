/*
 * Declares coupon loading, payment creation with an optional coupon and pay type, and two order
 * queries.
 */
package com.alnolia.bangtiao.pick.model.remote;

public interface PayModel {
    void loadCoupons();
    void requestPayInfo(int orderId, boolean isSelectCoupon, int couponId, String payType);
    void queryPayResult(int orderId);
    void queryPayStatus(int orderId);
}
