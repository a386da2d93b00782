/*
 * Loads the home screen as a chain of requests and passes each result to a HomeView. loadHome asks
 * for the banner cycle, and each success callback starts the next request: navbar, then popular,
 * then the first page of the home list. An empty response or a failed response stops the chain and
 * reports the error to the view. Later list pages go through loadHomeList(false) and
 * onHomeListNextPage, which share the page counter. The wear-today request stands apart and is
 * answered through onWear.
 */
package com.alnolia.bangtiao.main.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.data.entity.common.ResponseListWrapper;
import com.alnolia.bangtiao.main.model.entity.HomeEntity;
import com.alnolia.bangtiao.main.model.entity.HomeNavbarEntity;
import com.alnolia.bangtiao.main.model.entity.PopularEntity;
import com.alnolia.bangtiao.main.model.remote.HomeBizImpl;
import com.alnolia.bangtiao.main.model.remote.IHomeBiz;
import com.alnolia.bangtiao.main.view.HomeView;
import com.alnolia.bangtiao.wearToday.model.entity.WearEntity;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;
import com.alnolia.common.widget.cycleview.CycleEntity;

import java.util.ArrayList;

public class HomePresenter implements HomeBizImpl.HomeCallback {

    private IHomeBiz model;
    private HomeView view;
    /**
     * The current home-list page. A refresh sets it to 1 and loading more adds one. A successful
     * response overwrites it with the server's current_page, and a failed next-page request takes
     * it back one.
     */
    private int page;
    
    public HomePresenter(HomeView view) {
        this.view = view;
        // The model sends its results back through the HomeCallback methods of this presenter, so
        // the listener must be set before any load call.
        model = new HomeBizImpl();
        ((HomeBizImpl) model).setListener(this);
    }

    /**
     * Clears the listener so the model stops calling back. Because model and view become null, the
     * presenter must not be used after this.
     */
    public void detach() {
        ((HomeBizImpl) model).setListener(null);
        model = null;
        view = null;
    }

    public void loadHome() {
        model.loadHomeCycle();
    }

    @Override
    public void onHomeCycle(String json) {
        // An empty response means the request itself failed. The message depends on whether the
        // network is up. The true flag marks a first-load failure, while next-page failures pass
        // false.
        if (TextUtils.isEmpty(json)) {
            view.showRefreshError(true, NetworkUtils.isNetworkAvailable()
                    ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity res = GsonUtil.fromJson(json, ResponseEntity.class);
            if (res.isFail()) {
                view.showRefreshError(true, res.getMessage());
            } else {
                ResponseListWrapper wrapper = GsonUtil.fromJson(res.getStringData(),
                        new TypeToken<ResponseListWrapper<CycleEntity>>() {}.getType());
                // The navbar is requested whether or not the banner list has items, so an empty
                // banner does not stop the chain.
                if (wrapper.hasData()) {
                    view.showCycleEntities(wrapper.items);
                    loadNavbar();
                } else {
                    loadNavbar();
                }
            }
        }
    }

    @Override
    public void onNavbar(String json) {
        if (TextUtils.isEmpty(json)) {
            view.showRefreshError(true, NetworkUtils.isNetworkAvailable()
                    ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity res = GsonUtil.fromJson(json, ResponseEntity.class);
            if (res.isFail()) {
                view.showRefreshError(true, res.getMessage());
            } else {
                HomeNavbarEntity entity = GsonUtil.fromJson(res.getStringData(), HomeNavbarEntity.class);
                // A null navbar shows the empty state and ends the chain, so neither popular nor
                // the list is requested.
                if (entity == null) {
                    view.showEmpty();
                } else {
                    view.showNavbar(entity);
                    loadPopular();
                }
            }
        }
    }

    public void loadNavbar() {
        model.loadNavbar();
    }

    @Override
    public void onPopular(String json) {
        if (TextUtils.isEmpty(json)) {
            view.showRefreshError(true, NetworkUtils.isNetworkAvailable()
                    ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity res = GsonUtil.fromJson(json, ResponseEntity.class);
            if (res.isFail()) {
                view.showRefreshError(true, res.getMessage());
            } else {
                PopularEntity entity = GsonUtil.fromJson(res.getStringData(), PopularEntity.class);
                // A null popular entity also ends the chain before the list is loaded.
                if (entity == null) {
                    view.showEmpty();
                } else {
                    view.showPopular(entity);
                    loadHomeList(true);
                }
            }
        }
    }

    /**
     * The page is chosen here, before the request. Starting at page 2, a refresh asks for page 1,
     * while loading more asks for page 3.
     */
    public void loadHomeList(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page = page + 1;
        }
        model.loadHomeList(page);
    }

    /**
     * This request is not part of the home chain. Its result comes back through onWear.
     */
    public void loadWearToday() {
        model.loadWear(1, 1);
    }

    public void loadPopular() {
        model.loadPopular(1);
    }

    @Override
    public void onHomeListFirstPage(String json) {
        if (TextUtils.isEmpty(json)) {
            view.showRefreshError(true, NetworkUtils.isNetworkAvailable()
                    ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity res = GsonUtil.fromJson(json, ResponseEntity.class);
            if (res.isFail()) {
                view.showRefreshError(true, res.getMessage());
            } else {
                ResponseListWrapper wrapper = GsonUtil.fromJson(res.getStringData(),
                        new TypeToken<ResponseListWrapper<HomeEntity>>() {}.getType());
                // Takes the page from the server so that the next load-more continues from the
                // page it actually returned.
                page = wrapper.current_page;
                view.showListResult(true, wrapper.hasMore());
                view.setHomeEntities(wrapper.items);
            }
        }
    }

    @Override
    public void onHomeListNextPage(String json) {
        if (TextUtils.isEmpty(json)) {
            // Undoes the increment from loadHomeList. If the request for page 3 fails, page goes
            // back to 2, so the next load-more asks for page 3 again.
            page--;
            view.showRefreshError(false, NetworkUtils.isNetworkAvailable()
                    ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity res = GsonUtil.fromJson(json, ResponseEntity.class);
            if (res.isFail()) {
                page--;
                view.showRefreshError(false, res.getMessage());
            } else {
                ResponseListWrapper wrapper = GsonUtil.fromJson(res.getStringData(),
                        new TypeToken<ResponseListWrapper<HomeEntity>>() {}.getType());
                page = wrapper.current_page;
                // A missing item list becomes an empty list, so appendHomeEntities always receives
                // a list.
                if (wrapper.items == null) {
                    wrapper.items = new ArrayList<>();
                }
                view.showListResult(false, wrapper.hasMore());
                view.appendHomeEntities(wrapper.items);
            }
        }
    }

    @Override
    public void onWear(String json) {
        if (TextUtils.isEmpty(json)) {
            view.showWearToday(false, NetworkUtils.isNetworkAvailable()
                    ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置", null);
        } else {
            ResponseEntity res = GsonUtil.fromJson(json, ResponseEntity.class);
            if (res.isFail()) {
                view.showWearToday(false, res.getMessage(), null);
            } else {
                ResponseListWrapper wrapper = GsonUtil.fromJson(res.getStringData(),
                        new TypeToken<ResponseListWrapper<WearEntity>>() {}.getType());
                // Only the first item is shown. An empty result still reports success, with a null
                // entity, which differs from the false flag used for failures.
                if (wrapper.hasData()) {
                    view.showWearToday(true, "", (WearEntity) wrapper.items.get(0));
                } else {
                    view.showWearToday(true, "", null);
                }
            }
        }
    }
}
