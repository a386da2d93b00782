package com.alnolia.bangtiao.collect.modle.request;

/**
 * Pages of the collected products, and taking one out of the collection.
 */
public interface CollectProductLoader {
    /**
     * page starts at 1, and page 1 is reported as a fresh list.
     */
    void loadProductList(int page, int perPage);

    void deleteCollect(int id, int objectType);
}
