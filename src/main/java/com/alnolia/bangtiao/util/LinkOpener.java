/*
 * Opens product detail pages and arbitrary URLs through the Alibaba Baichuan trade SDK from one
 * shared instance. The constructor builds the taoke params once, and both show methods pass that
 * same object to AlibcTrade.show. setError arms a gate that both show methods check first: while
 * it is set, they only toast the stored message and open nothing. destroy calls the SDK's static
 * teardown.
 */
package com.alnolia.bangtiao.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alnolia.bangtiao.R;
import com.alnolia.common.util.Logger;
import com.alnolia.common.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LinkOpener {
    private static final String TAG = "AlibcTradeManager";
    private static final String ADZONE_ID = "YOUR_ADZONE_ID";
    private static final String PID = "YOUR_PID";
    private static final String TAOKE_KEY_NAME = "taokeAppkey";
    private static final String TAOKE_APP_KEY = "YOUR_TAOKE_APP_KEY";
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static LinkOpener instance;


    /**
     * Default used when setError is given an empty message; it is only shown while hasError is
     * true.
     */
    private String errorMessage = "未知错误";
    private boolean hasError;

    private LinkOpener() {
        initTaokeParams();
    }


    /**
     * Checks instance twice: the unlocked check skips the lock once the instance exists, and the
     * locked check stops two threads that both saw null from each constructing one.
     */
    public static LinkOpener getInstance() {
        if (instance == null) {
            synchronized (LinkOpener.class) {
                if (instance == null) {
                    instance = new LinkOpener();
                }
            }
        }
        return instance;
    }

    private AlibcTaokeParams taokeParams;

    /**
     * Called only from the constructor, so every show call shares one params object; subPid reuses
     * PID, and extraParams carries the app key under TAOKE_KEY_NAME.
     */
    private void initTaokeParams() {
        taokeParams = new AlibcTaokeParams();
        taokeParams.adzoneid = ADZONE_ID;
        taokeParams.pid = PID;
        taokeParams.subPid = PID;
        taokeParams.extraParams = new HashMap<>();
        taokeParams.extraParams.put(TAOKE_KEY_NAME, TAOKE_APP_KEY);
    }


    /**
     * Passing false clears the gate but keeps the last message; passing true with null or empty
     * text, e.g. setError(true, ""), stores the default message instead.
     */
    public void setError(boolean hasError,String errorMessage) {
        this.hasError = hasError;
        if (this.hasError) {
            if (TextUtils.isEmpty(errorMessage)) {
                this.errorMessage = "未知错误";
            } else {
                this.errorMessage = errorMessage;
            }
        }
    }


    //打开商品详情页
    public void showDetailPage(Activity activity, String itemId) {
        //如果设置了百川SDK错误信息，弹出Toast提示异常信息
        if (hasError) {
            ToastUtil.showShort(errorMessage);
            return;
        }
        // The error gate runs first, so a set error is toasted even when itemId is also empty.
        if (TextUtils.isEmpty(itemId)) {
            ToastUtil.showShortRes(R.string.url_null);
            return;
        }
        AlibcDetailPage page = new AlibcDetailPage(itemId);
        // Opens with the Native type and false as the second flag, with no extra params; the
        // callbacks below only log, so the caller gets no result back.
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);
        Map<String, String> exParams = null;

        AlibcTrade.show(activity, page, showParams, taokeParams, exParams,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        //打开电商组件，用户操作中成功信息回调
                        Logger.info(TAG, "onTradeSuccess");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        //打开电商组件，用户操作中错误信息回调。code：错误码；msg：错误信息
                        Logger.info(TAG, "onFailure:" + code+",s:"+msg);
                    }
                });
    }

    //打开任意页
    public void showPage(Activity activity, String url) {
        if (hasError) {
            ToastUtil.showShort(errorMessage);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showShortRes(R.string.url_null);
            return;
        }
        // Same flow as showDetailPage, except that the page is built from a full URL rather than
        // an item id.
        AlibcPage alibcPage = new AlibcPage(url);
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);
        Map<String, String> exParams = null;

        AlibcTrade.show(activity, alibcPage, showParams, taokeParams, exParams,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        //打开电商组件，用户操作中成功信息回调
                        Logger.info(TAG, "onTradeSuccess");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        //打开电商组件，用户操作中错误信息回调。code：错误码；msg：错误信息
                        Logger.info(TAG, "onFailure:" + code+",s:"+msg);
                    }
                });
    }

    public void destroy() {
        // Static teardown, so it affects every user of the SDK in the process, including the
        // shared instance here.
        AlibcTradeSDK.destory();
    }
}
