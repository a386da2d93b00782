/*
 * Callbacks that the list screen implements to receive page results, failure messages, the empty
 * state, replaced or appended rows, and favourite outcomes.
 */
package com.alnolia.bangtiao.wearToday.view;

import com.alnolia.bangtiao.wearToday.model.entity.WearEntity;

import java.util.List;

public interface WearTodayView {
    void onRefreshResult(boolean isRefresh, String msg);

    void showEmpty();

    void onPageLoaded(boolean isRefresh, boolean hasMore);

    void showWearList(List<WearEntity> wears);

    void appendWearList(List<WearEntity> wears);

    void onCollectResult(int favour, String msg, int position);
}
