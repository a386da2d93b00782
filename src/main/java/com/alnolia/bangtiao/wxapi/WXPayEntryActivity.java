/*
 * Receives a payment result from the payment SDK, hands its error code to WxPayHandler together
 * with the callback stored by setCallback, and then closes itself. The callback is static, so it
 * has to be set before a payment starts, and every instance shares it.
 */
package com.alnolia.bangtiao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alnolia.bangtiao.util.pay.PayCallback;
import com.alnolia.bangtiao.util.pay.WxPayHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static PayCallback callback;
    private IWXAPI api;

    public static void setCallback(PayCallback payCallback) {
        callback = payCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        // handleIntent dispatches the result to onReq or onResp on this object.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent delivered to a reused instance before
        // that intent is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        WxPayHandler.notifyResult(callback, baseResp.errCode);
        finish();
    }
}
