/*
 * Connects a list view to the list model: the constructor registers this object as the model's
 * callback, loadPage sends page requests, and the callbacks turn each JSON envelope into view
 * calls. currentPage is the only state kept across calls. loadPage sets or increments it,
 * successful replies overwrite it with the server's current_page, and failed load-more replies
 * decrement it. Favour requests go out through setFavour and come back tagged with the product id,
 * and updateFavour applies a result to the caller's list in place.
 */
package com.alnolia.bangtiao.product.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.data.entity.common.ResponseListWrapper;
import com.alnolia.bangtiao.product.model.entity.SingleProductListEntity;
import com.alnolia.bangtiao.product.model.singleproduct.SingleProductListBiz;
import com.alnolia.bangtiao.product.model.singleproduct.SingleProductListBizImpl;
import com.alnolia.bangtiao.product.view.SingleProductListView;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for a paged product list filtered by tag_id and property_type. Refresh results arrive
 * in onListLoaded and load-more results in onNextPageLoaded.
 */
public class ProductListPresenter implements SingleProductListBizImpl.SingleProductListCallback {
    private SingleProductListBiz model;
    private SingleProductListView view;

    /**
     * Starts at 0, and only loadPage and the list callbacks change it.
     */
    private int currentPage;

    public ProductListPresenter(SingleProductListView view) {
        this.view = view;
        model = new SingleProductListBizImpl();
        ((SingleProductListBizImpl) model).setListener(this);
    }

    /**
     * Clears the listener and both references. Any later call that reaches model or view throws
     * NullPointerException.
     */
    public void release() {
        ((SingleProductListBizImpl) model).setListener(null);
        model = null;
        view = null;
    }

    /**
     * tag_id and property_type are sent with each request but not stored, so a load-more must pass
     * the same filters again.
     */
    public void loadPage(boolean isRefresh, int tag_id, int property_type) {
        if (isRefresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        model.loadList(currentPage, tag_id, property_type);
    }

    @Override
    public void onListLoaded(String json) {
        if (TextUtils.isEmpty(json)) {
            // A null or empty reply counts as a refresh error, with a message that depends on
            // whether the network is available.
            view.onLoadError(true, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity responseEntity = GsonUtil.fromJson(json, ResponseEntity.class);
            if (responseEntity.isFail()) {
                view.onLoadError(true, responseEntity.getMessage());
            } else {
                ResponseListWrapper<SingleProductListEntity> listEntity = GsonUtil.fromJson(responseEntity.getStringData(),
                        new TypeToken<ResponseListWrapper<SingleProductListEntity>>() {
                        }.getType());
                // The server's page number replaces the local counter, so paging follows what was
                // actually returned.
                currentPage = listEntity.current_page;

                // An empty first page calls showEmpty.
                if (listEntity.hasData()) {
                    // onLoadSuccess comes before showProducts, the same order used for appended
                    // pages.
                    view.onLoadSuccess(true, listEntity.hasMore());

                    view.showProducts(listEntity.items);
                } else {
                    view.showEmpty();
                }
            }
        }
    }

    @Override
    public void onNextPageLoaded(String json) {
        if (TextUtils.isEmpty(json)) {
            // Undo loadPage's increment so the next load-more retries the same page, for example 3
            // back to 2 and then 3 again.
            currentPage--;
            view.onLoadError(false, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity responseEntity = GsonUtil.fromJson(json, ResponseEntity.class);
            if (responseEntity.isFail()) {
                currentPage--;
                view.onLoadError(false, responseEntity.getMessage());
            } else {
                ResponseListWrapper<SingleProductListEntity> listEntity = GsonUtil.fromJson(responseEntity.getStringData(), new TypeToken<ResponseListWrapper<SingleProductListEntity>>() {
                }.getType());
                currentPage = listEntity.current_page;

                // A missing items array becomes an empty list, so appendProducts never receives
                // null.
                if (listEntity.items == null) {
                    listEntity.items = new ArrayList<>();
                }

                // An empty later page still reports success and appends nothing, and the server's
                // hasMore decides whether paging continues.
                view.onLoadSuccess(false, listEntity.hasMore());

                view.appendProducts(listEntity.items);
            }
        }
    }

    /**
     * Favours or unfavours a product through updateCollect. The outcome comes back through
     * onCollectUpdated with the product id.
     */
    public void setFavour(int product_id, boolean isFavour) {
        model.updateCollect(product_id, isFavour);
    }

    @Override
    public void onCollectUpdated(String json, int product_id) {
        if (TextUtils.isEmpty(json)) {
            view.onFavourResult(-1, "哎呀，网络出现异常了~", product_id);
        } else {
            ResponseEntity responseEntity = GsonUtil.fromJson(json, ResponseEntity.class);
            if (responseEntity.isFail()) {
                view.onFavourResult(-1, responseEntity.getMessage(), product_id);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(responseEntity.getStringData());
                    // The status field of the data object is forwarded, together with the
                    // network-error text. A missing status, or data that is not a JSON object,
                    // falls to the catch with -1.
                    view.onFavourResult(jsonObject.getInt("status"), "哎呀，网络出现异常了~", product_id);
                } catch (JSONException e) {
                    view.onFavourResult(-1, e.getMessage(), product_id);
                }
            }
        }
    }

    // A negative isFavour toggles the current favour state
    public boolean updateFavour(List<SingleProductListEntity> listEntities, int product_id, int isFavour) {
        // Returns false without changes for a null or empty list or a negative id.
        if(listEntities == null || listEntities.size() == 0 || product_id < 0){
            return false;
        }

        for(SingleProductListEntity listEntity : listEntities){
            // Only the first entry with a matching id is updated, and later duplicates are left
            // unchanged.
            if(listEntity.id == product_id){
                if(isFavour >= 0){
                    listEntity.has_favour = isFavour;
                } else{
                    // Toggle: 1 becomes 0 and any other value becomes 1.
                    listEntity.has_favour = (listEntity.has_favour == 1) ? 0 : 1;
                }

                return true;
            }
        }

        return false;
    }
}
