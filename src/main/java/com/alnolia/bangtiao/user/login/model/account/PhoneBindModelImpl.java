/*
 * Sends the SMS-code and phone-binding requests through BangtiaoApi's RxJava streams and hands
 * each outcome to the one registered PhoneBindCallback. A reply string is forwarded as is. An
 * error is logged and turned into an empty string, so an empty result is the failure signal for
 * the receiver. Replies that arrive after the callback is cleared are dropped.
 */
package com.alnolia.bangtiao.user.login.model.account;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

public class PhoneBindModelImpl implements PhoneBindModel {// 实现中间人

    private final String tag = PhoneBindModelImpl.class.getSimpleName();

    private PhoneBindCallback callback;// 接口实例

    public void setCallback(PhoneBindCallback callback) {// 设置事件回调
        this.callback = callback;
    }

    @Override
    public void sendSms(String phone) {// 发送短信

        // No scheduler is chosen here, so both handlers run on whatever thread the stream emits
        // on.
        BangtiaoApi.getInstance().sendSmsCode(phone).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {// 发送成功后，返回给presenter
                if (callback != null) {
                    callback.onSmsSent(s);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {// 出错时以空字符串返回给presenter
                Logger.error(tag, "sendSmsSignError:" + throwable.toString());

                if (callback != null) {
                    callback.onSmsSent("");
                }
            }
        });
    }

    @Override
    public void bindPhone(String phone, String password, String code) {// 发送绑定请求

        // The password reaches the API exactly as given; the presenter encrypts it before calling.
        BangtiaoApi.getInstance().checkSmsCode(phone, password, code).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (callback != null) {
                    callback.onPhoneBound(s);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(tag, "phoneBindError:" + throwable.toString());

                if (callback != null) {
                    callback.onPhoneBound("");
                }
            }
        });
    }

    public interface PhoneBindCallback {// model层与presenter层通信的接口

        void onSmsSent(String result);

        void onPhoneBound(String result);
    }
}
