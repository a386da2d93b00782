package com.alnolia.base.login.model.source;

import b.a.f.g;

import com.alnolia.common.network.HttpManager;

public class PingModelImpl implements PingModel {

    public interface PingResponseListener {
        void onResult(String entity);
    }

    private PingResponseListener listener;

    public void setListener(PingResponseListener listener) {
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
