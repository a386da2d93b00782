/*
 * Bridges article-detail requests to BangtiaoApi and hands each raw response string to a single
 * registered DetailListener. loadDetail fetches the article body and setCollected adds or removes
 * the favourite. Each request subscribes with a success consumer and an error consumer. Both error
 * consumers log and then report an empty string, so the listener tells failure apart from a
 * response by emptiness alone. The listener is held in a plain field and may be cleared at any
 * time, so every callback checks it for null before use.
 */
package com.alnolia.bangtiao.article.model.biz;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

public class ArticleDetailBizImpl implements ArticleDetailBiz {

    /**
     * Log tag passed to Logger on every failed request.
     */
    private final String tag = "IArticleDetailBizImpl";
    /**
     * Set through setListener; while it is null, results are dropped after logging.
     */
    public DetailListener listener;

    public ArticleDetailBizImpl() {
    }

    public void setListener(DetailListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadDetail(int id) {
        BangtiaoApi.getInstance().getArticleBase(id)
                .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                // The listener can be cleared while the request is in flight, for
                                // example when the owning presenter is released, so the result is
                                // discarded rather than delivered.
                                if (listener != null) {
                                    listener.onDetailLoaded(s);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.error(tag, "getDetail,error:" + throwable.getMessage());
                                if (listener != null) {
                                    listener.onDetailLoaded("");
                                }
                            }
                        });
    }

    @Override
    public void setCollected(int id, boolean collected) {
        // true adds the article to favourites and false removes it; both branches deliver through
        // onCollectChanged, so the listener gets no indication of which one ran.
        if (collected) {
            BangtiaoApi.getInstance().addFavourite(3, id)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            if (listener != null) {
                                listener.onCollectChanged(s);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.error(tag, "postCollect,error:" + throwable.getMessage());
                            if (listener != null) {
                                listener.onCollectChanged("");
                            }
                        }
                    });
        } else {
            BangtiaoApi.getInstance().removeFavourite(3, id)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            if (listener != null) {
                                listener.onCollectChanged(s);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.error(tag, "deleteCollect,error:" + throwable.getMessage());
                            if (listener != null) {
                                listener.onCollectChanged("");
                            }
                        }
                    });
        }
    }

    public interface DetailListener {
        void onDetailLoaded(String detailData);

        void onCollectChanged(String collectData);
    }
}
