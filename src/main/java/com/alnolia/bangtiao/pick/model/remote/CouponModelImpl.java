/*
 * Fetches coupon information through the BangtiaoApi singleton and passes the raw response string
 * to one registered callback. setCallback must run before loadCouponInfo for the reply to reach
 * anyone. While the callback is null, the reply is dropped.
 */
package com.alnolia.bangtiao.pick.model.remote;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

public class CouponModelImpl implements CouponModel {

    public interface CouponCallback {
        void onCouponInfo(String data);
    }

    private final String TAG = CouponModelImpl.class.getSimpleName();
    private CouponCallback callback = null;

    public void setCallback(CouponCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadCouponInfo() {
        BangtiaoApi.getInstance().getFirstThankCoupon().subscribe(new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                if (callback != null) callback.onCouponInfo(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.log(TAG, new Object[]{"getCouponInfo,error:" + throwable.getMessage()});
                // On failure the callback gets an empty string, so receivers read an empty string
                // as the error case.
                if (callback != null) callback.onCouponInfo("");
            }
        });
    }
}
