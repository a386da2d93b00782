/*
 * Loads the collocation list for a tag one page at a time and reports results to
 * CollocateListView. loadPage sets pageIndex and asks the model for that page, and the model
 * answers through onFirstPageLoaded or onNextPageLoaded with the raw JSON string. pageIndex is
 * shared across calls: a successful page overwrites it with the server's current_page, and a
 * failed next page steps it back. detach clears the callback and references, so no loads may
 * follow it.
 */
package com.alnolia.bangtiao.collocate.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alnolia.bangtiao.collocate.model.biz.CollocateListBiz;
import com.alnolia.bangtiao.collocate.model.biz.CollocateListBizImpl;
import com.alnolia.bangtiao.collocate.model.entity.CollocateListEntity;
import com.alnolia.bangtiao.collocate.view.CollocateListView;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.data.entity.common.ResponseListWrapper;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;

import java.util.ArrayList;

public class CollocateListPresenter implements CollocateListBizImpl.ListCallback {

    private CollocateListView view;
    private CollocateListBiz model;

    private int pageIndex;

    public CollocateListPresenter(CollocateListView view) {
        this.view = view;
        model = new CollocateListBizImpl();
        ((CollocateListBizImpl) model).setCallback(this);
    }

    public void detach() {
        ((CollocateListBizImpl) model).setCallback(null);
        model = null;
        view = null;
    }

    /**
     * For example, after page 1 loads, loadPage(false, tag) requests page 2; if that fails, the
     * callbacks reset pageIndex to 1, so the next load-more asks for page 2 again.
     */
    public void loadPage(boolean isRefresh, int tagId) {
        if (isRefresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        model.getList(tagId, pageIndex);
    }

    @Override
    public void onFirstPageLoaded(String response) {
        if (TextUtils.isEmpty(response)) {
            view.onLoadFailed(true, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity result = GsonUtil.fromJson(response, ResponseEntity.class);
            if (result.isFail()) {
                view.onLoadFailed(true, result.getMessage());
            } else {
                ResponseListWrapper<CollocateListEntity> wrapper = GsonUtil.fromJson(result.getStringData(), new TypeToken<ResponseListWrapper<CollocateListEntity>>(){}.getType());
                // The server's current_page replaces the local counter, so the next increment
                // continues from the page the server reports.
                pageIndex = wrapper.current_page;

                // finishRefresh runs only when there is data; an empty first page goes straight to
                // showEmpty.
                if (wrapper.hasData()) {
                    view.finishRefresh(true, wrapper.hasMore());
                    view.showList(wrapper.items);
                } else {
                    // An empty first page shows the empty state.
                    view.showEmpty();
                }
            }
        }
    }

    @Override
    public void onNextPageLoaded(String response) {
        if (TextUtils.isEmpty(response)) {
            // Undoes the increment from loadPage, so a retry asks for the same page.
            pageIndex--;
            view.onLoadFailed(false, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity result = GsonUtil.fromJson(response, ResponseEntity.class);
            if (result.isFail()) {
                pageIndex--;
                view.onLoadFailed(false, result.getMessage());
            } else {
                ResponseListWrapper<CollocateListEntity> wrapper = GsonUtil.fromJson(result.getStringData(), new TypeToken<ResponseListWrapper<CollocateListEntity>>(){}.getType());
                pageIndex = wrapper.current_page;

                // A missing item list becomes an empty list, so appendList never receives null.
                if (wrapper.items == null) {
                    wrapper.items = new ArrayList<>();
                }
                view.finishRefresh(false, wrapper.hasMore());
                view.appendList(wrapper.items);

            }
        }
    }
}
