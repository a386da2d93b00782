/*
 * Sits between the detail view and CollocateDetailBizImpl: the constructor registers itself as the
 * model's callback, request methods forward ids to the model, and results come back as raw JSON
 * strings. Each callback treats an empty string as a failure, parses a ResponseEntity, and reports
 * its message or decoded data to the view. detach clears the callback and both references, so
 * neither request methods nor callbacks may be used after it. updateFavourState edits a product
 * list in place.
 */
package com.alnolia.bangtiao.collocate.presenter;

import android.text.TextUtils;

import com.alnolia.bangtiao.collocate.model.biz.CollocateDetailBiz;
import com.alnolia.bangtiao.collocate.model.biz.CollocateDetailBizImpl;
import com.alnolia.bangtiao.collocate.model.entity.CollocateDetailEntity;
import com.alnolia.bangtiao.collocate.view.CollocateDetailView;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollocateDetailPresenter implements CollocateDetailBizImpl.DetailCallback {

    private CollocateDetailView view;
    private CollocateDetailBiz model;

    public CollocateDetailPresenter(CollocateDetailView view) {
        this.view = view;
        // The casts here and in detach require the model to be CollocateDetailBizImpl, the only
        // type that exposes setCallback.
        model = new CollocateDetailBizImpl();
        ((CollocateDetailBizImpl) model).setCallback(this);
    }

    public void detach() {
        ((CollocateDetailBizImpl) model).setCallback(null);
        model = null;
        view = null;
    }

    public void loadDetail(int id) {
        model.getDetail(id);
    }

    @Override
    public void onDetail(String result) {
        if (TextUtils.isEmpty(result)) {
            // An empty result counts as failure, and the text shown depends on whether the network
            // is currently available.
            view.showMessage(NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity response = GsonUtil.fromJson(result, ResponseEntity.class);
            if (response.isFail()) {
                view.showMessage(response.getMessage());
            } else {
                // The data field is parsed a second time into the detail entity; a null result
                // shows the empty state instead of the detail.
                CollocateDetailEntity detail = GsonUtil.fromJson(response.getStringData(), CollocateDetailEntity.class);
                if (detail == null) {
                    view.showEmpty();
                } else {
                    view.hideLoading();
                    view.showDetail(detail);
                }
            }
        }
    }

    public void favour(int id, boolean hasFavour) {
        model.collect(id, hasFavour);
    }

    @Override
    public void onCollect(String result) {
        if (TextUtils.isEmpty(result)) {
            view.showError(-1, "哎呀，网络出现异常了~");
        } else {
            ResponseEntity response = GsonUtil.fromJson(result, ResponseEntity.class);
            if (response.isFail()) {
                view.showError(-1, response.getMessage());
            } else {
                try {
                    // On success the outcome still goes through showError, carrying the data's
                    // integer status; -1 is used for every failure path in this method.
                    JSONObject data = new JSONObject(response.getStringData());
                    int status = data.getInt("status");
                    view.showError(status, "哎呀，网络出现异常了~");
                } catch (JSONException e) {
                    view.showError(-1, e.getMessage());
                }
            }
        }
    }

    /**
     * Forwards to collectGoods; the result comes back through onGoodsCollect along with an index
     * that is passed on to showErrorWithType.
     */
    public void unfavour(int productId, boolean hasFavour) {
        model.collectGoods(productId, hasFavour);
    }

    @Override
    public void onGoodsCollect(String result, int index) {
        if (TextUtils.isEmpty(result)) {
            view.showErrorWithType(-1, "哎呀，网络出现异常了~", index);
        } else {
            ResponseEntity response = GsonUtil.fromJson(result, ResponseEntity.class);
            if (response.isFail()) {
                view.showErrorWithType(-1, response.getMessage(), index);
            } else {
                try {
                    JSONObject data = new JSONObject(response.getStringData());
                    int status = data.getInt("status");
                    view.showErrorWithType(status, "哎呀，网络出现异常了~", index);
                } catch (JSONException e) {
                    view.showErrorWithType(-1, e.getMessage(), index);
                }
            }
        }
    }

    /**
     * Finds the first product whose id matches. A favour of 0 or more is stored as is; a negative
     * favour toggles, so 1 becomes 0 and any other value becomes 1. Returns false for a null or
     * empty list, a negative id, or no match.
     */
    public boolean updateFavourState(List<CollocateDetailEntity.Product> products, int id, int favour) {
        boolean changed = false;
        if (products != null && products.size() != 0 && id >= 0) {
            for (CollocateDetailEntity.Product product : products) {
                if (product.id == id) {
                    if (favour >= 0) {
                        product.has_favour = favour;
                    } else {
                        product.has_favour = product.has_favour == 1 ? 0 : 1;
                    }
                    changed = true;
                    break;
                }
            }
        }
        return changed;
    }
}
