package com.alnolia.bangtiao.product.model.singleproduct;

/**
 * Detail-page operations for one goods item; results come back as raw strings through the
 * implementation's callback.
 */
public interface SingleProductDetailBiz {
    void loadDetail(int goodsId);

    void loadList(int goodsId, int type);

    void updateCollect(int goodsId, boolean collect);

    void updateCollectByType(int goodsId, boolean collect);
}
