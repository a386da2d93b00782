/*
 * Fetches goods for a navigation tag page by page and toggles a product's favourite state, handing
 * each raw string reply to one registered callback. List results go to onListLoaded or
 * onNextPageLoaded depending on isFinal. Each favourite toggle reports back through
 * onCollectUpdated together with the product id. Errors are logged and passed on as empty strings,
 * and replies are dropped while no listener is set.
 */
package com.alnolia.bangtiao.product.model.singleproduct;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

import io.reactivex.functions.Consumer;

public class SingleProductListBizImpl implements SingleProductListBiz {
    private final String tag = "ISingleProductListBizImpl";
    private SingleProductListCallback listener;

    public interface SingleProductListCallback {
        void onListLoaded(String data);

        void onCollectUpdated(String data, int id);

        void onNextPageLoaded(String data);
    }

    public void setListener(SingleProductListCallback listener) {
        this.listener = listener;
    }

    /**
     * isFinal both goes to the request and picks the callback: 1 goes to onListLoaded and anything
     * else to onNextPageLoaded.
     */
    @Override
    public void loadList(final int isFinal, int tagId, int page) {
        // tagId and page are passed straight through without range checks, so their meaning and
        // valid values are whatever the API expects.
        BangtiaoApi.getInstance().getNavGroupGoods(isFinal, tagId, page)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        if (listener != null) {
                            if (isFinal == 1) {
                                listener.onListLoaded(data);
                            } else {
                                listener.onNextPageLoaded(data);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        Logger.log(tag, "getList,error:" + error.getMessage());
                        if (listener != null) {
                            // The failure branch keeps the same isFinal split as success, so both
                            // callbacks must handle an empty string.
                            if (isFinal == 1) {
                                listener.onListLoaded("");
                            } else {
                                listener.onNextPageLoaded("");
                            }
                        }
                    }
                });
    }

    /**
     * Uses favourite kind 4 and captures id as final so both consumers can echo it; for example,
     * removing id 9 ends in onCollectUpdated(data, 9) on success or onCollectUpdated("", 9) on
     * failure.
     */
    @Override
    public void updateCollect(final int id, boolean collect) {
        if (collect) {
            BangtiaoApi.getInstance().addFavourite(4, id)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String data) throws Exception {
                            if (listener != null) {
                                listener.onCollectUpdated(data, id);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            Logger.log(tag, "postCollect,error:" + error.getMessage());
                            if (listener != null) {
                                // Reporting the id on failure tells the listener which item's
                                // toggle did not go through.
                                listener.onCollectUpdated("", id);
                            }
                        }
                    });

        } else {
            BangtiaoApi.getInstance().removeFavourite(4, id)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String data) throws Exception {
                            if (listener != null) {
                                listener.onCollectUpdated(data, id);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            Logger.log(tag, "deleteCollect,error:" + error.getMessage());
                            if (listener != null) {
                                listener.onCollectUpdated("", id);
                            }
                        }
                    });
        }
    }
}
