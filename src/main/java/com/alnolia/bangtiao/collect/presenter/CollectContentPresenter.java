/*
 * Drives paged loading of collected content. loadCollectPage picks the page number and asks the
 * CollectListRequest for it. The request reports back through onFirstPageLoaded or
 * onNextPageLoaded with the raw response string. Each callback unwraps the ResponseEntity
 * envelope, parses its data into a ResponseListWrapper of CollectContentEntity and passes the
 * outcome to the CollectContentView. currentPage is shared state: it moves forward before a
 * next-page request, is rolled back when that request fails, and is replaced by the server's
 * current_page on success. detach must be the last call.
 */
package com.alnolia.bangtiao.collect.presenter;

import android.text.TextUtils;

import com.alnolia.bangtiao.collect.modle.entity.CollectContentEntity;
import com.alnolia.bangtiao.collect.modle.request.CollectListLoader;
import com.alnolia.bangtiao.collect.modle.request.CollectListRequest;
import com.alnolia.bangtiao.collect.modle.request.CollectListRequest.CollectListCallback;
import com.alnolia.bangtiao.collect.view.CollectContentView;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.data.entity.common.ResponseListWrapper;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CollectContentPresenter implements CollectListCallback {
    private CollectContentView view;
    private CollectListLoader model;

    /**
     * Page of the latest request, starting at 1.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    public CollectContentPresenter(CollectContentView view) {
        this.view = view;
        model = new CollectListRequest();

        ((CollectListRequest) model).setCallback(this);
    }

    public void detach() {
        ((CollectListRequest) model).setCallback(null);
        // After detach no load may be called, because model is null from here on.
        model = null;
        view = null;
    }

    public void loadCollectPage(boolean isRefresh, int collectCount) {
        // A refresh resets to page 1; otherwise the counter moves one page forward before the
        // request, so from page 3 a load-more asks for page 4.
        if (isRefresh) {
            currentPage = 1;
        } else {
            currentPage += 1;
        }

        model.loadCollectList(currentPage, pageSize);
    }

    @Override
    public void onFirstPageLoaded(String response) {

        // An empty response string counts as a failure, and the message depends on whether the
        // network is reachable at that moment.
        if (TextUtils.isEmpty(response)) {
            view.onLoadFailed(true, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity responseEntity = GsonUtil.fromJson(response, ResponseEntity.class);
            if (responseEntity.isFail()) {
                view.onLoadFailed(true, responseEntity.getMessage());
            } else {
                String json = responseEntity.getStringData();
                Type type = new com.google.gson.reflect.TypeToken<ResponseListWrapper<CollectContentEntity>>() {
                }.getType();
                ResponseListWrapper<CollectContentEntity> wrapper = GsonUtil.fromJson(json, type);

                // The page number reported by the server overrides the local counter.
                currentPage = wrapper.current_page;

                // A first page with no items shows the empty state instead of data.
                if (wrapper.hasData()) {
                    view.onLoadSuccess(true, wrapper.hasMore());
                    view.onRefreshData(wrapper.items);
                } else {
                    view.onEmpty();
                }
            }
        }
    }

    @Override
    public void onNextPageLoaded(String response) {
        if (TextUtils.isEmpty(response)) {
            // Undoes the increment made in loadCollectPage, so a retry asks for the same page: if
            // page 4 failed, currentPage drops back to 3 and the next load-more requests 4 again.
            currentPage -= 1;
            view.onLoadFailed(false, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity responseEntity = GsonUtil.fromJson(response, ResponseEntity.class);
            if (responseEntity.isFail()) {
                currentPage -= 1;
                view.onLoadFailed(false, responseEntity.getMessage());
            } else {
                String json = responseEntity.getStringData();
                Type type = new com.google.gson.reflect.TypeToken<ResponseListWrapper<CollectContentEntity>>() {
                }.getType();
                ResponseListWrapper<CollectContentEntity> wrapperContent = GsonUtil.fromJson(json, type);

                currentPage = wrapperContent.current_page;

                // Makes sure onLoadMoreData always receives a list, even an empty one, when the
                // server sends no items.
                if (wrapperContent.items == null) {
                    wrapperContent.items = new ArrayList<>();
                }

                view.onLoadSuccess(false, wrapperContent.hasMore());
                view.onLoadMoreData(wrapperContent.items);

            }
        }
    }

}
