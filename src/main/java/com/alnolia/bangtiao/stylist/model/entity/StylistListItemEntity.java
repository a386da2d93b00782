/*
 * One content entry in a designer's list, identified by id and type.
 */
package com.alnolia.bangtiao.stylist.model.entity;

public class StylistListItemEntity {

    public int id;
    public int type;

    public String title = "";
    public String home_cover_image = "";
}
