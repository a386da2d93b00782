/*
 * Drives the designer list screen, which also shows the designer from the user's last order and an
 * activity banner. refresh requests the last order and the banner. The first list page is started
 * only from onLastOrderLoaded, so the list always follows the last-order answer.
 * onStylistListLoaded shows a fresh list (flag true) and onStylistListMoreLoaded appends (flag
 * false), stepping currentPage back when a later page fails. Every response arrives as a raw JSON
 * string wrapped in a ResponseEntity.
 */
package com.alnolia.bangtiao.stylist.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.data.entity.common.ResponseListWrapper;
import com.alnolia.bangtiao.stylist.model.biz.StylistListBiz;
import com.alnolia.bangtiao.stylist.model.biz.StylistListBizImpl;
import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistListEntity;
import com.alnolia.bangtiao.stylist.view.StylistListView;
import com.alnolia.common.network.GsonUtil;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.widget.cycleview.CycleEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description： 设计师列表数据交互层</br>
 */

public class StylistDesignerPresenter implements StylistListBizImpl.StylistListListener {

    private StylistListView view;
    private StylistListBiz model;
    /**
     * Moved ahead before each list request, replaced by the server's current_page on success and
     * moved back by one when a later page fails.
     */
    private int currentPage;

    public StylistDesignerPresenter(StylistListView view) {
        this.view = view;
        this.model = new StylistListBizImpl();
        ((StylistListBizImpl) model).setListener(this);
    }

    public void detach() {
        ((StylistListBizImpl) model).setListener(null);
        model = null;
        view = null;
    }

    /**
     * The list is not requested here; onLastOrderLoaded starts it once the last-order answer comes
     * back.
     */
    public void refresh() {
        model.loadLastOrder();
        loadBanner();
    }

    /**
     * Reloads the banner.
     */
    public void loadBanner() {
        model.loadActivityBanner();
    }

    @Override
    public void onLastOrderLoaded(String response) {
        // Stays null on an empty response, a failed envelope or a JSON error, and the view is then
        // told there is no last designer.
        StylistEntity entity = null;
        if (!TextUtils.isEmpty(response)) {
            ResponseEntity responseEntity = GsonUtil.fromJson(response, ResponseEntity.class);
            if (responseEntity.isFail()) {
                view.showLastStylist(null);
                entity = null;
            } else {
                try {
                    // The data must be a JSON object with a "designer" member; a missing member or
                    // invalid JSON throws JSONException, which is swallowed and leaves entity
                    // null.
                    JSONObject json = new JSONObject(responseEntity.getStringData());
                    String order = json.getString("designer");
                    entity = GsonUtil.fromJson(order, StylistEntity.class);
                } catch (JSONException e) {
                }
            }
        }
        view.showLastStylist(entity);
        // Runs for every outcome, so the first list page always loads after the last-order step.
        loadPage(true);
    }

    @Override
    public void onBannerLoaded(String response) {
        if (TextUtils.isEmpty(response)) {
            String message;
            // On failure the view gets false, null items and a message chosen by current network
            // availability.
            if (NetworkUtils.isNetworkAvailable()) {
                message = "出了点问题，请稍后重试";
            } else {
                message = "网络未连接，请检查网络设置";
            }
            view.showBanners(false, null, message);
            return;
        }

        ResponseEntity responseEntity = GsonUtil.fromJson(response, ResponseEntity.class);
        if (responseEntity.isFail()) {
            String errorMsg = responseEntity.getMessage();
            view.showBanners(false, null, errorMsg);
            return;
        }

        String data = responseEntity.getStringData();
        TypeToken<ResponseListWrapper<CycleEntity>> token = new TypeToken<ResponseListWrapper<CycleEntity>>() {
        };
        ResponseListWrapper<CycleEntity> entities = GsonUtil.fromJson(data, token.getType());

        // A successful but empty banner list also reports false, but with an empty message rather
        // than error text.
        if (entities.hasData()) {
            view.showBanners(true, entities.items, "");
        } else {
            view.showBanners(false, null, "");
        }
    }

    /**
     * A reset asks for page 1, otherwise the next page; after a response set currentPage to 4, the
     * next non-reset call asks for page 5.
     */
    public void loadPage(boolean isReset) {
        if (isReset) {
            currentPage = 1;
        } else {
            currentPage += 1;
        }
        model.loadStylistList(currentPage);
    }

    @Override
    public void onStylistListLoaded(String response) {
        if (TextUtils.isEmpty(response)) {
            String message;
            if (NetworkUtils.isNetworkAvailable()) {
                message = "出了点问题，请稍后重试";
            } else {
                message = "网络未连接，请检查网络设置";
            }
            view.showListError(true, message);
            return;
        }

        ResponseEntity responseEntity = GsonUtil.fromJson(response, ResponseEntity.class);
        if (responseEntity.isFail()) {
            String errorMsg = responseEntity.getMessage();
            view.showListError(true, errorMsg);
            return;
        }

        String data = responseEntity.getStringData();
        TypeToken<ResponseListWrapper<StylistListEntity>> token = new TypeToken<ResponseListWrapper<StylistListEntity>>() {
        };
        ResponseListWrapper<StylistListEntity> entities = GsonUtil.fromJson(data, token.getType());

        // Adopts the server's page number.
        currentPage = entities.current_page;

        if (entities.hasData()) {
            view.finishListLoad(true, entities.hasMore());
            view.showList(entities.items);
        } else {
            // An empty first page shows the empty state instead of an error.
            view.showListEmpty();
        }
    }

    @Override
    public void onStylistListMoreLoaded(String response) {
        if (TextUtils.isEmpty(response)) {
            String message;
            if (NetworkUtils.isNetworkAvailable()) {
                message = "出了点问题，请稍后重试";
            } else {
                message = "网络未连接，请检查网络设置";
            }
            // Steps back so the failed page is requested again next time; a failed page 2 returns
            // the counter to 1.
            currentPage -= 1;
            view.showListError(false, message);
            return;
        }

        ResponseEntity responseEntity = GsonUtil.fromJson(response, ResponseEntity.class);
        if (responseEntity.isFail()) {
            String errorMsg = responseEntity.getMessage();
            currentPage -= 1;
            view.showListError(false, errorMsg);
            return;
        }

        String data = responseEntity.getStringData();
        TypeToken<ResponseListWrapper<StylistListEntity>> token = new TypeToken<ResponseListWrapper<StylistListEntity>>() {
        };
        ResponseListWrapper<StylistListEntity> entities = GsonUtil.fromJson(data, token.getType());

        currentPage = entities.current_page;
        // Keeps appendList from ever receiving null.
        if (entities.items == null) {
            entities.items = new ArrayList<>();
        }
        view.finishListLoad(false, entities.hasMore());
        view.appendList(entities.items);
    }

}
