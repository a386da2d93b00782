/*
 * Callbacks a coupon list screen implements to show loading, results, errors and paging
 * completion.
 */
package com.alnolia.bangtiao.coupon.view;

import com.alnolia.bangtiao.coupon.model.entity.CouponEntity;

import java.util.List;

public interface CouponListView {
    void showLoading();
    void showList(List<CouponEntity> coupons);
    void showError(boolean isRefresh, String msg);
    void showLoadMoreResult(boolean isRefresh, boolean isHasMoreData);
}
