/*
 * Callbacks for a content-collection screen: failure or success of a refresh or next page (with
 * hasNext), an empty result, and replaced or appended CollectContentEntity lists.
 */
package com.alnolia.bangtiao.collect.view;

import com.alnolia.bangtiao.collect.modle.entity.CollectContentEntity;

import java.util.List;

public interface CollectContentView {
    void onLoadFailed(boolean isRefresh, String errorMsg);
    void onLoadSuccess(boolean isRefresh, boolean hasNext);
    void onEmpty();
    void onRefreshData(List<CollectContentEntity> contents);
    void onLoadMoreData(List<CollectContentEntity> contents);
}
