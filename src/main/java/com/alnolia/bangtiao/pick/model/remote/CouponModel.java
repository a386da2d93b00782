/*
 * Declares one method that starts loading coupon information without returning it.
 */
package com.alnolia.bangtiao.pick.model.remote;

public interface CouponModel {
    void loadCouponInfo();
}
