/*
 * Connects a CouponView to CouponModelImpl, registering itself as the model's callback and turning
 * each raw result into a view call. An empty result shows one of two error messages, chosen by
 * whether the network is available; a failed ResponseEntity shows its own message; otherwise the
 * data is parsed as a coupon list. The constructor and detach cast the model to CouponModelImpl,
 * and fetchCoupons must not be called after detach, since the model is nulled.
 */
package com.alnolia.bangtiao.coupon.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alnolia.bangtiao.coupon.model.entity.CouponEntity;
import com.alnolia.bangtiao.coupon.model.source.CouponModel;
import com.alnolia.bangtiao.coupon.model.source.CouponModelImpl;
import com.alnolia.bangtiao.coupon.view.CouponView;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.common.network.GsonUtil;
import com.alnolia.common.util.NetworkUtils;

import java.util.List;

public class CouponPresenter implements CouponModelImpl.CouponCallback {
    private CouponView view;
    private CouponModel model;

    public CouponPresenter(CouponView view) {
        this.view = view;
        model = new CouponModelImpl();
        ((CouponModelImpl) model).setCallback(this);
    }

    public void detach() {
        ((CouponModelImpl) model).setCallback(null);
        model = null;
        view = null;
    }

    public void fetchCoupons() {
        model.fetchCoupons();
    }

    @Override
    public void onResult(String result) {
        if (TextUtils.isEmpty(result)) {
            view.showError(true,
                    NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity responseEntity = GsonUtil.fromJson(result, ResponseEntity.class);
            if (responseEntity.isFail()) {
                view.showError(true, responseEntity.getMessage());
            } else {
                // The response data is parsed again as a JSON array of CouponEntity; a null or
                // empty list leads to showEmpty rather than an error.
                List<CouponEntity> couponList = GsonUtil.fromJson(responseEntity.getStringData(), new TypeToken<List<CouponEntity>>() {
                }.getType());
                if (couponList != null && couponList.size() > 0) {
                    // Always called with the same arguments just before the coupons are shown,
                    // because the whole list arrives in one response.
                    view.showLoadMoreResult(true, false);
                    view.showCoupons(couponList);
                } else {
                    view.showEmpty();
                }
            }
        }
    }
}
