/*
 * A named tag, used as a style on dynamic posts.
 */
package com.alnolia.bangtiao.stylist.model.entity;

public class TagEntity {

    public int id;
    public String name = "";
}
