/*
 * Handles favour toggles for a view that only takes collect results. toggleFavour asks the model
 * to change the state, and the model reports back through onCollectResult, which gives the view a
 * status code and a message. updateFavour then lets the caller patch its own list. The presenter
 * registers as the model's listener on creation; release clears that listener along with model and
 * view, so no call may follow it.
 */
package com.alnolia.bangtiao.wearToday.presenter;

import android.text.TextUtils;

import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.wearToday.model.biz.WearTodayBiz;
import com.alnolia.bangtiao.wearToday.model.biz.WearTodayBizImpl;
import com.alnolia.bangtiao.wearToday.model.entity.WearEntity;
import com.alnolia.bangtiao.wearToday.view.CollectCallback;
import com.alnolia.common.network.GsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 穿什么相关交互部分的逻辑
 */
public class WearTodayPresenter implements WearTodayBizImpl.CollectListener{

    private WearTodayBiz model;
    private CollectCallback view;

    public WearTodayPresenter(CollectCallback callback) {
        view = callback;
        model = new WearTodayBizImpl();
        ((WearTodayBizImpl)model).setListener(this);
    }

    /**
     * 释放资源
     */
    public void release(){
        ((WearTodayBizImpl) model).setListener(null);
        model = null;
        view = null;
    }

    /**
     * 点赞、取消赞
     */
    public void toggleFavour(int wearId, boolean collected){
        model.setCollect(wearId, collected);
    }

    @Override
    public void onCollectResult(String data, int wearId) {
        // Status -1 covers empty data, a failed envelope and unreadable JSON. Otherwise the data's
        // status field is forwarded with the fixed message text.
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
                    view.onCollectResult(status, "哎呀，网络出现异常了~", wearId);
                } catch (JSONException e) {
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
        // Only the first item with this id whose state differs, with collect at least 0, is
        // updated and returns true. A null or empty list or a negative id returns false at once.
        if (list == null || list.size() == 0) return false;
        if (wearId < 0) return false;

        for (WearEntity wearEntity : list) {
            if (wearEntity.getId() == wearId) {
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
