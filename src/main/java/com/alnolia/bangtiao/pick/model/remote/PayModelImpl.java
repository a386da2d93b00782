/*
 * Sends payment-related API requests and hands each raw reply to the matching PayCallback method.
 * All four methods subscribe the same way. Success forwards the response string; failure logs the
 * throwable's message and forwards an empty string. The single callback field is shared, so the
 * receiver tells replies apart only by which of its four methods is called.
 */
package com.alnolia.bangtiao.pick.model.remote;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

public class PayModelImpl implements PayModel {

    /**
     * Each method receives a raw response body, or an empty string when the request failed.
     */
    public interface PayCallback {
        void onPayInfo(String result);
        void onCouponList(String result);
        void onPayResult(String result);
        void onOrderPayInfo(String data);
    }

    private final String TAG = PayModelImpl.class.getSimpleName();
    private PayCallback callback = null;

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestPayInfo(int orderId, boolean isSelectCoupon, int couponId, String payType) {
        // Arguments go to createPayment in the order received; couponId is passed even when
        // isSelectCoupon is false.
        BangtiaoApi.getInstance().createPayment(orderId, isSelectCoupon, couponId, payType).subscribe(new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                if (callback != null) callback.onPayInfo(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.log(TAG, new Object[]{"getPayInfo,error:" + throwable.getMessage()});
                if (callback != null) callback.onPayInfo("");
            }
        });
    }

    @Override
    public void loadCoupons() {
        // Loads the available coupon list with no arguments; the reply goes to onCouponList.
        BangtiaoApi.getInstance().getAvailableCoupons().subscribe(new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                if (callback != null) callback.onCouponList(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.log(TAG, new Object[]{" " + throwable.getMessage()});
                if (callback != null) callback.onCouponList("");
            }
        });
    }

    @Override
    public void queryPayResult(int orderId) {
        BangtiaoApi.getInstance().untieCoupon(orderId).subscribe(new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                if (callback != null) callback.onPayResult(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.log(TAG, new Object[]{"getPayResult,Error:" + throwable.getMessage()});
                if (callback != null) callback.onPayResult("");
            }
        });
    }

    @Override
    public void queryPayStatus(int orderId) {
        // Pay status comes from the order counter endpoint, and its reply goes to onOrderPayInfo
        // rather than a status-named method.
        BangtiaoApi.getInstance().getOrderCounter(orderId).subscribe(new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                if (callback != null) callback.onOrderPayInfo(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.log(TAG, new Object[]{"getPayResult,Error:" + throwable.getMessage()});
                if (callback != null) callback.onOrderPayInfo("");
            }
        });
    }
}
