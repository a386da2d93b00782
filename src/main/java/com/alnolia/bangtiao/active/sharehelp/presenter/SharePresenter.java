/*
 * Connects the share view to the remote source. handleOrderInfo parses order info JSON and asks
 * the source for a poster, and the reply comes back through onResponse, which parses it and drives
 * the view. Empty input at either step shows one of two messages, chosen by network availability.
 */
package com.alnolia.bangtiao.active.sharehelp.presenter;

import android.text.TextUtils;

import com.alnolia.bangtiao.active.sharehelp.model.source.ShareDataSource;
import com.alnolia.bangtiao.active.sharehelp.model.source.ShareRemoteSource;
import com.alnolia.bangtiao.active.sharehelp.model.entity.InfoEntity;
import com.alnolia.bangtiao.active.sharehelp.model.entity.PosterEntity;
import com.alnolia.bangtiao.active.sharehelp.view.ShareHelpView;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;

public class SharePresenter implements ShareRemoteSource.ShareCallback {


    private static final String TAG = SharePresenter.class.getSimpleName();
    private ShareDataSource model;
    private ShareHelpView view;

    public SharePresenter(ShareHelpView view) {
        this.view = view;
        // The cast is needed because setCallback lives on ShareRemoteSource, not on the
        // ShareDataSource interface.
        this.model = new ShareRemoteSource();
        ((ShareRemoteSource)model).setCallback(this);
    }


    public void handleOrderInfo(String data) {
        if(TextUtils.isEmpty(data)) {
            view.showError(NetworkUtils.isNetworkAvailable()?"出了点问题，请稍后重试":"网络未连接，请检查网络设置");
            return;
        }
        InfoEntity infoEntity = GsonUtil.fromJson(data, InfoEntity.class);
        // When parsing yields null, no request is made and the view is never called back.
        if(infoEntity!=null){
            model.loadPoster(infoEntity.getOrder_id(), infoEntity.getActivity_id());
        }


    }

    @Override
    public void onResponse(String data) {
        // ShareRemoteSource passes an empty string when the request fails, so request errors land
        // here too.
        if(TextUtils.isEmpty(data)) {
            view.showError(NetworkUtils.isNetworkAvailable()?"出了点问题，请稍后重试":"网络未连接，请检查网络设置");
            return;
        }
        PosterEntity posterEntity = GsonUtil.fromJson(data, PosterEntity.class);
        // When the success flag is false, the server's message is shown instead of the poster.
        if(posterEntity.isSuccess()) {
            view.showPoster(posterEntity);
        }else {
            view.showError(posterEntity.getMessage());
        }

    }
}
