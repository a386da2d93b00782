/*
 * Callbacks that drive the stylist-choice screen: the last chosen stylist, banner items, first and
 * further stylist pages, and the end of loading, empty or error states, where isRefresh separates
 * a refresh from a next-page load.
 */
package com.alnolia.bangtiao.main.view;

import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistListEntity;
import com.alnolia.common.widget.cycleview.CycleEntity;

import java.util.List;

public interface ChooseView {
    void showStylists(List<StylistListEntity> lists);

    void showStylist(boolean hasChooseStylist, StylistEntity lastStylist);

    void showError(boolean isRefresh, String error);

    void showCycles(boolean hasCycles, List<CycleEntity> cycles, String error);

    void finishLoading(boolean isRefresh, boolean canLoad);

    void appendStylists(List<StylistListEntity> lists);

    void showEmpty();
}
