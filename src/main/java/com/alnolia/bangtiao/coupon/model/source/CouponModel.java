/*
 * Starts loading the user's coupons; the outcome is delivered later by the implementation.
 */
package com.alnolia.bangtiao.coupon.model.source;

public interface CouponModel {
    void fetchCoupons();
}
