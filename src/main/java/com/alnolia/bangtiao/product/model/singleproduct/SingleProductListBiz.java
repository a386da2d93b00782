/*
 * Declares paged loading of goods for a tag and toggling a product's favourite state.
 */
package com.alnolia.bangtiao.product.model.singleproduct;

public interface SingleProductListBiz {
    void loadList(int isFinal, int tagId, int page);

    void updateCollect(int id, boolean collect);
}
