/*
 * Contract for the list screen's three loads: latest order, a stylist page, banners.
 */
package com.alnolia.bangtiao.stylist.model.biz;

public interface StylistListBiz {

    void loadLastOrder();

    void loadStylistList(int id);

    void loadActivityBanner();
}
