/*
 * Contract for loading a stylist's dynamic posts by id and a type code.
 */
package com.alnolia.bangtiao.stylist.model.biz;

public interface StylistDynamicBiz {

    void loadStylistDynamic(int id, int type);
}
