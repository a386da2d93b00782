/*
 * Callbacks for a view that shows product tags: a list of tags, an error message, or a switch
 * between content and empty states.
 */
package com.alnolia.bangtiao.product.view;

import com.alnolia.bangtiao.product.model.entity.SingleProductTagEntity;

import java.util.List;

public interface SingleProductTagView {

    void showTags(List<SingleProductTagEntity> productTagEntities);

    void showError(String errorMsg);

    void showTagsContent();

    void showTagsEmpty();
}
