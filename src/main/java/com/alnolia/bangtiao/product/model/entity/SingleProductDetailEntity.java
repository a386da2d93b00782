/*
 * Holds the fields of one product detail. The strings and nested objects start out non-null, and
 * the audit time is kept as an int of seconds.
 */
package com.alnolia.bangtiao.product.model.entity;

import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;
import com.alnolia.base.share.model.entity.ShareEntity;
import com.alnolia.common.util.TimeFormat;

public class SingleProductDetailEntity {
    public String title = "";
    public String detail_cover_image = "";
    public String summary = "";
    public int audited_at;
    public String label = "";
    public StylistEntity designer = new StylistEntity();
    public ShareEntity share = new ShareEntity();
    public int has_favour;
    public int id;

    public String getAudited_at() {
        // The long literal keeps the millisecond product from overflowing int; for example,
        // 1,700,000,000 seconds times 1000 is far beyond the int range.
        return TimeFormat.format(audited_at * 1000L, TimeFormat.DATE_PATTERN);
    }
}
