/*
 * Callbacks for the stylist detail page: show a loaded stylist, show an error, or end loading.
 */
package com.alnolia.bangtiao.stylist.view;

import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;

public interface StylistView {
    public void showStylist(StylistEntity stylistEntity);

    public void showError(String msg);

    public void hideLoading();
}
