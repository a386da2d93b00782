/*
 * Pages through a designer's dynamic items for one view. loadPage sets or advances currentPage and
 * asks the model for that page with the designer id. onCoverLoaded replaces the view's list (flag
 * true) and onDetailLoaded appends to it (flag false). Both callbacks unwrap the ResponseEntity
 * envelope, parse its data with a TypeToken and take the server's current_page as the new counter.
 * detach clears the listener, model and view, so no call may follow it.
 */
package com.alnolia.bangtiao.stylist.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.data.entity.common.ResponseListWrapper;
import com.alnolia.bangtiao.stylist.model.biz.StylistDynamicBiz;
import com.alnolia.bangtiao.stylist.model.biz.StylistDynamicBizImpl;
import com.alnolia.bangtiao.stylist.model.entity.StylistDynamicEntity;
import com.alnolia.bangtiao.stylist.view.StylistDynamicView;
import com.alnolia.common.network.GsonUtil;
import com.alnolia.common.util.NetworkUtils;

import java.util.ArrayList;

/**
 * Description： 设计师模板中作品数据交互层</br>
 */

public class StylistDynamicPresenter implements StylistDynamicBizImpl.StylistDynamicListener {

    private StylistDynamicView view;
    private StylistDynamicBiz model;
    /**
     * Shared by loadPage and both callbacks; after a failed later page it is stepped back so the
     * same page is retried.
     */
    private int currentPage;

    public StylistDynamicPresenter(StylistDynamicView view) {
        this.view = view;
        this.model = new StylistDynamicBizImpl();
        ((StylistDynamicBizImpl) model).setListener(this);
    }

    public void detach() {
        ((StylistDynamicBizImpl) model).setListener(null);
        model = null;
        view = null;
    }

    /**
     * designerId is passed through on each call and not stored, so callers must give the same id
     * for every page of one list.
     */
    public void loadPage(int designerId, boolean isReset) {
        if (isReset) {
            currentPage = 1;
        } else {
            currentPage += 1;
        }
        model.loadStylistDynamic(designerId, currentPage);
    }

    @Override
    public void onCoverLoaded(String response) {
        if (TextUtils.isEmpty(response)) {
            String message;
            if (NetworkUtils.isNetworkAvailable()) {
                message = "出了点问题，请稍后重试";
            } else {
                message = "网络未连接，请检查网络设置";
            }
            view.showDynamicError(true, message);
            return;
        }

        ResponseEntity responseEntity = GsonUtil.fromJson(response, ResponseEntity.class);
        // A failed envelope shows the server message in the first-page error state.
        if (responseEntity.isFail()) {
            String errorMsg = responseEntity.getMessage();
            view.showDynamicError(true, errorMsg);
            return;
        }

        String data = responseEntity.getStringData();
        // The anonymous TypeToken keeps the generic list type, so Gson builds StylistDynamicEntity
        // items.
        TypeToken<ResponseListWrapper<StylistDynamicEntity>> token = new TypeToken<ResponseListWrapper<StylistDynamicEntity>>() {
        };
        ResponseListWrapper<StylistDynamicEntity> entities = GsonUtil.fromJson(data, token.getType());

        // The server's page number replaces the local counter.
        currentPage = entities.current_page;

        // hasData picks between showing items and the empty state, and hasMore is handed to
        // finishDynamicLoad.
        if (entities.hasData()) {
            view.finishDynamicLoad(true, entities.hasMore());
            view.showDynamics(entities.items);
        } else {
            // An empty first page shows the empty state, not an error.
            view.showDynamicEmpty();
        }
    }

    @Override
    public void onDetailLoaded(String response) {
        if (TextUtils.isEmpty(response)) {
            String message;
            if (NetworkUtils.isNetworkAvailable()) {
                message = "出了点问题，请稍后重试";
            } else {
                message = "网络未连接，请检查网络设置";
            }
            // Undoes loadPage's increment: a failed request for page 4 leaves currentPage at 3, so
            // the next load asks for page 4 again.
            currentPage -= 1;
            view.showDynamicError(false, message);
            return;
        }

        ResponseEntity responseEntity = GsonUtil.fromJson(response, ResponseEntity.class);
        if (responseEntity.isFail()) {
            String errorMsg = responseEntity.getMessage();
            currentPage -= 1;
            view.showDynamicError(false, errorMsg);
            return;
        }

        String data = responseEntity.getStringData();
        TypeToken<ResponseListWrapper<StylistDynamicEntity>> token = new TypeToken<ResponseListWrapper<StylistDynamicEntity>>() {
        };
        ResponseListWrapper<StylistDynamicEntity> entities = GsonUtil.fromJson(data, token.getType());

        currentPage = entities.current_page;
        // Null items are replaced with an empty list before appending.
        if (entities.items == null) {
            entities.items = new ArrayList<>();
        }
        view.finishDynamicLoad(false, entities.hasMore());
        view.appendDynamics(entities.items);
    }

}
