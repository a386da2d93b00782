/*
 * Starts a WeChat payment from a JSON order and maps result codes onto PayCallback. init creates
 * and registers the API client that pay uses, so init must come first. pay hands the callback to
 * WXPayEntryActivity so that the final result, delivered there, reaches the same callback, while
 * local checks report through notifyResult.
 */
package com.alnolia.bangtiao.util.pay;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alnolia.bangtiao.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 微信支付处理
 */

public class WxPayHandler implements PayHandler2 {

    private static final String WECHAT_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    private PayCallback callback;
    private Activity activity;


    @Override
    public void init(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
        api = WXAPIFactory.createWXAPI(this.activity, WECHAT_ID);
        api.registerApp(WECHAT_ID);
    }

    @Override
    public void pay(String payOrder) {
        if (callback != null) callback.onStart();
        // The app check comes before the order check, so with WeChat not installed even an empty
        // order reports 401.
        if (!api.isWXAppInstalled()) {
            notifyResult(callback, 401);
            return;
        }
        if (TextUtils.isEmpty(payOrder)) {
            notifyResult(callback, 400);
            return;
        }
        // Set before the request is sent so the result activity already holds the callback; it
        // stays set even if parsing then fails.
        WXPayEntryActivity.setCallback(callback);
        PayReq req = new PayReq();
        try {
            // All seven keys are required: a missing key or malformed JSON throws JSONException
            // and reports 400, and the values are copied into the request as strings.
            JSONObject json = new JSONObject(payOrder);
            req.appId = json.getString("appId");
            req.partnerId = json.getString("partnerId");
            req.prepayId = json.getString("prepayId");
            req.packageValue = json.getString("packageValue");
            req.nonceStr = json.getString("nonceStr");
            req.timeStamp = json.getString("timeStamp");
            req.sign = json.getString("sign");
            api.sendReq(req);
        } catch (JSONException e) {
            notifyResult(callback, 400);
        }
    }

    /**
     * Maps the WeChat codes 0, -1 and -2 plus the local codes 400 and 401; any other code, e.g.
     * -3, goes to onPending. A null callback makes it do nothing.
     */
    public static void notifyResult(@Nullable PayCallback callback, int rawCode) {
        if (callback != null)
            switch (rawCode) {
                case 0:
                    callback.onSuccess();
                    break;
                case -1:
                    callback.onError("支付失败");
                    break;
                case -2:
                    callback.onCancel();
                    break;
                case 400:
                    callback.onError("支付订单信息异常");
                    break;
                case 401:
                    callback.onError("未安装微信客户端");
                    break;
                default:
                    callback.onPending();
                    break;
            }
    }

    /**
     * WXPayEntryActivity keeps its own callback reference, set in pay.
     */
    @Override
    public void release() {
        activity = null;
        callback = null;
        if (api != null) {
            // Detaches the client and drops it, so pay must not be called after release.
            api.detach();
            api = null;
        }
    }

}
