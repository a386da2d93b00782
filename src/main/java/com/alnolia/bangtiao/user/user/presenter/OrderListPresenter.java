/*
 * Drives the my-orders screen. It pages through the order list, falls back to a recommended
 * stylist list when the first page is empty, cancels orders, and loads a count from the stylist
 * profile call. Requests go through OrderListRemoteModel, whose replies come back here as raw
 * strings; an empty string means failure and is shown as a network or retry message. currentPage
 * is shared state: a refresh resets it to 1, load-more asks for currentPage + 1, and every parsed
 * list reply overwrites it with the server's current_page. destroy nulls the model and the view,
 * so it must come last.
 */
package com.alnolia.bangtiao.user.user.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.data.entity.common.ResponseListWrapper;
import com.alnolia.bangtiao.stylist.model.entity.StylistListEntity;
import com.alnolia.bangtiao.user.BtUserManager;
import com.alnolia.bangtiao.user.user.model.entity.ActivityInfoEntity;
import com.alnolia.bangtiao.user.user.model.entity.MyOrderEntity;
import com.alnolia.bangtiao.user.user.model.remote.OrderListModel;
import com.alnolia.bangtiao.user.user.model.remote.OrderListRemoteModel;
import com.alnolia.bangtiao.user.user.view.MyOrderView;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;

import java.util.ArrayList;

/**
 * 我的订单列表Presenter
 */

public class OrderListPresenter implements OrderListRemoteModel.OrderListCallback {

    /**
     * Holds page 1 after a refresh request, or the page last reported by the server; each list
     * response overwrites it with current_page.
     */
    private int currentPage = 1;
    /**
     * Set to null by destroy; replies stop reaching it first, because destroy clears the model's
     * callback before this.
     */
    private MyOrderView view;
    private OrderListModel model;

    /**
     * This self-registration is what routes every model reply into the callback methods below.
     */
    public OrderListPresenter(MyOrderView view) {
        this.view = view;
        model = new OrderListRemoteModel();
        ((OrderListRemoteModel) model).setCallback(this);
    }

    /**
     * The callback is cleared before the view is nulled, so a late reply cannot reach a null view.
     */
    public void destroy() {
        ((OrderListRemoteModel) model).setCallback(null);
        model = null;
        view = null;
    }

    /**
     * Example: once page 2 has arrived, currentPage is 2, so a load-more requests page 3 and its
     * reply goes to onOrderListMoreLoaded. A refresh requests page 1, and its reply goes to
     * onOrderListLoaded.
     */
    public void loadOrderList(boolean isRefresh) {
        if (isRefresh) {
            currentPage = 1;
            model.getOrderList(currentPage);
        } else {
            model.getOrderList(currentPage + 1);
        }
    }

    public void cancelOrder(int id) {
        model.cancelOrder(id);
    }

    public void loadStylistProfile(int stylistId) {
        model.getStylistProfile(stylistId);
    }


    @Override
    public void onOrderListLoaded(String response) {
        if (TextUtils.isEmpty(response)) {
            // The first argument, true, marks this as a refresh-state result, unlike the false
            // used for load-more.
            view.showResult(true, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity result = GsonUtil.fromJson(response, ResponseEntity.class);
            if (result.isFail()) {
                view.showResult(true, result.getMessage());
            } else {
                // The list body is nested: it is parsed from result.getStringData() with a
                // TypeToken so that the generic item type is kept.
                ResponseListWrapper<MyOrderEntity> entity = GsonUtil.fromJson(result.getStringData(),
                        new TypeToken<ResponseListWrapper<MyOrderEntity>>() {}.getType());
                //记录当前页码
                currentPage = entity.current_page;
                //如果有数据则显示数据
                if (entity.hasData()) {
                    // The first page shows its items and tells the view whether a further page
                    // exists.
                    view.setLoadMoreState(true, entity.hasMore());
                    view.showOrders(entity.items);
                } else {
                    // An empty first page issues a second request, whose reply arrives in
                    // onStylistListLoaded.
                    model.getStylistList();//订单无数据的情况下，获取推荐设计师列表
                }
            }
        }
    }

    @Override
    public void onOrderListMoreLoaded(String response) {
        if (TextUtils.isEmpty(response)) {
            view.showResult(false, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity result = GsonUtil.fromJson(response, ResponseEntity.class);
            if (result.isFail()) {
                view.showResult(false, result.getMessage());
            } else {
                ResponseListWrapper<MyOrderEntity> entity = GsonUtil.fromJson(result.getStringData(),
                        new TypeToken<ResponseListWrapper<MyOrderEntity>>() {}.getType());
                //记录当前页码
                currentPage = entity.current_page;
                // A missing items array becomes an empty list, so appendOrders always gets a
                // non-null list and the load-more state is still updated.
                if (entity.items == null) {
                    entity.items = new ArrayList<>();
                }
                view.setLoadMoreState(false, entity.hasMore());
                view.appendOrders(entity.items);
            }
        }
    }

    @Override
    public void onStylistListLoaded(String response) {


        // Failures here are reported in the refresh state, because this reply follows an empty
        // first page.
        if (TextUtils.isEmpty(response)) {
            view.showResult(true, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity result = GsonUtil.fromJson(response, ResponseEntity.class);
            if (result.isFail()) {
                view.showResult(true, result.getMessage());
            } else {
                // The stylist list uses the same wrapper, and its current_page also overwrites
                // currentPage, so a later load-more counts from the stylist list's page.
                ResponseListWrapper<StylistListEntity> entity = GsonUtil.fromJson(result.getStringData(),
                        new TypeToken<ResponseListWrapper<StylistListEntity>>() {}.getType());
                //记录当前页码
                currentPage = entity.current_page;
                // showEmpty runs even when no stylists come back; stylists are shown only when the
                // wrapper has data.
                view.showEmpty();
                if (entity.hasData()) {
                    view.showStylists(entity.items);
                }
            }
        }
    }

    @Override
    public void onOrderCancelled(String response) {

        if (TextUtils.isEmpty(response)) {
            view.showLoadMoreResult(false, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity entity = GsonUtil.fromJson(response, ResponseEntity.class);
            // Only code 0 counts as success; both outcomes are shown through showLoadMoreResult.
            if (entity.getCode() == 0) {
                view.showLoadMoreResult(true, null);
                BtUserManager.getInstance().setLoginState(true);
            } else {
                view.showLoadMoreResult(false, entity.getMessage());
            }
        }
    }

    @Override
    public void onStylistProfileLoaded(String response) {
        if (TextUtils.isEmpty(response)) {
            view.showResult(true, NetworkUtils.isNetworkAvailable()
                    ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ActivityInfoEntity entity = GsonUtil.fromJson(response, ActivityInfoEntity.class);
            // A failed response sets the count to 0 instead of showing a message.
            if (entity.isFail()) {
                view.setOrderCount(0);
            } else {
                // The count comes from the data object's id. An empty id gives 0, and any other
                // value is parsed with Integer.valueOf, so "5" becomes 5.
                if (TextUtils.isEmpty(entity.getData().getId())) {
                    view.setOrderCount(0);
                } else {
                    view.setOrderCount(Integer.valueOf(entity.getData().getId()));
                }

            }
        }
    }
}
