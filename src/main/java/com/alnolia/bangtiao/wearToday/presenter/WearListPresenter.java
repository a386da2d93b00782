/*
 * Drives a paged wear list. requestPage asks the model for a page of 10, and the model answers
 * with raw response text through onNewWearList for a refresh or onOldWearList for load-more. Each
 * callback unwraps the response envelope, then either reports an error to the view or hands over
 * the items and the has-more flag. Favour toggles go through the model and return through
 * onCollectResult, after which updateFavour patches the matching item. The presenter registers
 * itself as the model's listener on creation; after release, model and view are null, so no
 * further call may be made.
 */
package com.alnolia.bangtiao.wearToday.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.data.entity.common.ResponseListWrapper;
import com.alnolia.bangtiao.wearToday.model.biz.WearTodayListBiz;
import com.alnolia.bangtiao.wearToday.model.biz.WearTodayListBizImpl;
import com.alnolia.bangtiao.wearToday.model.entity.WearEntity;
import com.alnolia.bangtiao.wearToday.view.WearTodayView;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 穿什么相关交互部分的逻辑
 */
public class WearListPresenter implements WearTodayListBizImpl.WearListListener{

    private WearTodayListBiz model;
    private WearTodayView view;
    /**
     * Starts at 0 and is set to 1 on refresh. Once a response parses, the server's current_page
     * overwrites it.
     */
    private int currentPage;

    public WearListPresenter(WearTodayView currentFragment) {
        view = currentFragment;
        model = new WearTodayListBizImpl();
        ((WearTodayListBizImpl)model).setListener(this);
    }

    /**
     * 释放资源
     */
    public void release(){
        ((WearTodayListBizImpl) model).setListener(null);
        model = null;
        view = null;
    }

    /**
     * 加载内容，即可以是刷新也可以是加载更多
     */
    public void requestPage(boolean isRefresh) {
        if (isRefresh) {
            currentPage = 1;
        } else {
            // currentPage is advanced before the request and stepped back again if the load-more
            // fails, so the same page is requested next time.
            currentPage++;
        }

        model.getWearList(currentPage, 10);
    }

    /**
     * 点赞、取消赞
     */
    public void toggleFavour(int wearId, boolean collected){
        model.setCollect(wearId, collected);
    }

    @Override
    public void onNewWearList(String data) {
        if (TextUtils.isEmpty(data)) {
            // Empty data means the request failed, and the message depends on network
            // availability. The first argument true marks this as a refresh result.
            view.onRefreshResult(true, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity responseEntity = GsonUtil.fromJson(data, ResponseEntity.class);
            if (responseEntity.isFail()) {
                view.onRefreshResult(true, responseEntity.getMessage());
            } else {
                Type listType = new TypeToken<ResponseListWrapper<WearEntity>>() {
                }.getType();
                ResponseListWrapper<WearEntity> wears = GsonUtil.fromJson(responseEntity.getStringData(), listType);
                // Taking the server's page number keeps later load-more requests in step with what
                // was actually returned.
                currentPage = wears.current_page;

                // An empty first page only shows the empty state; onPageLoaded is not called in
                // that case.
                if (!wears.hasData()) {
                    view.showEmpty();
                } else {
                    // 如果有数据的话，showWearList
                    view.onPageLoaded(true, wears.hasMore());
                    view.showWearList(wears.items);
                }
            }
        }
    }

    @Override
    public void onOldWearList(String data) {
        if(TextUtils.isEmpty(data)) {
            currentPage--;
            view.onRefreshResult(false, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity responseEntity = GsonUtil.fromJson(data, ResponseEntity.class);
            if (responseEntity.isFail()) {
                currentPage--;
                view.onRefreshResult(false, responseEntity.getMessage());
            } else {
                Type listType = new TypeToken<ResponseListWrapper<WearEntity>>() {
                }.getType();
                ResponseListWrapper<WearEntity> wears = GsonUtil.fromJson(responseEntity.getStringData(), listType );
                currentPage = wears.current_page;

                // A null item list becomes empty so appendWearList never receives null.
                // onPageLoaded still runs, unlike the empty refresh case.
                if (wears.items == null) {
                    wears.items = new ArrayList<>();
                }

                view.onPageLoaded(false, wears.hasMore());
                view.appendWearList(wears.items);
            }
        }

    }

    @Override
    public void onCollectResult(String data, int wearId) {
        if (TextUtils.isEmpty(data)) {
            view.onCollectResult(-1, "哎呀，网络出现异常了~", wearId);
        } else {
            ResponseEntity responseEntity = GsonUtil.fromJson(data, ResponseEntity.class);
            if (responseEntity.isFail()) {
                view.onCollectResult(-1, responseEntity.getMessage(), wearId);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(responseEntity.getStringData());
                    int status = jsonObject.getInt("status");
                    // The data's status is passed on as is. The message argument carries the same
                    // network-error text whatever the status.
                    view.onCollectResult(status, "哎呀，网络出现异常了~", wearId);
                } catch (JSONException e) {
                    // -1 marks every failure: empty data, a failed envelope, or data without a
                    // readable status.
                    view.onCollectResult(-1, e.getMessage(), wearId);
                }
            }
        }
    }

    /**
     * 在点赞成功后，更新列表中的wearId相应的赞状态
     * @return true表示collect成功并更新列表赞状态
     */
    public boolean updateFavour(List<WearEntity> list, int wearId, int collect){
        // Returns true only when an item with this id has a state different from collect and
        // collect is at least 0. Example: item 7 with has_favour 0 and collect 1 is set to 1 and
        // returns true; repeating the call with collect 1 returns false.
        if (list == null || list.size() == 0) return false;
        if (wearId < 0) return false;

        for (WearEntity wearEntity : list) {
            if (wearEntity.getId() == wearId) {
                // continue rather than return, so later items with the same id are still checked.
                if (collect < 0) continue;
                if (wearEntity.getHas_favour() == collect) continue;

                // 在collect成功后才更新赞状态
                wearEntity.setHas_favour(collect);
                return true;
            }
        }

        return false;
    }
}
