/*
 * Callbacks for the stylist list page: the last-stylist header, replacing or appending list pages,
 * ending a refresh or load-more with a has-more flag, error and empty states, and the banners.
 */
package com.alnolia.bangtiao.stylist.view;

import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistListEntity;
import com.alnolia.common.widget.cycleview.CycleEntity;

import java.util.List;

public interface StylistListView {
    public void showLastStylist(StylistEntity stylist);

    public void showList(List<StylistListEntity> list);

    public void appendList(List<StylistListEntity> list);

    public void finishListLoad(boolean isRefresh, boolean hasMore);

    public void showListError(boolean isRefresh, String msg);

    public void showListEmpty();

    public void showBanners(boolean isRefresh, List<CycleEntity> list, String msg);

}
