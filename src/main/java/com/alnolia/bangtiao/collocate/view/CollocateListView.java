/*
 * Callbacks for a paged collocate list; isRefresh says whether the first page or a following one
 * finished, and haveMore whether another page may be requested.
 */
package com.alnolia.bangtiao.collocate.view;

import com.alnolia.bangtiao.collocate.model.entity.CollocateListEntity;

import java.util.List;

/**
 * @Title: CollocateListView
 * @Package com.alnolia.bangtiao.collocate.view
 */

public interface CollocateListView {

    void onLoadFailed(boolean isRefresh, String error);

    void finishRefresh(boolean isRefresh, boolean haveMore);

    void showList(List<CollocateListEntity> collocates);

    void appendList(List<CollocateListEntity> collocates);

    void showEmpty();

}
