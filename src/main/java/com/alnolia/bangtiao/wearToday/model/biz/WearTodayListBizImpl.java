/*
 * Fetches pages of the daily wear list and toggles favourites, reporting every outcome as a raw
 * string to one optional listener. getWearList calls getDailies with the page and size and routes
 * the reply by page number, on success and on failure alike. Failures are logged and reported as
 * an empty string, so the listener must parse and judge the string itself. setCollect follows the
 * same add or remove routing as WearTodayBizImpl, passing the item id back with each result.
 */
package com.alnolia.bangtiao.wearToday.model.biz;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

public class WearTodayListBizImpl implements WearTodayListBiz {


    private final String TAG = "IWearTodayBizImpl";

    /**
     * Null until setListener is called; every callback checks it first, so results are dropped
     * while it is unset.
     */
    private WearListListener listener;

    public interface WearListListener {
        void onCollectResult(String result, int position);

        void onOldWearList(String result);

        void onNewWearList(String result);
    }

    public void setListener(WearListListener listener) {
        this.listener = listener;
    }

    /**
     * The page argument is final because both consumers read it later to choose which listener
     * method to call.
     */
    @Override
    public void getWearList(final int page, int size) {
        BangtiaoApi.getInstance().getDailies(page, size).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                if (listener != null) {
                    // Page 1 is reported as the new list and any other page as an older one; for
                    // example page 3 goes to onOldWearList.
                    if (page == 1) {
                        listener.onNewWearList(result);
                    } else {
                        listener.onOldWearList(result);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                Logger.error(TAG, "getWearList,error:" + e.getMessage());
                if (listener != null) {

                    // Errors keep the same page split, so the listener can tell whether a
                    // first-page load or a later page failed.
                    if (page == 1) {
                        listener.onNewWearList("");
                    } else {
                        listener.onOldWearList("");
                    }
                }
            }
        });
    }

    /**
     * Adds when the flag is true and removes otherwise; the id, not a list index, is passed back
     * as position.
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
                    // The log prefix names which request failed: postCollect for adding,
                    // deleteCollect for removing.
                    Logger.error(TAG, "postCollect,error:" + e.getMessage());
                    if (listener != null) {
                        // An empty string signals that the favourite request failed.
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
