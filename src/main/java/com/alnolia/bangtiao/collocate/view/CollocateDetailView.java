/*
 * Callbacks through which a collocate-detail screen receives a loaded detail entity, a message, an
 * error (by code or by type with request id), the end of loading, or an empty state.
 */
package com.alnolia.bangtiao.collocate.view;

import com.alnolia.bangtiao.collocate.model.entity.CollocateDetailEntity;

/**
 * @Title: CollocateDetailView
 * @Package com.alnolia.bangtiao.collocate.view
 */

public interface CollocateDetailView {

    void showMessage(String message);

    void showDetail(CollocateDetailEntity detail);

    void showError(int code, String message);

    void showErrorWithType(int errorType, String message, int reqId);

    void hideLoading();

    void showEmpty();

}
