/*
 * Routes a payment order to the WeChat or the Alipay handler, both initialized up front with the
 * same activity and callback. Build it with create, call pay for each order and call release when
 * done. pay must not run after release, because both handler fields are then null.
 */
package com.alnolia.bangtiao.util.pay;

import android.app.Activity;

/**
 * 描述 支付逻辑处理
 */

public class PayHandler {


    private WxPayHandler wxHandler;
    private AliPayHandler aliHandler;


    private PayHandler() {
    }

    private PayHandler(Activity activity, PayCallback callback) {
        wxHandler = new WxPayHandler();
        aliHandler = new AliPayHandler();

        wxHandler.init(activity, callback);
        aliHandler.init(activity, callback);
    }

    public static PayHandler create(Activity activity, PayCallback callback) {
        // Returns null rather than a handler when activity or callback is missing, so callers must
        // check the result.
        return activity == null || callback == null ? null : new PayHandler(activity, callback);
    }


    public void pay(PayChannel channel, String payChannelInfo) {
        if (channel == PayChannel.Wx) {
            wxHandler.pay(payChannelInfo);
        } else if (channel == PayChannel.ALi) {
            aliHandler.pay(payChannelInfo);
        }else {
            // A null channel takes this branch and goes to WeChat.
            wxHandler.pay(payChannelInfo);
        }
    }


    public void release() {
        if (wxHandler != null) {
            wxHandler.release();
            wxHandler = null;
        }
        if (aliHandler != null) {
            aliHandler.release();
            aliHandler = null;
        }
    }
}
