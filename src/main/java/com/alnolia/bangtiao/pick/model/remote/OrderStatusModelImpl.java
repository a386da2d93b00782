/*
 * Wraps three API calls and delivers each raw reply to one OrderStatusCallback. Order details,
 * coupon untie and copywriting each subscribe with a success consumer that forwards the response
 * string. Each error consumer logs and forwards an empty string instead. The callback is shared by
 * all three and read at delivery time, so setting it to null stops every pending reply from
 * arriving.
 */
package com.alnolia.bangtiao.pick.model.remote;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

public class OrderStatusModelImpl implements OrderStatusModel {

    /**
     * Each method gets the raw response body, or an empty string when the request failed.
     */
    public interface OrderStatusCallback {
        void onOrderDetails(String data);
        void onUntieCoupon(String data);
        void onCopywriting(String result);
    }

    private final String TAG = OrderStatusModelImpl.class.getSimpleName();
    /**
     * Null until setCallback runs; a null callback silently discards replies.
     */
    private OrderStatusCallback callback = null;

    public void setCallback(OrderStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void queryOrderDetails(int orderId) {
        // Can be called repeatedly for the same order id; each call is an independent request with
        // its own reply.
        BangtiaoApi.getInstance().getOrderDetail(orderId).subscribe(new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                if (callback != null) callback.onOrderDetails(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.log(TAG, new Object[]{"getPayResult,Error:" + throwable.getMessage()});
                if (callback != null) callback.onOrderDetails("");
            }
        });
    }

    @Override
    public void untieCoupon(int orderId) {
        // Sends the order id to the untie endpoint and forwards whatever string comes back.
        BangtiaoApi.getInstance().untieCoupon(orderId).subscribe(new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                if (callback != null) callback.onUntieCoupon(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.log(TAG, new Object[]{"getPayResult,Error:" + throwable.getMessage()});
                if (callback != null) callback.onUntieCoupon("");
            }
        });
    }

    @Override
    public void loadCopywriting() {
        // Copywriting text comes from the payment result page endpoint.
        BangtiaoApi.getInstance().getPaymentResultPage().subscribe(new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                if (callback != null) callback.onCopywriting(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.log(TAG, new Object[]{"getPayResult,Error:" + throwable.getMessage()});
                if (callback != null) callback.onCopywriting("");
            }
        });
    }
}
