/*
 * Callbacks the product list presenter uses to report page loads, empty results and favour results
 * to its view; isRefresh separates first-page results from load-more results.
 */
package com.alnolia.bangtiao.product.view;

import com.alnolia.bangtiao.product.model.entity.SingleProductListEntity;

import java.util.List;

public interface SingleProductListView {

    void onLoadError(boolean isRefresh, String error);

    void showEmpty();

    void onLoadSuccess(boolean isRefresh, boolean isPage);

    void showProducts(List<SingleProductListEntity> products);

    void appendProducts(List<SingleProductListEntity> products);

    void onFavourResult(int result, String msg, int pos);

}
