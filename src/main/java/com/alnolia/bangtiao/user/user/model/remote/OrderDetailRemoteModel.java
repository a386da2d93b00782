/*
 * Issues the order-detail, cancel-order and copywriting requests through BangtiaoApi and routes
 * each raw reply string to the one OrderDetailCallback set through setCallback. Each request has
 * its own callback method. On error, that same method receives an empty string after the
 * throwable's message is logged. No state is kept besides the callback, so the calls may be made
 * in any order.
 */
package com.alnolia.bangtiao.user.user.model.remote;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

import io.reactivex.functions.Consumer;

/**
 * 订单详情Model
 *
 */

public class OrderDetailRemoteModel implements OrderDetailModel {

    /**
     * Checked on each delivery; when null, the reply is dropped.
     */
    private OrderDetailCallback callback;
    private final String tag = OrderDetailRemoteModel.class.getSimpleName();

    /**
     * Every method gets the server body on success or an empty string on failure.
     */
    public interface OrderDetailCallback {

        void onOrderDetailLoaded(String response);

        // 订单进度
        void onOrderCancelled(String response);

        // 文案
        void onCopywritingLoaded(String response);

    }

    public void setCallback(OrderDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void getOrderDetail(int id) {

        // The order id is passed unchanged; the reply goes to onOrderDetailLoaded.
        BangtiaoApi.getInstance().getOrderDetail(id).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (callback != null) {
                    callback.onOrderDetailLoaded(s);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(tag, "getOrderDetails,Error:" + throwable.getMessage());
                if (callback != null) {
                    // The empty string is the failure marker that the presenter tests with
                    // TextUtils.isEmpty.
                    callback.onOrderDetailLoaded("");
                }
            }
        });
    }

    @Override
    public void cancelOrder(int id) {
        // The cancel-order call; its reply goes to
        // onOrderCancelled.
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
    public void getCopywriting() {
        // Takes no argument; the reply reaches onCopywritingLoaded.
        BangtiaoApi.getInstance().getCopywriterDetailPage().subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (callback != null) {
                    callback.onCopywritingLoaded(s);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(tag, "getStylistList,error:" + throwable.getMessage());
                if (callback != null) {
                    callback.onCopywritingLoaded("");
                }
            }
        });

    }
}
