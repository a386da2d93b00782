/*
 * Loads a product's detail, then its paged product list, and sends favour changes, turning each
 * JSON reply from the model into calls on the view. The constructor registers this presenter as
 * the model's listener, so replies arrive through the callback methods. A successful detail reply
 * starts a refresh of page one of the list for the id returned by the server. currentPage is the
 * state shared between loadPage and the list callbacks: it is set or advanced before each request,
 * overwritten by the server's current_page on success and stepped back when a load-more fails.
 */
package com.alnolia.bangtiao.product.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.data.entity.common.ResponseListWrapper;
import com.alnolia.bangtiao.product.model.entity.SingleProductDetailEntity;
import com.alnolia.bangtiao.product.model.entity.SingleProductListEntity;
import com.alnolia.bangtiao.product.model.singleproduct.SingleProductDetailBiz;
import com.alnolia.bangtiao.product.model.singleproduct.SingleProductDetailBizImpl;
import com.alnolia.bangtiao.product.view.SingleProductDetailView;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailPresenter implements SingleProductDetailBizImpl.SingleProductDetailCallback {
    private SingleProductDetailBiz model;
    private SingleProductDetailView view;

    /**
     * Page number of the last list request. It is 0 until loadPage first runs, since no
     * initializer sets it.
     */
    private int currentPage;

    public ProductDetailPresenter(SingleProductDetailView view) {
        this.view = view;
        // The model is always the concrete SingleProductDetailBizImpl, which the casts in the
        // constructor and release rely on.
        model = new SingleProductDetailBizImpl();
        ((SingleProductDetailBizImpl) model).setListener(this);
    }

    /**
     * Clears the model's listener and drops both references so the presenter no longer holds the
     * view. After this, any method that touches model or view throws NullPointerException, so call
     * it last.
     */
    public void release() {
        ((SingleProductDetailBizImpl) model).setListener(null);
        model = null;
        view = null;
    }

    public void loadDetail(int single_id) {
        model.loadDetail(single_id);
    }

    @Override
    public void onDetailLoaded(String json) {
        // A null or empty reply is treated as a failed request, and the message chosen depends on
        // whether the device currently has a network connection.
        if (TextUtils.isEmpty(json)) {
            view.onLoadFailed(true, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            // The reply is parsed twice: first as the common envelope, then its data string as the
            // detail entity.
            ResponseEntity responseEntity = GsonUtil.fromJson(json, ResponseEntity.class);
            if (responseEntity.isFail()) {
                view.onLoadFailed(true, responseEntity.getMessage());
            } else {
                SingleProductDetailEntity entity = GsonUtil.fromJson(responseEntity.getStringData(), SingleProductDetailEntity.class);
                // A null detail shows the empty state and skips the list load entirely.
                if(entity == null){
                    view.showEmpty();
                } else{
                    view.showDetail(entity);

                    // The list is keyed by the id in the reply, not the single_id passed to
                    // loadDetail, and always starts as a refresh at page 1.
                    loadPage(entity.id, true);
                }
            }
        }
    }

    /**
     * Refresh resets to page 1, while load-more increments first, for example from 2 to 3. The
     * decrement in onNextPageLoaded undoes that step when a later page fails.
     */
    public void loadPage(int product_id, boolean isRefresh) {
        if (isRefresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        model.loadList(product_id, currentPage);
    }

    @Override
    public void onListLoaded(String json) {
        if (TextUtils.isEmpty(json)) {
            view.onLoadFailed(true, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity responseEntity = GsonUtil.fromJson(json, ResponseEntity.class);
            if (responseEntity.isFail()) {
                view.onLoadFailed(true, responseEntity.getMessage());
            } else {
                ResponseListWrapper<SingleProductListEntity> listEntity = GsonUtil.fromJson(responseEntity.getStringData(),
                        new TypeToken<ResponseListWrapper<SingleProductListEntity>>() {
                        }.getType());
                // The server's current_page replaces the local counter, so the next load-more
                // continues from the page actually returned.
                currentPage = listEntity.current_page;

                // An empty refresh still reports success with hasMore false and passes an empty
                // list, so the view clears its rows instead of getting an empty state.
                if (listEntity.hasData()) {
                    view.onListLoaded(true, listEntity.hasMore());

                    view.showProductList(listEntity.items);
                } else {
                    view.onListLoaded(true, false);

                    view.showProductList(new ArrayList<SingleProductListEntity>());
                }
            }
        }
    }

    /**
     * Favours or unfavours the series through updateCollect. Its result comes back in
     * onCollectResult.
     */
    public void setSeriesFavour(int product_id, boolean isFavour) {
        model.updateCollect(product_id, isFavour);
    }

    @Override
    public void onNextPageLoaded(String json) {
        if (TextUtils.isEmpty(json)) {
            // Undo loadPage's increment so a retry requests the same page. For example, a failed
            // page 3 puts the counter back to 2, and the next load-more asks for 3 again.
            currentPage--;
            view.onLoadFailed(false, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity responseEntity = GsonUtil.fromJson(json, ResponseEntity.class);
            if (responseEntity.isFail()) {
                currentPage--;
                view.onLoadFailed(false, responseEntity.getMessage());
            } else {
                ResponseListWrapper<SingleProductListEntity> listEntity = GsonUtil.fromJson(responseEntity.getStringData(), new TypeToken<ResponseListWrapper<SingleProductListEntity>>() {
                }.getType());
                currentPage = listEntity.current_page;

                // A missing items array becomes an empty list, so appendProductList never receives
                // null.
                if (listEntity.items == null) {
                    listEntity.items = new ArrayList<>();
                }

                view.onListLoaded(false, listEntity.hasMore());

                view.appendProductList(listEntity.items);
            }
        }
    }

    /**
     * Unlike setSeriesFavour, this goes through updateCollectByType.
     */
    public void setFavour(int product_id, boolean isFavour) {
        model.updateCollectByType(product_id, isFavour);
    }

    @Override
    public void onCollectResult(String json) {
        if (TextUtils.isEmpty(json)) {
            // A status of -1 marks failure here, and it is used for empty replies, server failures
            // and unparsable data alike.
            view.onFavourChanged(-1, "哎呀，网络出现异常了~");
        } else {
            ResponseEntity responseEntity = GsonUtil.fromJson(json, ResponseEntity.class);
            if (responseEntity.isFail()) {
                view.onFavourChanged(-1, responseEntity.getMessage());
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(responseEntity.getStringData());
                    // On success the status field of the data object is forwarded. The message
                    // argument still carries the network-error text, so only the status value
                    // distinguishes this outcome. A missing status, or data that is not a JSON
                    // object, lands in the catch with -1.
                    view.onFavourChanged(jsonObject.getInt("status"), "哎呀，网络出现异常了~");
                } catch (JSONException e) {
                    view.onFavourChanged(-1, e.getMessage());
                }
            }
        }
    }

    @Override
    public void onCollectUpdated(String json, int product_id) {
        if (TextUtils.isEmpty(json)) {
            // Same handling as onCollectResult, with product_id passed along so the view can find
            // the affected row.
            view.onItemFavourChanged(-1, "哎呀，网络出现异常了~", product_id);
        } else {
            ResponseEntity responseEntity = GsonUtil.fromJson(json, ResponseEntity.class);
            if (responseEntity.isFail()) {
                view.onItemFavourChanged(-1, responseEntity.getMessage(), product_id);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(responseEntity.getStringData());
                    view.onItemFavourChanged(jsonObject.getInt("status"), "哎呀，网络出现异常了~", product_id);
                } catch (JSONException e) {
                    view.onItemFavourChanged(-1, e.getMessage(), product_id);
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

        // Only the first entry with a matching id is changed, and later duplicates keep their old
        // value.
        for(SingleProductListEntity listEntity : listEntities){
            if(listEntity.id == product_id){
                if(isFavour >= 0){
                    listEntity.has_favour = isFavour;
                } else{
                    // Toggle: 1 becomes 0 and any other value becomes 1, so both 0 and 2 become 1.
                    listEntity.has_favour = (listEntity.has_favour == 1) ? 0 : 1;
                }

                return true;
            }
        }

        return false;
    }
}
