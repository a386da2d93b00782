/*
 * Pages through favourited products and adds or removes favourites, with the model reporting back
 * through the callbacks registered in the constructor. page is the shared state: loadPage resets
 * or increments it before each request, a non-empty reply overwrites it with the server's
 * current_page, and a failed load-more decrements it. Replies are parsed directly into
 * TopProductEntity or CollectEntity, and those entities supply the failure flag and message.
 */
package com.alnolia.bangtiao.product.presenter;

import android.text.TextUtils;

import com.alnolia.bangtiao.product.model.singleproduct.SingleProductFavourBiz;
import com.alnolia.bangtiao.product.model.singleproduct.SingleProductFavourBizImpl;
import com.alnolia.bangtiao.product.model.entity.CollectEntity;
import com.alnolia.bangtiao.product.model.entity.TopProductEntity;
import com.alnolia.bangtiao.product.view.TopProductView;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;

public class TopProductPresenter implements SingleProductFavourBizImpl.SingleProductFavourCallback {
    private static final String TAG = TopProductPresenter.class.getSimpleName();

    /**
     * Starts at 1, so a load-more before any refresh requests page 2.
     */
    private int page = 1;

    /**
     * Created at field initialization, so it already exists when the constructor casts it to
     * register the listener.
     */
    private SingleProductFavourBiz model = new SingleProductFavourBizImpl();

    private TopProductView view;

    public TopProductPresenter(TopProductView view) {
        ((SingleProductFavourBizImpl) model).setListener(this);
        this.view = view;
    }

    public void loadPage(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        model.loadFavour(page);
    }

    /**
     * Removes a favourite. The result arrives in onFavourChanged.
     */
    public void uncollectProduct(int product_id, int type) {
        model.removeFavour(product_id, type);
    }

    /**
     * Mirrors uncollectProduct but calls addFavour, passing product_id and type through unchanged.
     */
    public void collectProduct(int product_id, int type) {
        model.addFavour(product_id, type);
    }

    @Override
    public void onFavourLoaded(String json) {
        if (TextUtils.isEmpty(json)) {
            view.onLoadError(true, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            TopProductEntity entity = GsonUtil.fromJson(json, TopProductEntity.class);
            if (entity.isFail()) {
                view.onLoadError(true, entity.getMessage());
            } else {
                // An empty first page shows the empty state and leaves page at 1.
                if (entity.getData().getItems().size() == 0) {
                    view.showEmpty();
                } else {
                    // The server's current page replaces the local counter only when items were
                    // returned.
                    page = entity.getData().getCurrent_page();
                    view.showTopProduct(true, entity.getData().hasMore(), entity);
                }
            }
        }
    }

    @Override
    public void onFavourNextPageLoaded(String json) {
        if (TextUtils.isEmpty(json)) {
            // Undo loadPage's increment so the next load-more retries the same page.
            page--;
            view.onLoadError(false, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            TopProductEntity entity = GsonUtil.fromJson(json, TopProductEntity.class);
            if (entity.isFail()) {
                page--;
                view.onLoadError(false, entity.getMessage());
            } else {
                // In the load-more path, an empty page also calls showEmpty.
                if (entity.getData().getItems().size() == 0) {
                    // page keeps its incremented value here, so the next load-more asks for the
                    // page after the empty one.
                    view.showEmpty();
                } else {
                    page = entity.getData().getCurrent_page();
                    view.showTopProduct(false, entity.getData().hasMore(), entity);
                }
            }
        }
    }

    @Override
    public void onFavourChanged(String json) {
        // An empty payload calls showEmpty here, not an error.
        if (TextUtils.isEmpty(json)) {
            view.showEmpty();
        } else {
            CollectEntity entity = GsonUtil.fromJson(json, CollectEntity.class);
            if (entity.isFail()) {
                view.onLoadError(false, entity.getMessage());
            } else {
                // Only the status from the data object reaches the view. Failures are reported
                // through onLoadError with false, the flag the load-more path uses.
                view.showCount(entity.getData().getStatus());
            }
        }
    }
}
