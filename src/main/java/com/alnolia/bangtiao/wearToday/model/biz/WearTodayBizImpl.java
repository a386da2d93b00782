/*
 * Sends a favourite add or remove request for one id and reports the outcome to one optional
 * listener. setCollect calls addFavourite when the flag is true and removeFavourite otherwise,
 * with 1 as the first argument in both cases, then subscribes. The success consumer passes on the
 * returned string, and the error consumer logs the error and passes an empty string. Both
 * consumers read the listener field when they run, so a listener set after the request starts
 * still gets the result.
 */
package com.alnolia.bangtiao.wearToday.model.biz;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

public class WearTodayBizImpl implements WearTodayBiz {


    private final String TAG = "IWearTodayBizImpl";

    /**
     * Null until setListener is called; every callback checks it, so a result that arrives while
     * it is unset is dropped.
     */
    private WearTodayBizImpl.CollectListener listener;

    public interface CollectListener {
        void onCollectResult(String result, int position);
    }

    public void setListener(WearTodayBizImpl.CollectListener listener) {
        this.listener = listener;
    }

    /**
     * The id goes back to the listener in the parameter named position, so callers match results
     * by item id, not by list index.
     */
    @Override
    public void setCollect(final int id, boolean b) {
        if (b) {
            BangtiaoApi.getInstance().addFavourite(1, id).subscribe(new Consumer<String>() {
                @Override
                public void accept(String result) throws Exception {
                    if (listener != null) {
                        listener.onCollectResult(result, id);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    Logger.error(TAG, "postCollect,error:" + e.getMessage());
                    // On error the listener gets an empty string in place of a response, together
                    // with the same id.
                    if (listener != null) {
                        listener.onCollectResult("", id);
                    }
                }
            });
        } else {
            BangtiaoApi.getInstance().removeFavourite(1, id).subscribe(new Consumer<String>() {
                @Override
                public void accept(String result) throws Exception {
                    if (listener != null) {
                        listener.onCollectResult(result, id);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    Logger.error(TAG, "deleteCollect,error:" + e.getMessage());
                    if (listener != null) {
                        listener.onCollectResult("", id);
                    }
                }
            });
        }
    }
}
