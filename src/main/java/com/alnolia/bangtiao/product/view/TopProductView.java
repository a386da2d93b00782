/*
 * Callbacks for a top-products screen: load errors split by refresh or load-more, the empty state,
 * a loaded page of ranked products, and a count.
 */
package com.alnolia.bangtiao.product.view;

import com.alnolia.bangtiao.product.model.entity.TopProductEntity;

public interface TopProductView {

    void onLoadError(boolean isRefresh, String error);

    void showEmpty();

    void showTopProduct(boolean isRefresh, boolean isPage, TopProductEntity topProductEntity);

    void showCount(int count);
}
