/*
 * Callbacks through which a coupon presenter delivers a received coupon or a plain text message.
 */
package com.alnolia.bangtiao.pick.view;

import com.alnolia.bangtiao.pick.model.entity.CouponEntity;

public interface CouponView {
    void onCouponReceived(CouponEntity couponEntity);
    void onMessage(String message);
}
