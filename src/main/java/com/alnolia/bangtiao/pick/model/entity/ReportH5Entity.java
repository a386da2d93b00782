/*
 * Holds the data a click in the report page's H5 view sends back, with a nested Url that picks
 * which link to open.
 */
package com.alnolia.bangtiao.pick.model.entity;

import android.text.TextUtils;

/**
 * 报告页H5点击传回的数据：type 0 购买链接，1 造型师，3 再次帮我选（level 1/2/3）
 */
public class ReportH5Entity {
    private int id;
    private int type;
    private int level;
    private Url url = new Url();

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public Url getUrl() {
        return url;
    }

    public static class Url {
        private String tb_link = "";
        private String spread_android = "";

        public String getLink() {
            // Uses spread_android when it is set and falls back to tb_link only when
            // spread_android is null or empty, so a reply with both links opens spread_android.
            return TextUtils.isEmpty(spread_android) ? tb_link : spread_android;
        }
    }
}
