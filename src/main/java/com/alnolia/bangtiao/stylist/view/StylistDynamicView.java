/*
 * Callbacks for a paged list of stylist dynamics: replace or append entries, end a refresh or
 * load-more with a has-more flag, and show error or empty states.
 */
package com.alnolia.bangtiao.stylist.view;

import com.alnolia.bangtiao.stylist.model.entity.StylistDynamicEntity;

import java.util.List;

public interface StylistDynamicView {
    public void showDynamics(List<StylistDynamicEntity> dynamicList);

    public void appendDynamics(List<StylistDynamicEntity> dynamicList);

    public void finishDynamicLoad(boolean isRefresh, boolean hasMore);

    public void showDynamicError(boolean isRefresh, String msg);

    public void showDynamicEmpty();
}
