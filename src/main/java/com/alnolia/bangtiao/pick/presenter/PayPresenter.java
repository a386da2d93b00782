/*
 * Drives the payment screen by turning PayModel replies into PayView calls. startPay records the
 * pay type, logs a click statistic and requests payment info. onPayInfo later uses that recorded
 * pay type to decide how to read the reply. Coupon lists, pay status and pay results each have
 * their own parser. Empty replies are reported as errors with a network-dependent message, except
 * the pay result, which is ignored when empty.
 */
package com.alnolia.bangtiao.pick.presenter;

import android.text.TextUtils;

import com.alnolia.bangtiao.coupon.model.entity.CouponEntity;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.pick.model.entity.OrderPayInfoEntity;
import com.alnolia.bangtiao.pick.model.remote.PayModel;
import com.alnolia.bangtiao.pick.model.remote.PayModelImpl;
import com.alnolia.bangtiao.pick.model.remote.PayModelImpl.PayCallback;
import com.alnolia.bangtiao.pick.view.PayView;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.user.BtUserManager;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPresenter implements PayCallback {

    private static final String TAG = PayPresenter.class.getSimpleName();

    private PayView view;
    private PayModel model;
    /**
     * Set by startPay and read later by trackPayClick and onPayInfo; it stays null until the first
     * startPay.
     */
    private String payType;

    public PayPresenter(PayView view) {
        this.view = view;

        model = new PayModelImpl();
        ((PayModelImpl) model).setCallback(this);
    }

    public void detach() {
        ((PayModelImpl) model).setCallback(null);
        this.model = null;

        this.view = null;
    }

    public void loadPayOptions() {
        model.loadCoupons();
    }

    /**
     * payType must be stored before trackPayClick runs, because that method reads the field rather
     * than a parameter.
     */
    public void startPay(int orderId, boolean isSelectCoupon, int couponId, String payType, String fromId) {
        this.payType = payType;

        trackPayClick(fromId, orderId);

        model.requestPayInfo(orderId, isSelectCoupon, couponId, payType);
    }

    public void queryPayResult(int orderId) {
        model.queryPayResult(orderId);
    }

    public void queryPayStatus(int orderId) {
        model.queryPayStatus(orderId);
    }

    /**
     * Only "wechat" and "alipay" are tracked; any other pay type, including "internal", logs no
     * statistic.
     */
    public void trackPayClick(String fromId, int orderId) {
        if ("wechat".equals(payType)) {
            StatisticsManager.getInstance().trackKeyValue("PickInfo", "pay", "weixin");
            StatisticsManager.getInstance().saveStatistic( KkStatisticEntity.get().fromPage(fromId).currentPage("order_pay").targetPage("third_party_pay").clickType("orderPay_weixin").targetId(orderId),true);
        } else if ("alipay".equals(payType)) {
            StatisticsManager.getInstance().trackKeyValue("PickInfo", "pay", "alipay");
            StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(fromId).currentPage("order_pay").targetPage("third_party_pay").clickType("orderPay_alipay").targetId(orderId),true);
        }
    }

    @Override
    public void onPayInfo(String data) {
        // Pay-info failures report through onPayResult with false, using the same
        // network-dependent message as the other handlers.
        if (TextUtils.isEmpty(data)) {
            this.view.onPayResult(false, NetworkUtils.isNetworkAvailable()? "出了点问题，请稍后重试": "网络未连接，请检查网络设置");
        } else {
            ResponseEntity entity = GsonUtil.fromJson(data, ResponseEntity.class);
            if (entity.isFail()) {
                this.view.onPayResult(false, entity.getMessage());
            } else {
                // For "wechat", the reply's data string is passed to the view as it is.
                if ("wechat".equals(payType)) {
                    this.view.onPayResult(true, entity.getStringData());
                } else if ("alipay".equals(payType)) {
                    try {
                        // For "alipay", the data string must be a JSON object with an "ext" string
                        // field. A missing field or invalid JSON throws JSONException and reports
                        // failure.
                        JSONObject ext = new JSONObject(entity.getStringData());
                        String orderInfo = ext.getString("ext");

                        this.view.onPayResult(true, orderInfo);
                    } catch (JSONException e) {
                        this.view.onPayResult(false, "哎呀，网络出现异常了~");
                        e.printStackTrace();
                    }
                } else if ("internal".equals(payType)) {
                    this.view.onPayResult(true, entity.getMessage());
                }
            }
        }
    }

    @Override
    public void onCouponList(String data) {
        // Coupon-list errors are reported through onCreateOrderResult rather than a
        // coupon-specific method.
        if (TextUtils.isEmpty(data)) {
            this.view.onCreateOrderResult(false, NetworkUtils.isNetworkAvailable()? "出了点问题，请稍后重试": "网络未连接，请检查网络设置");
        } else {
            ResponseEntity entity = GsonUtil.fromJson(data, ResponseEntity.class);
            if (entity.isFail()) {
                this.view.onCreateOrderResult(false, entity.getMessage());
                return;
            }

            // The data string is parsed as a JSON array of CouponEntity using a TypeToken, since a
            // plain class cannot carry the generic list type.
            ArrayList<CouponEntity> coupons = GsonUtil.fromJson(entity.getStringData(), new com.google.gson.reflect.TypeToken<List<CouponEntity>>() {}.getType());
            // A null result and an empty list are both shown as no usable coupon.
            if (coupons != null && coupons.size() > 0) {
                this.view.showCoupons(coupons);
            } else {
                this.view.showNoUsableCoupon();
            }
        }
    }

    @Override
    public void onPayResult(String data) {
        // Only a successful envelope sets login state to true; empty or failed replies are dropped
        // without any view call.
        if (!TextUtils.isEmpty(data)) {
            ResponseEntity entity = GsonUtil.fromJson(data, ResponseEntity.class);

            if (entity.isSuccess()) {   // success
                BtUserManager.getInstance().setLoginState(true);
            }
        }
    }

    @Override
    public void onOrderPayInfo(String data) {
        if (TextUtils.isEmpty(data)) {
            this.view.onCreateOrderResult(false, NetworkUtils.isNetworkAvailable()? "出了点问题，请稍后重试": "网络未连接，请检查网络设置");
        } else {
            // Unlike the other handlers, this reply is parsed straight into OrderPayInfoEntity
            // without a ResponseEntity envelope first.
            OrderPayInfoEntity entity = GsonUtil.fromJson(data, OrderPayInfoEntity.class);
            if (entity.isSuccess()) {
                this.view.showPayInfo(entity);
            } else {
                this.view.onCreateOrderResult(false, entity.getMessage());
            }
        }
    }
}
