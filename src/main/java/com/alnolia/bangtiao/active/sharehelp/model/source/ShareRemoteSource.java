/*
 * Requests poster data from the remote API and hands the raw response string to a single
 * registered callback. A failed request is reported as an empty string, so the callback gets the
 * same signal for a failure and for an empty body.
 */
package com.alnolia.bangtiao.active.sharehelp.model.source;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;

public class ShareRemoteSource implements ShareDataSource {

    /**
     * Null until setCallback runs; results that arrive while it is null are dropped.
     */
    private ShareCallback callback = null;

    public interface ShareCallback {
        void onResponse(String data);
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadPoster(String orderId, int activityId) {
        BangtiaoApi.getInstance().shareActivity(orderId, activityId).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (callback != null) {
                    callback.onResponse(s);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callback != null) {
                    callback.onResponse("");
                }
            }
        });
    }


}
