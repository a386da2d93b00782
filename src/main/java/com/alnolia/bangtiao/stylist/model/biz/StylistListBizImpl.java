/*
 * Issues three independent API requests (the latest order, a page of selected designers and help
 * banners) and passes each raw response string to the matching method of one shared listener. None
 * of the loads depends on another's result, so they can be started in any order. Each error is
 * logged and turned into an empty string sent to the same callback as a success. The listener
 * field is read when a response arrives, not when the request starts, so setting it to null drops
 * results still pending.
 */
package com.alnolia.bangtiao.stylist.model.biz;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

import io.reactivex.functions.Consumer;

public class StylistListBizImpl implements StylistListBiz {

    private final String tag = "IStylistListBizImpl";

    /**
     * Shared by all three loads; may be null, in which case responses are discarded.
     */
    private StylistListListener listener;

    public void setListener(StylistListListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadLastOrder() {
        BangtiaoApi.getInstance().getLastPaidOrder()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        if (listener != null) {
                            listener.onLastOrderLoaded(response);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An empty string tells onLastOrderLoaded that the request failed.
                        Logger.error(tag, "getOrderLast,error:" + throwable.getMessage());
                        if (listener != null) {
                            listener.onLastOrderLoaded("");
                        }
                    }
                });
    }

    @Override
    public void loadStylistList(final int id) {
        BangtiaoApi.getInstance().getSelectedDesignersPage(id)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (listener != null) {
                            if (id == 1) {
                                listener.onStylistListLoaded(s);
                            } else {
                                listener.onStylistListMoreLoaded(s);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.error(tag, "getStylistList,error:" + throwable.getMessage());
                        if (listener != null) {
                            // Failure is split by the same test, so a failed later page reaches
                            // the load-more callback rather than the first-page one.
                            if (id == 1) {
                                listener.onStylistListLoaded("");
                            } else {
                                listener.onStylistListMoreLoaded("");
                            }
                        }
                    }
                });
    }

    @Override
    public void loadActivityBanner() {
        // Banner loading is independent of the list and order requests and uses its own callback.
        BangtiaoApi.getInstance().getHelpBanners()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (listener != null) {
                            listener.onBannerLoaded(s);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.error(tag, "getActivityBanner:" + throwable.getMessage());
                        if (listener != null) {
                            listener.onBannerLoaded("");
                        }
                    }
                });
    }

    /**
     * Each method receives the raw response or, on failure, an empty string.
     */
    public interface StylistListListener {

        void onLastOrderLoaded(String s);

        void onBannerLoaded(String s);

        void onStylistListLoaded(String response);

        void onStylistListMoreLoaded(String response);
    }
}
