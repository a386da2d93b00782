/*
 * Runs an Alipay payment for a URL-encoded order string and reports the outcome through
 * PayCallback. pay signals onStart, decodes the order, runs the blocking PayTask call on an IO
 * thread and hands the raw result string on the main thread to handleResult. handleResult maps the
 * status codes found in that string to callback methods. init must come before pay, and results
 * that arrive after release are dropped.
 */
package com.alnolia.bangtiao.util.pay;

import android.app.Activity;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class AliPayHandler implements PayHandler2 {
    private Activity activity;
    private PayCallback callback;

    @Override
    public void init(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void pay(String payOrder) {
        if (callback != null) callback.onStart();
        if (TextUtils.isEmpty(payOrder)) {
            // Builds "{400}", the marker handleResult looks for, so an empty order reaches onError
            // with the order-info message.
            handleResult("{" + 400 + "}");
            return;
        }
        // If decoding fails, the order string is used unchanged.
        final String decoded = decodeUrl(payOrder);
        // 在后台线程发起支付，结果回到主线程处理
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                PayTask payTask = new PayTask(activity);
                // PayTask.pay blocks until the payment flow ends, which is why it runs on the IO
                // scheduler; the true flag is passed straight to the SDK.
                e.onNext(payTask.pay(decoded, true));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                // callback is checked again because release may have nulled it while the payment
                // was in progress.
                if (callback != null) handleResult(result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An exception thrown inside subscribe, such as from PayTask, arrives here and is
                // passed on as onError with the throwable's message.
                if (callback != null) callback.onError(throwable.getMessage());
            }
        });

    }

    private String decodeUrl(String url) {
        try {
            url = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Checks run in order and the first substring match wins. 8000 and 6004 both count as pending,
     * and any unrecognized result, e.g. "{1234}", also goes to onPending.
     */
    private void handleResult(String result) {
        if (callback != null)
            if (TextUtils.isEmpty(result)) callback.onError("支付结果未知");
            else if (result.contains("{400}")) callback.onError("支付订单信息异常");
            else if (result.contains("{9000}")) callback.onSuccess();
            else if (result.contains("{8000}") || result.contains("{6004}"))
                callback.onPending();
            else if (result.contains("{4000}")) callback.onError("支付失败");
            else if (result.contains("{5000}")) callback.onError("重复请求");
            else if (result.contains("{6001}")) callback.onCancel();
            else if (result.contains("{6002}")) callback.onError("网络连接出错'");
            else callback.onPending();
    }

    @Override
    public void release() {
        // A payment already running keeps going; its result is then ignored by the null checks
        // above.
        activity = null;
        callback = null;
    }
}
