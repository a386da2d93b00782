/*
 * Callbacks for a combined collection screen: refreshed or appended MyCollectEntity items, load
 * success with hasNext, failures, an empty result and product-deletion results.
 */
package com.alnolia.bangtiao.collect.view;

import com.alnolia.bangtiao.collect.modle.entity.MyCollectEntity;

import java.util.List;

public interface MyCollectView {
    void onRefreshData(List<MyCollectEntity> items);
    void onLoadFailed(boolean isRefresh, String errorMsg);
    void onLoadSuccess(boolean isRefresh, boolean hasNext);
    void onLoadMoreData(List<MyCollectEntity> items);
    void onDeleteResult(boolean success, String errorMsg);
    void onEmpty();
}
