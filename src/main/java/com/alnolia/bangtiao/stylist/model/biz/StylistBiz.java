/*
 * Contract for requesting one stylist's profile by id, delivering results elsewhere.
 */
package com.alnolia.bangtiao.stylist.model.biz;

public interface StylistBiz {

    void loadStylistInfo(int id);
}
