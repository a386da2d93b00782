/*
 * Loads pages of collected content through BangtiaoApi.getFavour and passes the raw response
 * string to an optional callback. Page 1 and later pages go to different callback methods. Any
 * error is turned into "", so callbacks must treat an empty response as a failure. With no
 * callback set, results are dropped.
 */
package com.alnolia.bangtiao.collect.modle.request;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;

public class CollectListRequest implements CollectListLoader {

    private CollectListCallback callback = null;

    public void setCallback(CollectListCallback callback) {
        this.callback = callback;
    }

    /**
     * Page 1 is reported through onFirstPageLoaded, later pages through onNextPageLoaded; "" on error.
     */
    @Override
    public void loadCollectList(final int page, int perPage) {
        BangtiaoApi.getInstance().getFavour(page, perPage).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                deliver(page, result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                deliver(page, "");
            }
        });
    }

    /**
     * The callback is checked when the response arrives, not when the request is made. Clearing it
     * in between silences the request. Page 1 goes to onFirstPageLoaded and any other page to
     * onNextPageLoaded, so page 3 goes to onNextPageLoaded.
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

    public interface CollectListCallback {
        void onFirstPageLoaded(String response);

        void onNextPageLoaded(String response);
    }
}
