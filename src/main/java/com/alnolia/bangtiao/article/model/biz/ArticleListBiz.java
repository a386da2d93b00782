/*
 * Declares loading of the article list one page at a time, by page number.
 */
package com.alnolia.bangtiao.article.model.biz;

public interface ArticleListBiz {

    void loadPage(int nextPage);
}
