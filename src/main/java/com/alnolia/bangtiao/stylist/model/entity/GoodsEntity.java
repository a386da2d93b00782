/*
 * A purchasable item whose link and price text are derived on read.
 */
package com.alnolia.bangtiao.stylist.model.entity;

import android.text.TextUtils;

public class GoodsEntity {

    public int id;
    public String image = "";
    public String name = "";
    public String price = "0";
    public String tb_link = "";
    public String spread_android = "";

    /**
     * Uses spread_android unless it is null or empty, then falls back to tb_link.
     */
    public String getLink() {
        return TextUtils.isEmpty(spread_android) ? tb_link : spread_android;
    }

    /**
     * The stored text is prefixed unchanged, so the default "0" shows as "¥ 0".
     */
    public String getPrice() {
        return "¥ " + price;
    }
}
