/*
 * Posts registration form data and hands each reply to one optional RegisterCallback. register and
 * submitRegister send to the same endpoint and differ only in which callback method receives the
 * result. On a network error each builds a RegisterEntity with code 0 and a fixed error text, so
 * the listener still receives an entity and sees isSuccess() false for the failure.
 */
package com.alnolia.base.register.model.request;

import io.reactivex.functions.Consumer;

import com.alnolia.base.register.model.entity.RegisterEntity;
import com.alnolia.common.network.HttpManager;

import java.util.Map;

public class RegisterApiImpl implements RegisterApi{

    /**
     * Read when each reply arrives, so a listener set or cleared after the request still takes
     * effect; while null, results are dropped.
     */
    private RegisterCallback listener;

    public interface RegisterCallback{
        void onRegisterResult(RegisterEntity entity);
        void onSubmitResult(RegisterEntity entity);
    }

    public void setListener(RegisterCallback listener) {
        this.listener = listener;
    }

    @Override
    public void register(Map<String, String> params) {
        HttpManager.getInstance()
                .postFormAs("https://register.example/regapi", params, RegisterEntity.class)
                .subscribe(new Consumer<RegisterEntity>() {
                    @Override
                    public void accept(RegisterEntity entity) throws Exception {
                        if(listener != null){
                            listener.onRegisterResult(entity);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failure becomes code 0, so callers treat it like any non-200 reply.
                        if(listener != null){
                            listener.onRegisterResult(new RegisterEntity(0, "哎呀，网络出现异常了~"));
                        }
                    }
                });
    }

    @Override
    public void submitRegister(Map<String, String> params) {
        HttpManager.getInstance()
                .postFormAs("https://register.example/regapi", params, RegisterEntity.class)
                .subscribe(new Consumer<RegisterEntity>() {
                    @Override
                    public void accept(RegisterEntity entity) throws Exception {
                        if(listener != null){
                            listener.onSubmitResult(entity);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Same failure mapping as register, delivered to onSubmitResult instead.
                        if(listener != null){
                            listener.onSubmitResult(new RegisterEntity(0, "哎呀，网络出现异常了~"));
                        }
                    }
                });
    }
}
