/*
 * Callbacks that deliver collocate tags, a message, the end of loading or an empty state to a
 * screen.
 */
package com.alnolia.bangtiao.collocate.view;

import com.alnolia.bangtiao.collocate.model.entity.CollocateTagEntity;

import java.util.List;

public interface CollocateTagView {

    void showMessage(String message);

    void showTags(List<CollocateTagEntity> tags);

    void hideLoading();

    void showEmpty();

}
