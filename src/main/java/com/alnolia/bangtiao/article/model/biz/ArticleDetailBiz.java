/*
 * Declares the two article-detail operations: loading one article and changing its favourite
 * state.
 */
package com.alnolia.bangtiao.article.model.biz;

public interface ArticleDetailBiz {

    void loadDetail(int id);

    void setCollected(int id, boolean collected);
}
