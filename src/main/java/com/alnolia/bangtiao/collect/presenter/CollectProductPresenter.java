/*
 * Drives paged loading and deletion of collected products for a CollectProductView.
 * loadProductPage and deleteCollectedProduct send requests through CollectProductRequest, which
 * answers through onFirstPageLoaded, onNextPageLoaded and onCollectDeleted with raw response
 * strings. Each callback unwraps the ResponseEntity envelope before parsing its data. Unlike the
 * content presenter, currentPage changes only on refresh or when a page arrives, so a failed
 * load-more needs no rollback. detach must be the last call, because it drops the model and the
 * view.
 */
package com.alnolia.bangtiao.collect.presenter;

import android.text.TextUtils;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.collect.modle.entity.CollectProductEntity;
import com.alnolia.bangtiao.collect.modle.request.CollectProductLoader;
import com.alnolia.bangtiao.collect.modle.request.CollectProductRequest;
import com.alnolia.bangtiao.collect.modle.request.CollectProductRequest.ProductListCallback;
import com.alnolia.bangtiao.collect.view.CollectProductView;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.data.entity.common.ResponseListWrapper;
import com.alnolia.common.util.AppContext;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectProductPresenter implements ProductListCallback {
    private CollectProductView view;
    private CollectProductLoader model;

    /**
     * Last page the server confirmed; a load-more requests the page after it.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Object type sent with deleteCollect in deleteCollectedProduct: a collected product.
     */
    private int productObjectType = 4;

    public CollectProductPresenter(CollectProductView view) {
        this.view = view;
        model = new CollectProductRequest();

        ((CollectProductRequest) model).setCallback(this);
    }

    public void detach() {
        ((CollectProductRequest) model).setCallback(null);
        // This presenter is unregistered from the request before both references are dropped; no
        // load or delete may follow, because model is null afterwards.
        model = null;
        view = null;
    }

    public void loadProductPage(boolean isRefresh) {
        // The next page number is held in a local variable, so currentPage stays at the confirmed
        // page until a response arrives. For example, with currentPage 2 a load-more asks for page
        // 3, and if that fails the next attempt asks for page 3 again.
        int page;
        if (isRefresh) {
            currentPage = 1;
            page = currentPage;
        } else {
            page = currentPage + 1;
        }

        model.loadProductList(page, pageSize);
    }

    /**
     * Issues deleteCollect with the id and productObjectType (4).
     */
    public void deleteCollectedProduct(int productId) {
        model.deleteCollect(productId, productObjectType);
    }


    @Override
    public void onFirstPageLoaded(String response) {
        // An empty response means the request failed; the message depends on whether the network
        // is reachable at that moment.
        if (TextUtils.isEmpty(response)) {
            view.onLoadFailed(true, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity responseEntity = GsonUtil.fromJson(response, ResponseEntity.class);
            if (responseEntity.isFail()) {
                view.onLoadFailed(true, responseEntity.getMessage());
            } else {
                String json = responseEntity.getStringData();
                Type type = new com.google.gson.reflect.TypeToken<ResponseListWrapper<CollectProductEntity>>() {
                }.getType();
                ResponseListWrapper<CollectProductEntity> wrapper = GsonUtil.fromJson(json, type);

                // The page number reported by the server becomes the new base for load-more.
                currentPage = wrapper.current_page;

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
        // No rollback is needed here, because loadProductPage never advanced currentPage.
        if (TextUtils.isEmpty(response)) {
            view.onLoadFailed(false, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity responseEntity = GsonUtil.fromJson(response, ResponseEntity.class);
            if (responseEntity.isFail()) {
                view.onLoadFailed(false, responseEntity.getMessage());
            } else {
                String json = responseEntity.getStringData();
                Type type = new com.google.gson.reflect.TypeToken<ResponseListWrapper<CollectProductEntity>>() {
                }.getType();
                ResponseListWrapper<CollectProductEntity> wrapperContent = GsonUtil.fromJson(json, type);

                currentPage = wrapperContent.current_page;

                // A missing items list is replaced with an empty one, so onLoadMoreData always
                // receives a list.
                if (wrapperContent.items == null) {
                    wrapperContent.items = new ArrayList<>();
                }

                view.onLoadSuccess(false, wrapperContent.hasMore());
                view.onLoadMoreData(wrapperContent.items);
            }
        }
    }

    @Override
    public void onCollectDeleted(String response) {
        if (TextUtils.isEmpty(response)) {
            view.onDeleteResult(false, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity responseEntity = GsonUtil.fromJson(response, ResponseEntity.class);
            if (responseEntity.isFail()) {
                view.onDeleteResult(false, responseEntity.getMessage());
            } else {
                try {
                    // The data part is parsed as a JSON object whose integer status decides the
                    // outcome: 0 counts as a successful delete and any other value as a failure.
                    // The delete_collection_error string is passed as the message in both cases.
                    JSONObject jsonDetails = new JSONObject(responseEntity.getStringData());
                    int status = jsonDetails.getInt("status");
                    view.onDeleteResult(status == 0,
                            AppContext.getContext().getResources().getString(R.string.delete_collection_error));
                } catch (JSONException e) {
                    // Data that is not a JSON object, or a status that is missing or not an
                    // integer, ends here as a generic failure.
                    view.onDeleteResult(false, "出了点问题，请稍后重试");
                }
            }
        }
    }
}
