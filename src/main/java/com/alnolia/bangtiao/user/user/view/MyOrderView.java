/*
 * Declares how an order list screen is updated: orders shown or appended page by page, load-more
 * results and state, an empty state, the total order count, and a list of stylist entities.
 */
package com.alnolia.bangtiao.user.user.view;

import com.alnolia.bangtiao.stylist.model.entity.StylistListEntity;
import com.alnolia.bangtiao.user.user.model.entity.MyOrderEntity;

import java.util.List;

/**
 * myorder view
 */

public interface MyOrderView {
    void showResult(final boolean isSuccess, final String message);

    /**
     * 获取订单列表的信息
     */
    void showOrders(List<MyOrderEntity> orders);

    void appendOrders(List<MyOrderEntity> orders);

    void showLoadMoreResult(final boolean isSuccess, final String message);

    /**
     * 设置 上啦刷新的状态
     */

    void setLoadMoreState(boolean hasMore, boolean showLoadMore);

    void showStylists(List<StylistListEntity> stylists);

    void setOrderCount(int allCount);

    void showEmpty();

}
