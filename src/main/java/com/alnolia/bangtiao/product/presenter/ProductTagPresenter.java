/*
 * Loads the product tags through the model and drives the tag screen. The constructor registers
 * this presenter as the model's listener, and onProductLoaded turns each reply into an error, an
 * empty state or the tag list. release clears the listener and both references, so any call that
 * reaches model or view after it throws NullPointerException.
 */
package com.alnolia.bangtiao.product.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.product.model.entity.SingleProductTagEntity;
import com.alnolia.bangtiao.product.model.singleproduct.SingleProductBiz;
import com.alnolia.bangtiao.product.model.singleproduct.SingleProductBizImpl;
import com.alnolia.bangtiao.product.view.SingleProductTagView;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductTagPresenter implements SingleProductBizImpl.SingleProductCallback {
    private SingleProductBiz model;
    private SingleProductTagView view;

    public ProductTagPresenter(SingleProductTagView view) {
        this.view = view;
        model = new SingleProductBizImpl();
        ((SingleProductBizImpl) model).setListener(this);
    }

    public void release() {
        ((SingleProductBizImpl) model).setListener(null);
        model = null;
        view = null;
    }

    /**
     * Each call issues a new request, and no paging or other state is kept between calls.
     */
    public void loadTags() {
        model.loadSingleProduct();
    }

    @Override
    public void onProductLoaded(String json) {
        // A null or empty reply is shown as an error, with a message that depends on whether the
        // network is available.
        if (TextUtils.isEmpty(json)) {
            view.showError(NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity responseEntity = GsonUtil.fromJson(json, ResponseEntity.class);
            if (responseEntity.isFail()) {
                view.showError(responseEntity.getMessage());
            } else {
                // The data string is parsed as a JSON array of tags, and a null result is handled
                // the same as an empty list.
                List<SingleProductTagEntity> list = GsonUtil.fromJson(responseEntity.getStringData(), new TypeToken<ArrayList<SingleProductTagEntity>>() {
                }.getType());
                if (list == null || list.size() == 0) {
                    view.showTagsEmpty();
                } else {
                    // showTagsContent is called on every non-empty result, before the tags are shown.
                    view.showTagsContent();
                    view.showTags(list);
                }
            }
        }
    }

}
