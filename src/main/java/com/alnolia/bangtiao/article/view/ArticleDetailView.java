/*
 * Callbacks the article detail presenter uses to drive the screen's loading, error, empty, content
 * and favour states.
 */
package com.alnolia.bangtiao.article.view;

import com.alnolia.bangtiao.article.model.entity.ArticleDetailEntity;

/**
 * 文章详情view分层
 */
public interface ArticleDetailView {
    void showError(String err);
    void showEmpty();
    void showContent();

    void showDetail(ArticleDetailEntity entity);
    void onFavourChanged(int favourState, String err);
}
