/*
 * Loads both sections of the collection overview and removes collected items. Content comes from
 * getFavour and is reported through onContentLoaded. Products come from getFavourGoods and are
 * reported through onProductLoaded. A deletion from deleteFavour is reported through
 * onCollectDeleted. Unlike the paged requests, the page number does not route anything: each
 * section always reports to the same method. Each call subscribes on its own, so the two sections
 * arrive in whichever order the API delivers them. Errors arrive as "", and without a callback,
 * results are dropped.
 */
package com.alnolia.bangtiao.collect.modle.request;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;

public class CollectRequest implements CollectLoader {

    private CollectCallback callback = null;

    public void setCallback(CollectCallback callback) {
        this.callback = callback;
    }

    /**
     * The content section; "" on error.
     */
    @Override
    public void loadCollectList(int page, int perPage) {
        BangtiaoApi.getInstance().getFavour(page, perPage).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                // The callback is read when the response arrives, so it may have been cleared
                // since the request was made.
                if (callback != null)
                    callback.onContentLoaded(result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callback != null)
                    callback.onContentLoaded("");
            }
        });
    }

    /**
     * The product section; "" on error.
     */
    @Override
    public void loadProductList(int page, int perPage) {
        // Same pattern as the content section, using the goods endpoint and onProductLoaded.
        BangtiaoApi.getInstance().getFavourGoods(page, perPage).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                if (callback != null)
                    callback.onProductLoaded(result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callback != null)
                    callback.onProductLoaded("");
            }
        });
    }

    @Override
    public void deleteCollect(int id, int objectType) {
        // Failure reports an empty string to onCollectDeleted, just as the page loads do.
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

    public interface CollectCallback {
        void onProductLoaded(String response);

        void onContentLoaded(String response);

        void onCollectDeleted(String response);
    }
}
