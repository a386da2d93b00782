/*
 * Posts a login request body as JSON through HttpManager and hands the raw response string to the
 * listener registered with setListener. On any error the listener receives null instead, so null
 * signals failure.
 */
package com.alnolia.base.login.model.source;

import io.reactivex.functions.Consumer;

import com.alnolia.common.network.HttpManager;

public class LoginModelImpl implements LoginModel {

    public interface LoginResponseListener {
        void onResult(String entity);
    }

    private LoginResponseListener listener;

    public void setListener(LoginResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void login(String entity) {
        HttpManager.getInstance().postJson("https://mobile.login.example", entity)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        // The null check covers an unset listener; in that case the result is
                        // simply dropped.
                        if (listener != null) listener.onResult(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) listener.onResult(null);
                    }
                });
    }
}
