/*
 * Pages through a designer's case list for one view. loadPage sets or advances currentPage and
 * asks the model for that page. onCoverLoaded replaces the view's list (flag true) and
 * onDetailLoaded appends to it (flag false). Both unwrap the ResponseEntity envelope, parse its
 * data and take the server's current_page as the counter. detach clears the listener, model and
 * view, so it must be the last call on the presenter.
 */
package com.alnolia.bangtiao.stylist.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.data.entity.common.ResponseListWrapper;
import com.alnolia.bangtiao.stylist.model.biz.StylistCaseBiz;
import com.alnolia.bangtiao.stylist.model.biz.StylistCaseBizImpl;
import com.alnolia.bangtiao.stylist.model.entity.StylistCaseEntity;
import com.alnolia.bangtiao.stylist.view.StylistCaseView;
import com.alnolia.common.network.GsonUtil;
import com.alnolia.common.util.NetworkUtils;

import java.util.ArrayList;

/**
 * Description： 设计师模板数据交互层</br>
 */

public class StylistCasePresenter implements StylistCaseBizImpl.StylistCaseListener {

    private StylistCaseView view;
    private StylistCaseBiz model;
    /**
     * Page last requested or confirmed: loadPage moves it ahead before each request, and a failed
     * later page moves it back by one so a retry asks for the same page.
     */
    private int currentPage;

    public StylistCasePresenter(StylistCaseView view) {
        this.view = view;
        this.model = new StylistCaseBizImpl();
        ((StylistCaseBizImpl) model).setListener(this);
    }

    public void detach() {
        ((StylistCaseBizImpl) model).setListener(null);
        model = null;
        view = null;
    }

    /**
     * A reset followed by two further loads requests pages 1, 2 and 3, unless a response's
     * current_page replaced the counter between them.
     */
    public void loadPage(int designerId, boolean isReset) {
        if (isReset) {
            currentPage = 1;
        } else {
            currentPage += 1;
        }
        model.loadStylistCase(designerId, currentPage);
    }

    @Override
    public void onCoverLoaded(String response) {
        if (TextUtils.isEmpty(response)) {
            String message;
            // An empty response is treated as a failed request, and the wording depends only on
            // whether a network is available right now.
            if (NetworkUtils.isNetworkAvailable()) {
                message = "出了点问题，请稍后重试";
            } else {
                message = "网络未连接，请检查网络设置";
            }
            view.showCaseError(true, message);
            return;
        }

        ResponseEntity responseEntity = GsonUtil.fromJson(response, ResponseEntity.class);
        // An envelope flagged as failed shows the server's own message.
        if (responseEntity.isFail()) {
            String errorMsg = responseEntity.getMessage();
            view.showCaseError(true, errorMsg);
            return;
        }

        String data = responseEntity.getStringData();
        // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
        // build StylistCaseEntity items rather than plain maps.
        TypeToken<ResponseListWrapper<StylistCaseEntity>> token = new TypeToken<ResponseListWrapper<StylistCaseEntity>>() {
        };
        ResponseListWrapper<StylistCaseEntity> entities = GsonUtil.fromJson(data, token.getType());

        // The server's page number overrides the local counter.
        currentPage = entities.current_page;

        if (entities.hasData()) {
            view.finishCaseLoad(true, entities.hasMore());
            view.showCases(entities.items);
        } else {
            // An empty first page shows the empty state instead of an error.
            view.showCaseEmpty();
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
            // Undoes loadPage's increment so the next load retries this page; a failed request for
            // page 3 leaves currentPage at 2.
            currentPage -= 1;
            view.showCaseError(false, message);
            return;
        }

        ResponseEntity responseEntity = GsonUtil.fromJson(response, ResponseEntity.class);
        if (responseEntity.isFail()) {
            String errorMsg = responseEntity.getMessage();
            currentPage -= 1;
            view.showCaseError(false, errorMsg);
            return;
        }

        String data = responseEntity.getStringData();
        TypeToken<ResponseListWrapper<StylistCaseEntity>> token = new TypeToken<ResponseListWrapper<StylistCaseEntity>>() {
        };
        ResponseListWrapper<StylistCaseEntity> entities = GsonUtil.fromJson(data, token.getType());

        currentPage = entities.current_page;
        // A null item list becomes an empty one, so appendCases always receives a list.
        if (entities.items == null) {
            entities.items = new ArrayList<>();
        }
        view.finishCaseLoad(false, entities.hasMore());
        view.appendCases(entities.items);
    }

}
