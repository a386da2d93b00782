package com.alnolia.bangtiao.collect.modle.request;

/**
 * The two sections of the collection overview, and taking a product out of the collection.
 */
public interface CollectLoader {
    void loadCollectList(int page, int perPage);

    void loadProductList(int page, int perPage);

    /**
     * id and objectType together pick the collected item to remove.
     */
    void deleteCollect(int id, int objectType);
}
