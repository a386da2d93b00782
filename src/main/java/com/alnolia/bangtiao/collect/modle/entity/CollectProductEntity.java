/*
 * A collected product row: its id, name, summary, price, image and two links.
 */
package com.alnolia.bangtiao.collect.modle.entity;

import android.text.TextUtils;

/**
 * One collected goods item of GET /favour/goods.
 */
public class CollectProductEntity extends MyCollectEntity {
    public int id;
    public String name = "";
    public String summary = "";
    public String price = "0";
    public String image = "";
    public String tb_link = "";
    public String spread_android = "";

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    /**
     * Uses spread_android when it has text and falls back to tb_link when it is null or empty.
     */
    public String getLink() {
        if (TextUtils.isEmpty(spread_android)) {
            return tb_link;
        } else {
            return spread_android;
        }
    }

    /**
     * Marks the row as a product card (layout type 1).
     */
    public void setLayoutType() {
        layoutType = 1;
    }
}
