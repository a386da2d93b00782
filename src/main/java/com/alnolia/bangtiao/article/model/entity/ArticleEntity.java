/*
 * Holds one article list item and derives from it the CoverEntity used to draw its cover.
 */
package com.alnolia.bangtiao.article.model.entity;

import com.alnolia.bangtiao.stylist.model.entity.CoverEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;

public class ArticleEntity {

    public int id;
    public int is_example;
    public String home_cover_image = "";
    public String title = "";
    public int audited_at;
    public StylistEntity designer;

    private CoverEntity coverEntity;

    public ArticleEntity() {
        designer = new StylistEntity();
    }

    /**
     * Builds the cover once from the image, title, example flag and audit time, then caches it, so
     * later changes to those fields do not reach the returned object.
     */
    public CoverEntity getCoverEntity() {
        if (coverEntity == null) {
            coverEntity = new CoverEntity();
            coverEntity.url = home_cover_image;
            coverEntity.title = title;
            coverEntity.is_example = is_example;
            coverEntity.audited_at = audited_at;
        }
        return coverEntity;
    }
}
