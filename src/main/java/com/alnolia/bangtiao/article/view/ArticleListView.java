/*
 * Callbacks an article list presenter uses to show, append or empty the list and report refresh
 * and load-more progress.
 */
package com.alnolia.bangtiao.article.view;

import com.alnolia.bangtiao.article.model.entity.ArticleEntity;

import java.util.List;

/**
 * 文章列表view分层
 */
public interface ArticleListView {
    void showArticles(List<ArticleEntity> articleEntityList);
    void appendArticles(List<ArticleEntity> articleEntityList);
    void onRefreshComplete(boolean moreData, String errMsg);
    void showEmpty();
    void setLoadMoreState(boolean moreData, boolean loading);
}
