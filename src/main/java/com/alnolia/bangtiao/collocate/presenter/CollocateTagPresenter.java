/*
 * Fetches the collocation tag list through CollocateBizImpl and reports it to CollocateTagView.
 * The constructor registers the presenter as the model's callback, loadTags starts the request,
 * and onTag turns the raw JSON string into a message, an empty state or the tag list. detach
 * clears the callback and references, so neither loadTags nor onTag may run after it. indexOfTag
 * is a standalone lookup over a tag list.
 */
package com.alnolia.bangtiao.collocate.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alnolia.bangtiao.collocate.model.biz.CollocateBiz;
import com.alnolia.bangtiao.collocate.model.biz.CollocateBizImpl;
import com.alnolia.bangtiao.collocate.model.entity.CollocateTagEntity;
import com.alnolia.bangtiao.collocate.view.CollocateTagView;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CollocateTagPresenter implements CollocateBizImpl.TagCallback {

    private CollocateTagView view;
    private CollocateBiz model;

    public CollocateTagPresenter(CollocateTagView view) {
        this.view = view;
        model = new CollocateBizImpl();
        ((CollocateBizImpl) model).setCallback(this);
    }

    public void detach() {
        ((CollocateBizImpl) model).setCallback(null);
        model = null;
        view = null;
    }

    public void loadTags() {
        model.getTag();
    }

    @Override
    public void onTag(String result) {
        // An empty result counts as failure, and the message depends on whether the network is
        // available.
        if (TextUtils.isEmpty(result)) {
            view.showMessage(NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity response = GsonUtil.fromJson(result, ResponseEntity.class);
            if (response.isFail()) {
                view.showMessage(response.getMessage());
            } else {
                // The data string is parsed as a list through a TypeToken; a null or empty list
                // shows the empty state.
                List<CollocateTagEntity> tags = GsonUtil.fromJson(response.getStringData(), new TypeToken<ArrayList<CollocateTagEntity>>(){}.getType());
                if (tags == null || tags.size() == 0) {
                    view.showEmpty();
                } else {
                    view.hideLoading();
                    view.showTags(tags);
                }
            }
        }
    }

    /**
     * Linear search for the first tag with the given id; e.g. ids [5, 8] and id 8 give 1. Returns
     * -1 for a null or empty list, an id of -1, or no match.
     */
    public int indexOfTag(List<CollocateTagEntity> tags, int id) {
        if (tags == null || tags.size() == 0 || id == -1) {
            return -1;
        }

        for (int i=0; i < tags.size(); i++) {
            if (tags.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }
}
