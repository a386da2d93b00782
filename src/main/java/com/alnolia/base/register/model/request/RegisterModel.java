/*
 * Runs file downloads and registration posts through HttpManager and reports both to one optional
 * RequestCallback. A download is reported only once finished, while registration reports every
 * reply; failures of either still reach the listener, as null for downloads and as a code 0
 * RegisterEntity for registration. The listener field is read at delivery time, so it may be set
 * before or after a request starts.
 */
package com.alnolia.base.register.model.request;

import io.reactivex.functions.Consumer;

import com.alnolia.base.register.model.entity.RegisterEntity;
import com.alnolia.common.network.HttpManager;
import com.alnolia.common.network.entity.DownloadInfoEntity;

import java.util.Map;

/**
 * 请求接口的一些操作
 */
public class RegisterModel implements RegisterModelListener {

    /**
     * Null until setListener is called; results arriving before then are lost.
     */
    private RequestCallback listener;

    public interface RequestCallback{
        void onDownloadResult(DownloadInfoEntity entity);
        void onRegisterResult(RegisterEntity entity);
    }

    /** 设置回调 */
    public void setListener(RequestCallback listener) {
        this.listener = listener;
    }

    @Override
    public void requestDownload(String url, String fileName) {
        HttpManager.getInstance()
                .download(url, fileName)
                .subscribe(new Consumer<DownloadInfoEntity>() {
                    @Override
                    public void accept(DownloadInfoEntity entity) throws Exception {
                        // Emissions that are null or not yet at isDownloadEnd() are ignored, so
                        // the listener never sees partial progress.
                        if(listener != null && entity != null && entity.isDownloadEnd())
                            listener.onDownloadResult(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(listener != null){
                            // Null signals a failed download; the listener must check for it.
                            listener.onDownloadResult(null);
                        }
                    }
                });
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
                        if(listener != null){
                            // Code 0 makes isSuccess() false.
                            listener.onRegisterResult(new RegisterEntity(0, "哎呀，网络出现异常了~"));
                        }
                    }
                });
    }

}
