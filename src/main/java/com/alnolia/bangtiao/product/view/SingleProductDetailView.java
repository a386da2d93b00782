/*
 * Callbacks a product-series presenter uses to report back: detail and product pages (first page
 * or appended), empty and failed loads, and favour results, where SingleProductDetailActivity
 * treats a negative hasFavour as failure and shows errMsg.
 */
package com.alnolia.bangtiao.product.view;

import com.alnolia.bangtiao.product.model.entity.SingleProductDetailEntity;
import com.alnolia.bangtiao.product.model.entity.SingleProductListEntity;

import java.util.List;

public interface SingleProductDetailView {

    void onLoadFailed(boolean firstPage, String message);


    void showEmpty();


    void onListLoaded(boolean firstPage, boolean hasMore);


    void showDetail(SingleProductDetailEntity detail);


    void showProductList(List<SingleProductListEntity> entities);


    void appendProductList(List<SingleProductListEntity> entities);


    void onFavourChanged(int hasFavour, String errMsg);


    void onItemFavourChanged(int hasFavour, String errMsg, int favourIndex);
}
