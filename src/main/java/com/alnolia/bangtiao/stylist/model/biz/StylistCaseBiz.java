/*
 * Contract for loading a stylist's cases by id and a type code.
 */
package com.alnolia.bangtiao.stylist.model.biz;

public interface StylistCaseBiz {

    void loadStylistCase(int id, int type);
}
