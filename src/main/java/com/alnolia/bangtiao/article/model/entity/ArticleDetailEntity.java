/*
 * Parsed fields of one article's detail.
 */
package com.alnolia.bangtiao.article.model.entity;

import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;
import com.alnolia.base.share.model.entity.ShareEntity;

public class ArticleDetailEntity {

    public int id;
    public String url = "";
    public String label = "";
    public StylistEntity designer;
    public int is_example;
    public ShareEntity share;
    public int is_favour;

    /**
     * Creates the nested designer and share objects up front, so they are non-null whenever the
     * parser leaves those keys absent.
     */
    public ArticleDetailEntity() {
        designer = new StylistEntity();
        share = new ShareEntity();
    }
}
