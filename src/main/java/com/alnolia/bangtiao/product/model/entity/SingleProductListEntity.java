/*
 * Holds one product list entry. getLink prefers spread_android over tb_link, and getPrice puts a
 * currency sign in front of the raw price text.
 */
package com.alnolia.bangtiao.product.model.entity;

import android.text.TextUtils;

public class SingleProductListEntity {
    public String image = "";
    public String name = "";
    public String price = "0";
    public String summary = "";
    public String tb_link = "";
    public String spread_android = "";
    public int has_favour;
    public int id;
    public String sell_count;

    public String getLink() {
        // A null or empty spread_android falls back to tb_link, which may itself be empty.
        if (TextUtils.isEmpty(spread_android)) {
            return tb_link;
        } else {
            return spread_android;
        }
    }

    public String getPrice() {
        // A price of "12.5" is shown as "¥ 12.5".
        return "¥ " + price;
    }

    public String getSell_count() {
        return sell_count;
    }
}
