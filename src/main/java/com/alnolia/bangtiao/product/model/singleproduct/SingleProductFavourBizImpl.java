/*
 * Loads a sorted goods page and adds or removes favourites, passing each raw string reply to one
 * registered callback. Page results go to a first-page callback or a next-page callback, depending
 * on isFinal. Adds and removes both report through onFavourChanged, so that callback alone does
 * not say which change finished. Failures are logged and delivered as an empty string, and replies
 * are dropped while no listener is set.
 */
package com.alnolia.bangtiao.product.model.singleproduct;

import android.util.Log;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

import io.reactivex.functions.Consumer;

public class SingleProductFavourBizImpl implements SingleProductFavourBiz {
    /**
     * The tag is taken from the class name, so it follows a rename of the class.
     */
    private static final String TAG = SingleProductFavourBizImpl.class.getSimpleName();

    /**
     * This stays null until setListener is called; any reply that arrives before then is
     * discarded.
     */
    private SingleProductFavourCallback listener = null;

    public interface SingleProductFavourCallback {
        void onFavourLoaded(String data);

        void onFavourNextPageLoaded(String data);

        void onFavourChanged(String data);
    }

    public void setListener(SingleProductFavourCallback listener) {
        this.listener = listener;
    }

    /**
     * isFinal 1 goes to onFavourLoaded and any other value goes to onFavourNextPageLoaded, on both
     * success and failure.
     */
    @Override
    public void loadFavour(final int isFinal) {
        // isFinal is also the request argument, so the server's page and the choice of callback
        // both depend on it.
        BangtiaoApi.getInstance().getSortedGoodsPage(isFinal)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        if (listener != null) {
                            if (isFinal == 1) {
                                listener.onFavourLoaded(data);
                            } else {
                                listener.onFavourNextPageLoaded(data);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        Log.i(TAG, "accept: " + error.getMessage());
                        if (listener != null) {
                            if (isFinal == 1) {
                                listener.onFavourLoaded("");
                            } else {
                                listener.onFavourNextPageLoaded("");
                            }
                        }
                    }
                });
    }

    /**
     * Callers pass (id, type), but the API takes (type, id); for example, removeFavour(17, 4)
     * calls removeFavourite(4, 17).
     */
    @Override
    public void removeFavour(int id, int type) {
        BangtiaoApi.getInstance().removeFavourite(type, id)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        if (listener != null) {
                            listener.onFavourChanged(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        Logger.log(TAG, "deleteCollect,error:" + error.getMessage());
                        if (listener != null) {
                            // An empty string marks failure for onFavourChanged, the same as the
                            // other callbacks use.
                            listener.onFavourChanged("");
                        }
                    }
                });
    }

    /**
     * Works the same way as removeFavour, with the same swap of argument order when calling
     * addFavourite.
     */
    @Override
    public void addFavour(int id, int type) {
        BangtiaoApi.getInstance().addFavourite(type, id)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        if (listener != null) {
                            listener.onFavourChanged(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        Logger.log(TAG, "deleteCollect,error:" + error.getMessage());
                        if (listener != null) {
                            listener.onFavourChanged("");
                        }
                    }
                });
    }
}
