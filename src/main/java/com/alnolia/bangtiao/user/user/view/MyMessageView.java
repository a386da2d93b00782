/*
 * Declares how a message list screen is updated: a first page replaces the list and later pages
 * are appended, with separate results for the first load and for load-more requests, plus an empty
 * state.
 */
package com.alnolia.bangtiao.user.user.view;

import com.alnolia.bangtiao.user.user.model.entity.MyMessageEntity;

import java.util.List;

/**
 * my message view
 */

public interface MyMessageView {

    void showResult(final boolean isSuccess, final String message);
    /**
     * 获取消息列表的信息
     */
    void showMessages(List<MyMessageEntity> messages);

    void appendMessages(List<MyMessageEntity> messages);

    void showLoadMoreResult(final boolean isSuccess, final String message);

    /**
     * 设置 上啦刷新的状态
     */

    void setLoadMoreState(boolean hasMore, boolean showLoadMore);

    void showEmpty();

}
