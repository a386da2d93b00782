/*
 * A dynamic post carrying tags, goods and a type, with its cover derived lazily.
 */
package com.alnolia.bangtiao.stylist.model.entity;

import java.util.ArrayList;
import java.util.List;

public class StylistDynamicEntity {

    public String title = "";
    public String home_cover_image = "";
    public List<TagEntity> styles = new ArrayList<>();
    public int id;

    public List<GoodsEntity> goods = new ArrayList<>();

    public int type;

    /**
     * Public, so a cover assigned directly is returned by getCoverEntity as is.
     */
    public CoverEntity coverEntity;

    public int is_example;

    /**
     * Copies title, image and is_example into a new cover only when none exists yet; later field
     * changes do not update the cached cover.
     */
    public CoverEntity getCoverEntity() {
        if (coverEntity != null) return coverEntity;

        coverEntity = new CoverEntity();
        coverEntity.title = title;
        coverEntity.url = home_cover_image;
        coverEntity.is_example = is_example;

        return coverEntity;
    }
}
