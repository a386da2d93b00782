/*
 * Loads pages of collected goods through BangtiaoApi.getFavourGoods and removes a collected item
 * through deleteFavour. Raw response strings go to an optional ProductListCallback. Page loads are
 * split between page 1 and later pages, and a deletion reports through onCollectDeleted. Every
 * error becomes "", so an empty response means failure. Without a callback, results are dropped.
 */
package com.alnolia.bangtiao.collect.modle.request;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;

public class CollectProductRequest implements CollectProductLoader {

    private ProductListCallback callback = null;

    public void setCallback(ProductListCallback callback) {
        this.callback = callback;
    }

    /**
     * Page 1 is reported through onFirstPageLoaded, later pages through onNextPageLoaded; "" on error.
     */
    @Override
    public void loadProductList(final int page, int perPage) {
        BangtiaoApi.getInstance().getFavourGoods(page, perPage).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                deliver(page, result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An error still reaches the page-matched callback, with an empty string, so the
                // list can end its loading state.
                deliver(page, "");
            }
        });
    }

    /**
     * Routes by page: 1 goes to onFirstPageLoaded and anything else to onNextPageLoaded. The
     * callback is read at delivery time.
     */
    private void deliver(int page, String result) {
        if (callback == null) {
            return;
        }
        if (page == 1) {
            callback.onFirstPageLoaded(result);
        } else {
            callback.onNextPageLoaded(result);
        }
    }

    @Override
    public void deleteCollect(int id, int objectType) {
        // objectType is passed through unchanged with the id. Both success and failure report to
        // onCollectDeleted, failure as "".
        BangtiaoApi.getInstance().deleteFavour(id, objectType).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                if (callback != null)
                    callback.onCollectDeleted(result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callback != null)
                    callback.onCollectDeleted("");
            }
        });
    }

    public interface ProductListCallback {
        void onFirstPageLoaded(String response);

        void onNextPageLoaded(String response);

        void onCollectDeleted(String response);
    }
}
