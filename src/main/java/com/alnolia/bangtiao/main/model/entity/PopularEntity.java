/*
 * Holds one page of goods results with carousel images and paging numbers; each item builds its
 * display price and outgoing link from its own fields.
 */
package com.alnolia.bangtiao.main.model.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PopularEntity {
    public List<GoodsEntity> items = new ArrayList<GoodsEntity>();
    /**
     * 轮播图的图片
     */
    public List<String> banners = new ArrayList<String>();
    public int current_page;
    public int per_page;
    public int total;
    public int has_next_page;

    public class GoodsEntity {
        public String image = "";
        public String price = "0";
        public String name = "";
        public String tb_link = "";
        public String spread_android = "";
        public int id;
        public int listed;  //是否上架
        public int has_favour;  //是否已收藏

        public String tao_token;//淘口令
        public String summary;
        public String sell_count;

        /**
         * 优先使用spread_android，为空时使用tb_link
         */
        public String getLink() {
            // TextUtils.isEmpty treats null and "" alike, so a null spread_android also falls back
            // to tb_link.
            return TextUtils.isEmpty(spread_android) ? tb_link : spread_android;
        }

        public String getPrice() {
            // Puts the currency sign and a space before the raw string, so the default "0" shows
            // as "¥ 0".
            return "¥ " + price;
        }
    }
}
