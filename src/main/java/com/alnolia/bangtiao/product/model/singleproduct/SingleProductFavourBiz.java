/*
 * Declares loading of a paged goods list and adding or removing favourites by id and type.
 */
package com.alnolia.bangtiao.product.model.singleproduct;

public interface SingleProductFavourBiz {
    void loadFavour(int isFinal);

    void removeFavour(int id, int type);

    void addFavour(int id, int type);
}
