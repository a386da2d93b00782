/*
 * Requests the user's coupons from BangtiaoApi and hands the raw response string to one registered
 * callback. An error is logged and reported as an empty string, so the callback treats failure and
 * an empty body alike. The callback is checked on each delivery, so setting it to null stops any
 * later result from being passed on.
 */
package com.alnolia.bangtiao.coupon.model.source;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

public class CouponModelImpl implements CouponModel {
    private static final String TAG = CouponModelImpl.class.getSimpleName();

    private CouponCallback callback = null;

    public void setCallback(CouponCallback callback) {
        this.callback = callback;
    }

    @Override
    public void fetchCoupons() {
        BangtiaoApi.getInstance().getUserCoupons().subscribe(new Consumer<String>() {

            @Override
            public void accept(String result) throws Exception {
                if (callback != null)
                    callback.onResult(result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(TAG, " " + throwable.getMessage());
                // The empty string is the failure signal that CouponPresenter turns into a network
                // or generic error message.
                if (callback != null)
                    callback.onResult("");
            }
        });
    }

    public interface CouponCallback {
        void onResult(String result);
    }
}
