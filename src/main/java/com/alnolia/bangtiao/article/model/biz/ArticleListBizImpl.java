/*
 * Fetches one page of articles from BangtiaoApi and routes the raw response to an
 * ArticleListListener, choosing onLoad for page 1 and onLoadMore for any other page. Failures are
 * logged and reported as an empty string through the same page-based choice, so a listener sees
 * each error on the callback that matches the request that failed.
 */
package com.alnolia.bangtiao.article.model.biz;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

public class ArticleListBizImpl implements ArticleListBiz{

    final private String tag = "IArticleBizImpl";
    /**
     * Assigned through setListener; while it is null, results and failures go unreported apart
     * from the log line.
     */
    public ArticleListListener listener;

    public ArticleListBizImpl() {
    }

    public void setListener(ArticleListListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadPage(final int page) {
        BangtiaoApi.getInstance().getArticles(page)
                .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                if (listener != null) {
                                    // page 1 is a refresh, later pages are appended
                                    if (page == 1) {
                                        listener.onLoad(s);
                                    } else {
                                        listener.onLoadMore(s);
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.error(tag, "getArticleList:" + throwable.getMessage());
                                if (listener != null) {
                                    // Same routing as the success path, so a failed refresh and a
                                    // failed next page reach different callbacks; for example, a
                                    // failure on page 4 arrives as onLoadMore("").
                                    if (page == 1) {
                                        listener.onLoad("");
                                    } else {
                                        listener.onLoadMore("");
                                    }
                                }
                            }
                        });
    }

    public interface ArticleListListener {

        void onLoad(String listData);

        void onLoadMore(String listData);
    }
}
