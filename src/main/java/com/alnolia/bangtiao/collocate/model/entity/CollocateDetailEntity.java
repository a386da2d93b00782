package com.alnolia.bangtiao.collocate.model.entity;

import com.alnolia.bangtiao.product.model.entity.SingleProductListEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;
import com.alnolia.bangtiao.stylist.model.entity.TagEntity;
import com.alnolia.base.share.model.entity.ShareEntity;
import com.alnolia.common.util.TimeFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * A collocation with its poster, stylist, tags and products; fields default to non-null values.
 */
public class CollocateDetailEntity {
    public int id;
    public String title = "";
    public String poster = "";
    public String desc = "";
    public String label = "";
    public int audited_at;
    public int has_favour;
    public StylistEntity designer = new StylistEntity();
    public ShareEntity share = new ShareEntity();
    public List<TagEntity> styles = new ArrayList<>();
    public List<Product> goods = new ArrayList<>();

    /**
     * audited_at is in epoch seconds.
     */
    public String getAudited_at() {
        // 1000L keeps the product in long. For example, 1,500,000,000 s gives 1,500,000,000,000
        // ms, far beyond the int limit of 2,147,483,647.
        return TimeFormat.format(audited_at * 1000L, TimeFormat.DATE_PATTERN);
    }

    /**
     * A product of the collocation, the same shape as a single-product list item.
     */
    public static class Product extends SingleProductListEntity {
    }
}
