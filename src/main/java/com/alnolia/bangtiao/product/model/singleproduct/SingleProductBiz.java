/*
 * Declares one load operation; the implementation reports its result through a listener callback.
 */
package com.alnolia.bangtiao.product.model.singleproduct;

public interface SingleProductBiz {
    void loadSingleProduct();
}
