/*
 * Connects StylistView to StylistBizImpl: it registers itself as the listener when constructed,
 * forwards load requests, and turns each response into either an error message or a stylist shown
 * on the view. The response passes through an envelope check, then the envelope's data is parsed
 * into a StylistEntity. After detach, biz and view are null, so loadStylistInfo must not be called
 * again.
 */
package com.alnolia.bangtiao.stylist.presenter;

import android.text.TextUtils;

import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.stylist.model.biz.StylistBiz;
import com.alnolia.bangtiao.stylist.model.biz.StylistBizImpl;
import com.alnolia.bangtiao.stylist.model.biz.StylistBizImpl.StylistInfoListener;
import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;
import com.alnolia.bangtiao.stylist.view.StylistView;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;

public class StylistPresenter implements StylistInfoListener {

    private StylistView view;
    private StylistBiz biz;

    public StylistPresenter(StylistView view) {
        this.view = view;
        biz = new StylistBizImpl();
        ((StylistBizImpl) biz).setListener(this);
    }

    /**
     * Clearing the listener first means a response arriving later is dropped instead of reaching
     * the null view.
     */
    public void detach() {
        ((StylistBizImpl) biz).setListener(null);
        biz = null;
        view = null;
    }

    public void loadStylistInfo(int id) {
        biz.loadStylistInfo(id);
    }

    @Override
    public void onStylistInfoLoaded(String response) {
        if (TextUtils.isEmpty(response)) {
            // An empty response means the request failed, so the message depends on whether the
            // network is currently available.
            view.showError(NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity entity = GsonUtil.fromJson(response, ResponseEntity.class);
            if (entity.isFail()) {
                view.showError(entity.getMessage());
            } else {
                StylistEntity stylist = GsonUtil.fromJson(entity.getStringData(), StylistEntity.class);

                // A successful envelope whose data has no nickname is still treated as an error
                // and shows the envelope's message.
                if (stylist == null || TextUtils.isEmpty(stylist.nickname)) {
                    view.showError(entity.getMessage());
                } else {
                    // Loading is hidden here only on success; the error branches call just
                    // showError.
                    view.hideLoading();
                    view.showStylist(stylist);
                }
            }
        }
    }
}
