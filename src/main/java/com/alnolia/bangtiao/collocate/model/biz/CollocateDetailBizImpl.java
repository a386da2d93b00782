/*
 * Wraps three server requests: the detail fetch, and adding or removing a favourite on either the
 * collocation or one of its products. Each response goes to its own method on one shared
 * DetailCallback. On success the callback gets the response string; on failure the error is logged
 * and the callback gets an empty string. Callers tell success from failure by checking for the
 * empty string.
 */
package com.alnolia.bangtiao.collocate.model.biz;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

/**
 * Fetches a collocation and changes favourites (type 1 for the collocation, type 4 for a product),
 * passing raw JSON to the callback, or an empty string on error.
 */
public class CollocateDetailBizImpl implements CollocateDetailBiz {

    private final String tag = "ICollocateDetailBizImpl";
    /**
     * Shared by all three requests; may be null, in which case results are discarded.
     */
    private DetailCallback callback;

    public CollocateDetailBizImpl() {
    }

    public void setCallback(DetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void getDetail(int id) {
        BangtiaoApi.getInstance().getDesign(id)
                .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                if (callback != null) {
                                    callback.onDetail(s);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.error(tag, "getDetail,error:" + throwable.getMessage());
                                if (callback != null) {
                                    callback.onDetail("");
                                }
                            }
                        });
    }

    @Override
    public void collect(int id, boolean add) {
        // Both handlers are built once and given to whichever request add selects, so adding and
        // removing report through the same onCollect path.
        Consumer<String> onNext = new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (callback != null) {
                    callback.onCollect(s);
                }
            }
        };
        Consumer<Throwable> onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(tag, "collect,error:" + throwable.getMessage());
                if (callback != null) {
                    callback.onCollect("");
                }
            }
        };
        // add true adds a favourite and false removes it; both calls get the same type and id.
        if (add) {
            BangtiaoApi.getInstance().addFavourite(1, id).subscribe(onNext, onError);
        } else {
            BangtiaoApi.getInstance().removeFavourite(1, id).subscribe(onNext, onError);
        }
    }

    /**
     * The product id is handed back with the result so the caller can find the product.
     */
    @Override
    public void collectGoods(final int productId, boolean add) {
        Consumer<String> onNext = new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (callback != null) {
                    // The final productId captured from the enclosing call is returned, so several
                    // product toggles in flight can each be matched to their product.
                    callback.onGoodsCollect(s, productId);
                }
            }
        };
        Consumer<Throwable> onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(tag, "collectGoods,error:" + throwable.getMessage());
                if (callback != null) {
                    callback.onGoodsCollect("", productId);
                }
            }
        };
        if (add) {
            BangtiaoApi.getInstance().addFavourite(4, productId).subscribe(onNext, onError);
        } else {
            BangtiaoApi.getInstance().removeFavourite(4, productId).subscribe(onNext, onError);
        }
    }

    public interface DetailCallback {
        void onDetail(String result);

        void onCollect(String result);

        /**
         * index receives the product id passed to collectGoods, not a list position.
         */
        void onGoodsCollect(String result, int index);
    }
}
