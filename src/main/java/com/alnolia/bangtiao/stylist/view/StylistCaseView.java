/*
 * Callbacks for a paged list of stylist cases: replace or append items, end a refresh or load-more
 * with a has-more flag, and show error or empty states.
 */
package com.alnolia.bangtiao.stylist.view;

import com.alnolia.bangtiao.stylist.model.entity.StylistCaseEntity;

import java.util.List;

public interface StylistCaseView {
    public void showCases(List<StylistCaseEntity> caseEntities);

    public void appendCases(List<StylistCaseEntity> caseEntities);

    public void finishCaseLoad(boolean isRefresh, boolean hasMore);

    public void showCaseError(boolean isRefresh, String msg);

    public void showCaseEmpty();
}
