package com.alnolia.base.login.model.source;

import b.a.f.g;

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
    public void onResult(String entity) {
        HttpManager.getInstance().postJson("https://mobile.login.example", entity)
                .b(new g<String>() {
                    @Override
                    public void a(String response) throws Exception {
                        if (listener != null) listener.onResult(response);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        if (listener != null) listener.onResult(null);
                    }
                });
    }
}
