/*
 * Holds an article's link data, with a choice between two URL fields.
 */
package com.alnolia.bangtiao.article.model.entity;

import android.text.TextUtils;

public class ArticleH5Entity {
    public int id;
    public int type;
    public Url url;

    public ArticleH5Entity() {
        url = new Url();
    }

    public class Url {
        public String tb_link = "";

        public String spread_android = "";

        /**
         * Returns spread_android unless it is null or empty, in which case tb_link is used.
         */
        public String getLink() {
            return TextUtils.isEmpty(spread_android) ? tb_link : spread_android;
        }
    }
}
