/*
 * Connects a CouponView to a CouponModelImpl and turns the model's raw replies into view calls.
 * The constructor registers the presenter as the model's callback. detach clears that link and
 * drops both references. Loading and then parsing happen in order: loadCouponInfo starts the
 * request, and onCouponInfo parses the JSON reply into a message or a CouponEntity.
 */
package com.alnolia.bangtiao.pick.presenter;

import android.text.TextUtils;

import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.pick.model.entity.CouponEntity;
import com.alnolia.bangtiao.pick.model.remote.CouponModel;
import com.alnolia.bangtiao.pick.model.remote.CouponModelImpl;
import com.alnolia.bangtiao.pick.model.remote.CouponModelImpl.CouponCallback;
import com.alnolia.bangtiao.pick.view.CouponView;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;

/**
 * Acts as the model's callback, so model replies arrive directly in onCouponInfo.
 */
public class CouponPresenter implements CouponCallback {

    private CouponModel model;
    private CouponView view;

    public CouponPresenter(CouponView view) {
        this.view = view;

        // The model is created here and cast back to its concrete class to register the callback,
        // since CouponModel itself has no setCallback.
        model = new CouponModelImpl();
        ((CouponModelImpl) model).setCallback(this);
    }

    /**
     * After detach, model and view are null, so loadCouponInfo must not be called again. Clearing
     * the callback first keeps a late reply from reaching a null view.
     */
    public void detach() {
        ((CouponModelImpl) model).setCallback(null);
        this.model = null;

        this.view = null;
    }

    @Override
    public void onCouponInfo(String data) {
        // An empty reply means the request failed; the message shown depends only on whether a
        // network is available, giving a retry hint or a no-network hint.
        if (TextUtils.isEmpty(data)) {
            this.view.onMessage(NetworkUtils.isNetworkAvailable()? "出了点问题，请稍后重试": "网络未连接，请检查网络设置");
        } else {
            // The reply is parsed twice: first as a ResponseEntity envelope, then its data string
            // as a CouponEntity.
            ResponseEntity entity = GsonUtil.fromJson(data, ResponseEntity.class);
            if (entity.isFail()) {
                this.view.onMessage(entity.getMessage());
                return;
            }

            CouponEntity couponEntity = GsonUtil.fromJson(entity.getStringData(), CouponEntity.class);
            this.view.onCouponReceived(couponEntity);
        }
    }

    public void loadCouponInfo() {
        model.loadCouponInfo();
    }
}
