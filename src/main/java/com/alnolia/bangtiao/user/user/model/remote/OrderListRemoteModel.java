/*
 * Sends the paged order-list, recommended-stylist, cancel-order and stylist-profile requests
 * through BangtiaoApi and forwards each raw reply to the single OrderListCallback. Order-list
 * replies are split by page: page 1 goes to the first-load method and later pages go to the
 * load-more method, for both success and failure. Every error is logged and then delivered as an
 * empty string, which is the only failure signal a listener gets.
 */
package com.alnolia.bangtiao.user.user.model.remote;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

import io.reactivex.functions.Consumer;

/**
 * 订单列表Model
 */

public class OrderListRemoteModel implements OrderListModel {

    /**
     * Read at delivery time, so a callback cleared after a request was sent still suppresses that
     * request's reply.
     */
    private OrderListCallback callback;
    private final String tag = OrderListRemoteModel.class.getSimpleName();

    /**
     * OrderListPresenter implements this; each method takes the body or an empty string.
     */
    public interface OrderListCallback {

        void onOrderListLoaded(String response);

        void onOrderListMoreLoaded(String response);

        //设计师列表
        void onStylistListLoaded(String response);

        //获取设计师信息成功
        void onOrderCancelled(String response);

        //获取用户活动信息
        void onStylistProfileLoaded(String response);

    }

    /**
     * Only one receiver at a time; setting null stops further deliveries.
     */
    public void setCallback(OrderListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void getOrderList(final int page) {

        BangtiaoApi.getInstance().getOrders(page).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (callback != null) {
                    // Example: getOrderList(1) ends in onOrderListLoaded and getOrderList(3) ends
                    // in onOrderListMoreLoaded, so a caller that refreshes must ask for page 1.
                    if (page == 1) {
                        callback.onOrderListLoaded(s);
                    } else {
                        callback.onOrderListMoreLoaded(s);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(tag, "getOrderList,error:" + throwable.getMessage());
                // Failure keeps the same page split, so the presenter can report it in the
                // matching list state.
                if (callback != null) {
                    if (page == 1) {
                        callback.onOrderListLoaded("");
                    } else {
                        callback.onOrderListMoreLoaded("");
                    }
                }
            }
        });

    }

    @Override
    public void getStylistList() {

        // The request carries no page; the reply is handed whole to onStylistListLoaded.
        BangtiaoApi.getInstance().getSelectedDesigners().subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (callback != null) {
                    callback.onStylistListLoaded(s);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(tag, "getStylistList,error:" + throwable.getMessage());
                if (callback != null) {
                    callback.onStylistListLoaded("");
                }
            }
        });

    }

    @Override
    public void cancelOrder(int id) {

        // This issues the cancel-order request, and its result arrives as onOrderCancelled.
        BangtiaoApi.getInstance().cancelOrder(id).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (callback != null) {
                    callback.onOrderCancelled(s);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(tag, "getStylistList,error:" + throwable.getMessage());
                if (callback != null) {
                    callback.onOrderCancelled("");
                }
            }
        });

    }

    @Override
    public void getStylistProfile(int stylistId) {

        // Forwards stylistId to getUserActivityOrders and hands that reply to
        // onStylistProfileLoaded.
        BangtiaoApi.getInstance().getUserActivityOrders(stylistId).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (callback != null) {
                    callback.onStylistProfileLoaded(s);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(new Object[]{tag, "getStylistList,error:" + throwable.getMessage()});
                if (callback != null) {
                    // As in the other handlers, an empty string marks failure.
                    callback.onStylistProfileLoaded("");
                }
            }
        });

    }
}
