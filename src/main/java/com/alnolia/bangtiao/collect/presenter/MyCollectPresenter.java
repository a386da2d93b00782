/*
 * Builds a combined collection overview for MyCollectView from two parallel requests, one for
 * collected products and one for collected content. refresh clears all state and fires both loads.
 * Each callback turns a non-empty result into a section: a CollectTitleEntity header followed by
 * the items. rebuildItems merges the sections into items with products first, whatever order the
 * responses arrive in. Each section that arrives pushes the whole merged list to the view, so the
 * view can receive it twice in one refresh; the empty state appears only after both lists come
 * back empty.
 */
package com.alnolia.bangtiao.collect.presenter;

import android.text.TextUtils;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.collect.modle.entity.CollectContentEntity;
import com.alnolia.bangtiao.collect.modle.entity.CollectProductEntity;
import com.alnolia.bangtiao.collect.modle.entity.CollectTitleEntity;
import com.alnolia.bangtiao.collect.modle.entity.MyCollectEntity;
import com.alnolia.bangtiao.collect.modle.request.CollectLoader;
import com.alnolia.bangtiao.collect.modle.request.CollectRequest;
import com.alnolia.bangtiao.collect.modle.request.CollectRequest.CollectCallback;
import com.alnolia.bangtiao.collect.view.MyCollectView;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.data.entity.common.ResponseListWrapper;
import com.alnolia.common.util.AppContext;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectPresenter implements CollectCallback {
    private MyCollectView view;
    private CollectLoader model;

    /**
     * Never reassigned in this class, so both requests always ask for page 1.
     */
    private int currentPage = 1;

    /**
     * Used as page sizes, so a refresh asks for up to 4 products and up to 3 content entries.
     */
    private int productPageSize = 4;
    private int contentPageSize = 3;
    private int productObjectType = 4;

    /**
     * Merged list passed to the view; the same instance is cleared and refilled, never replaced
     * after construction.
     */
    private List<MyCollectEntity> items;
    // the latest product and content sections; items is rebuilt from them
    private List<MyCollectEntity> productSection = new ArrayList<>();
    private List<MyCollectEntity> contentSection = new ArrayList<>();
    // set once one of the two lists came back empty; a second empty list shows the empty state
    private boolean emptyReported = false;

    public MyCollectPresenter(MyCollectView view) {
        this.items = new ArrayList<>();
        this.view = view;
        model = new CollectRequest();

        ((CollectRequest) model).setCallback(this);
    }

    public void detach() {
        ((CollectRequest) model).setCallback(null);
        model = null;
        view = null;
    }

    public void refresh() {
        // All flags and lists are reset before sending, so sections from an earlier refresh cannot
        // mix into the new result.
        emptyReported = false;
        items.clear();
        productSection.clear();
        contentSection.clear();
        // The collected content is requested with contentPageSize (3) and the products with
        // productPageSize (4).
        model.loadCollectList(currentPage, contentPageSize);
        model.loadProductList(currentPage, productPageSize);
    }

    /**
     * Sends deleteCollect with the id and productObjectType (4).
     */
    public void deleteCollectedProduct(int productId) {
        model.deleteCollect(productId, productObjectType);
    }

    @Override
    public void onProductLoaded(String response) {
        if (TextUtils.isEmpty(response)) {
            // A failed product request reports a first-page failure even if the content section
            // already loaded.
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

                if (wrapper.items.size() > 0) {
                    List<MyCollectEntity> tmpModelList = new ArrayList<>();
                    // The header comes first; 0 here and 1 in onContentLoaded tell the two headers
                    // apart, and the wrapper's total goes along with it.
                    CollectTitleEntity titleModel = new CollectTitleEntity(0, wrapper.total);

                    tmpModelList.add(titleModel);
                    for (int i = 0; i < wrapper.items.size(); i++) {
                        // Each item sets its own layout type before it joins the mixed list.
                        wrapper.items.get(i).setLayoutType();
                        tmpModelList.add(wrapper.items.get(i));
                    }

                    // Replaces the product section; products come before content whichever
                    // response arrives first.
                    productSection = tmpModelList;
                    rebuildItems();

                    // hasMore comes from this response alone, so the value the view keeps belongs
                    // to whichever section answered last.
                    view.onLoadSuccess(true, wrapper.hasMore());
                    view.onRefreshData(items);
                } else {
                    // The first empty list only sets the flag, and onEmpty fires when the second
                    // list is empty too. For example, products empty and then content empty gives
                    // one onEmpty, while products empty and content with 2 entries shows only the
                    // content section. A failed response never sets the flag.
                    if (emptyReported) {
                        view.onEmpty();
                    } else {
                        emptyReported = true;
                    }
                }
            }
        }
    }

    @Override
    public void onContentLoaded(String response) {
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

                if (wrapper.items.size() > 0) {
                    List<MyCollectEntity> tmpModelList = new ArrayList<>();
                    // Header type 1 marks the content section.
                    CollectTitleEntity titleModel = new CollectTitleEntity(1, wrapper.total);

                    tmpModelList.add(titleModel);
                    for (int i = 0; i < wrapper.items.size(); i++) {
                        wrapper.items.get(i).setLayoutType();
                        tmpModelList.add(wrapper.items.get(i));
                    }

                    // Replaces the content section; content stays after products even when content
                    // arrives first.
                    contentSection = tmpModelList;
                    rebuildItems();
                    view.onLoadSuccess(true, wrapper.hasMore());
                    view.onRefreshData(items);
                } else {
                    // Same two-step empty check as for products, using the same shared flag.
                    if (emptyReported) {
                        view.onEmpty();
                    } else {
                        emptyReported = true;
                    }
                }
            }
        }
    }

    /**
     * The list is rebuilt from scratch on every arrival, so products always come before content.
     * If content arrives first, items holds the content header and entries; once products arrive
     * it becomes the product header and products followed by that content section.
     */
    private void rebuildItems() {
        items.clear();
        items.addAll(productSection);
        items.addAll(contentSection);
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
                    // status 0 counts as a successful delete; the delete_collection_error string
                    // is passed as the message either way.
                    JSONObject jsonDetails = new JSONObject(responseEntity.getStringData());
                    int status = jsonDetails.getInt("status");
                    view.onDeleteResult(status == 0,
                            AppContext.getContext().getResources().getString(R.string.delete_collection_error));
                } catch (JSONException e) {
                    // Data that is not a JSON object, or a missing or non-integer status, gives a
                    // generic failure.
                    view.onDeleteResult(false, "出了点问题，请稍后重试");
                }
            }
        }
    }
}
