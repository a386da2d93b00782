/*
 * Callbacks for the collected-products screen, implemented by CollectProductFragment. They report
 * paging outcomes with isRefresh and hasNext, an empty result, refreshed or appended products, and
 * the result of deleting one product.
 */
package com.alnolia.bangtiao.collect.view;

import com.alnolia.bangtiao.collect.modle.entity.CollectProductEntity;

import java.util.List;

public interface CollectProductView {
    void onLoadFailed(boolean isRefresh, String errorMsg);
    void onLoadSuccess(boolean isRefresh, boolean hasNext);
    void onEmpty();
    void onRefreshData(List<CollectProductEntity> products);
    void onLoadMoreData(List<CollectProductEntity> products);
    void onDeleteResult(boolean success, String errorMsg);
}
