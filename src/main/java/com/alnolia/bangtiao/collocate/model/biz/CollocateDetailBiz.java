package com.alnolia.bangtiao.collocate.model.biz;

/**
 * Collocation detail and the favourites on it and on its products.
 */
public interface CollocateDetailBiz {
    void getDetail(int id);

    /**
     * add true puts the collocation in the favourites and false removes it.
     */
    void collect(int id, boolean add);

    void collectGoods(int productId, boolean add);
}
