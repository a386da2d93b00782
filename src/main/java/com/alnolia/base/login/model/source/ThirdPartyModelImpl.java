/*
 * Sends each third-party login request through HttpManager and routes the raw response to the
 * matching method of one ThirdPartyResponseListener. The code login is a GET with the code
 * appended to the query string. The QQ and Sina logins post the token map as a form. The callback
 * login posts JSON and passes back the platform it was called with, and each failure arrives as a
 * null response on the same listener method.
 */
package com.alnolia.base.login.model.source;

import io.reactivex.functions.Consumer;

import com.alnolia.base.login.presenter.ThirdPartyLoginPresenter;
import com.alnolia.common.network.HttpManager;

import java.util.Map;

public class ThirdPartyModelImpl implements ThirdPartyModel {

    public interface ThirdPartyResponseListener {
        void onCallbackResult(ThirdPartyLoginPresenter.LoginPlatform partner, String userId);

        void onCodeResult(String jumpKey);

        void onQqResult(String jumpKey);

        void onSinaResult(String jumpKey);
    }

    /**
     * A single listener is shared by all four calls, so setting a new one redirects the results of
     * requests still in flight.
     */
    private ThirdPartyResponseListener listener;

    public void setListener(ThirdPartyResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void loginWithCode(String code) {
        // The partner is fixed to weixin here. The code is appended last without encoding, so it
        // must already be safe to place in a URL.
        HttpManager.getInstance().get("http://login.i.example/thirdlogin2/entrance.php?partner=weixin&cu=http://u.example/client_login.php&wap=1&from=bangtiao_android&code="
                + code)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        if (listener != null) listener.onCodeResult(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) listener.onCodeResult(null);
                    }
                });
    }

    @Override
    public void loginQq(Map<String, String> token) {
        // The token map becomes the form fields, and the endpoint fixes the partner as qqClient.
        HttpManager.getInstance().postForm("http://login.i.example/thirdlogin2/entrance.php?partner=qqClient&cu=http://u.example/client_login.php&from=bangtiao_android", token)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        if (listener != null) listener.onQqResult(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) listener.onQqResult(null);
                    }
                });
    }

    @Override
    public void loginSina(Map<String, String> token) {
        // Uses the same endpoint as loginQq but with partner sinaClient, and results go to
        // onSinaResult.
        HttpManager.getInstance().postForm("http://login.i.example/thirdlogin2/entrance.php?partner=sinaClient&cu=http://u.example/client_login.php&from=bangtiao_android", token)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        if (listener != null) listener.onSinaResult(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) listener.onSinaResult(null);
                    }
                });
    }

    /**
     * The platform parameter is final so the callbacks can return it with the response. This lets
     * one listener tell which platform's login finished.
     */
    @Override
    public void loginWithCallback(final ThirdPartyLoginPresenter.LoginPlatform platform, String entity) {
        HttpManager.getInstance().postJson("https://mobile.login.example", entity)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        if (listener != null)
                            listener.onCallbackResult(platform, response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the platform still reaches the listener, paired with a null
                        // response.
                        if (listener != null) listener.onCallbackResult(platform, null);
                    }
                });
    }
}
