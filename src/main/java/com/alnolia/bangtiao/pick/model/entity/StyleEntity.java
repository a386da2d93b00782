/*
 * Read-only style option whose image and name start as empty strings rather than null.
 */
package com.alnolia.bangtiao.pick.model.entity;

/**
 * 风格：id、图片、名称
 */
public class StyleEntity {
    private int id;
    private String image = "";
    private String name = "";

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
