/*
 * Callbacks MyCouponActivity implements so coupon results, errors, paging completion and the empty
 * state reach the screen.
 */
package com.alnolia.bangtiao.coupon.view;

import com.alnolia.bangtiao.coupon.model.entity.CouponEntity;

import java.util.List;

public interface CouponView {
    void showCoupons(List<CouponEntity> coupons);
    void showError(boolean isRefresh, String msg);
    void showLoadMoreResult(boolean isRefresh, boolean hasMore);
    void showEmpty();

}
