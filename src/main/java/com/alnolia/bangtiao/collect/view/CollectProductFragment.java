/*
 * Shows the user's collected products in a two-column grid that pages through
 * CollectProductPresenter. Pull-to-refresh calls loadProductPage(true) and load-more calls
 * loadProductPage(false); the presenter answers through the CollectProductView callbacks. Those
 * callbacks update the shared products list, the wrapped adapter and a LoadBaseView that covers
 * the list while loading, empty or failed. The first page loads only when the fragment first
 * becomes visible. The static flag Constants.LoginState.reloadCollectedProducts, checked on resume
 * and on becoming visible, forces a refresh. Deleting goes from a confirm dialog through the
 * presenter to onDeleteResult.
 */
package com.alnolia.bangtiao.collect.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.BaseFragment;
import com.alnolia.bangtiao.app.Constants;
import com.alnolia.bangtiao.collect.modle.entity.CollectProductEntity;
import com.alnolia.bangtiao.collect.presenter.CollectProductPresenter;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.util.LinkOpener;
import com.alnolia.bangtiao.widget.MessageDialog;
import com.alnolia.common.util.DensityUtil;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.image.ImageLoader;
import com.alnolia.common.widget.LoadBaseView;
import com.alnolia.common.widget.refresh.recyclerview.BaseRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.HeaderRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.RecyclerViewHolder;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CollectProductFragment extends BaseFragment implements CollectProductView {

    /**
     * Created in initData; detached and cleared in onDestroy.
     */
    private CollectProductPresenter presenter;

    private XRecyclerView recyclerView;
    private LoadBaseView loadView;

    private ProductAdapter productAdapter;
    /**
     * Wraps productAdapter and is the adapter actually set on the recycler view, so every data
     * change is announced through it rather than through productAdapter.
     */
    private HeaderRecyclerAdapter wrapAdapter;

    /**
     * A single list instance shared with productAdapter; the callbacks edit it in place and hand
     * the same instance back to the adapter.
     */
    private List<CollectProductEntity> products = new ArrayList<>();
    /**
     * The product whose deletion was last confirmed in the dialog; onDeleteResult removes it from
     * products on success.
     */
    private CollectProductEntity selectedProduct;

    /**
     * True until the fragment first becomes visible, so the full loading screen and the first
     * request run only once.
     */
    private boolean firstLoad = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collect_product, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initView, because initView attaches wrapAdapter and its
        // listeners call presenter. No request is sent here; the first page waits for
        // onVisibilityChanged.
        initData();
        initView(view);
    }

    private void initData() {
        // Cleared because the first visible load fetches fresh data anyway, so a flag raised
        // before this screen existed would only cause a second refresh.
        Constants.LoginState.reloadCollectedProducts = false;
        presenter = new CollectProductPresenter(this);
        productAdapter = new ProductAdapter(getActivity(), products, R.layout.adapter_collect_product_item);
        wrapAdapter = new HeaderRecyclerAdapter(productAdapter);
    }

    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.xrv_content);
        recyclerView.setAdapter(wrapAdapter);
        // Two columns, matching ProductAdapter, which sizes each cover to half the screen width
        // after a 40dp margin.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Pull-down asks for the first page again (true) and scrolling to the end asks for the
        // next page (false); the callbacks receive the same distinction as isRefresh.
        recyclerView.setXRecyclerViewListener(new XRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadProductPage(true);
            }

            @Override
            public void onLoadMore() {
                presenter.loadProductPage(false);
            }
        });

        loadView = (LoadBaseView) view.findViewById(R.id.view_base);
        // The empty state is what onEmpty switches to; the error state's retry view restarts the
        // full first load.
        loadView.setNoDataInfo(R.mipmap.icon_not_collect, getString(R.string.not_collect), null);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFirstPage();
            }
        });
    }

    /**
     * Hides the list and shows the loading state before requesting page one, so no stale or blank
     * list shows meanwhile. It is used for the first visible load and for retry after a failed
     * refresh.
     */
    private void loadFirstPage() {
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        // 加载中
        loadView.setState(LoadBaseView.STATE_LOADING);
        presenter.loadProductPage(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag before refreshing means each raise of it causes one refresh, even
        // though onVisibilityChanged checks the same flag.
        if (Constants.LoginState.reloadCollectedProducts) {
            Constants.LoginState.reloadCollectedProducts = false;
            recyclerView.refresh();
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // The first time the fragment is visible, firstLoad is cleared and the full loading screen
        // is used; later visibility changes skip this.
        if (isVisible && firstLoad) {
            firstLoad = false;
            loadFirstPage();
        }

        // Same one-shot check as onResume, so a raised flag is also acted on when the fragment
        // becomes visible.
        if (isVisible && Constants.LoginState.reloadCollectedProducts) {
            Constants.LoginState.reloadCollectedProducts = false;
            recyclerView.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData created the presenter.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void onLoadFailed(boolean isRefresh, String errorMsg) {
        // A failed refresh shows the full error screen only when nothing is listed yet. If items
        // are already shown, they stay on screen and only the toast reports the error.
        if (isRefresh) {
            recyclerView.refreshComplete(false, true);
            if (products == null || products.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                // 加载失败
                loadView.setState(LoadBaseView.STATE_ERROR);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            // A failed next page leaves products untouched; load-more is completed with false.
            recyclerView.loadMoreComplete(false, true);
        }

        ToastUtil.showShort(errorMsg);
    }

    @Override
    public void onEmpty() {
        // Completes the refresh as successful with no next page, then replaces the list with the
        // empty state whatever products still holds.
        recyclerView.refreshComplete(true, false);
        loadView.setVisibility(View.VISIBLE);
        // 无数据
        loadView.setState(LoadBaseView.STATE_EMPTY);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccess(boolean isRefresh, boolean hasNext) {
        // A successful refresh also clears any loading, empty or error screen set by
        // loadFirstPage, onEmpty or onLoadFailed, and shows the list again.
        if (isRefresh) {
            recyclerView.refreshComplete(true, hasNext);
            // 加载完成
            loadView.setState(LoadBaseView.STATE_CONTENT);
            loadView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.loadMoreComplete(true, hasNext);
        }
    }

    @Override
    public void onRefreshData(List<CollectProductEntity> products) {
        // The parameter shadows the field, hence this.; the list is emptied and refilled in place
        // so productAdapter keeps the same instance.
        this.products.clear();
        this.products.addAll(products);
        productAdapter.setData(this.products);
        wrapAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreData(List<CollectProductEntity> products) {
        // Appends the next page after the items already shown; for example, 20 listed plus 10
        // received gives 30.
        this.products.addAll(products);
        productAdapter.setData(this.products);
        wrapAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteResult(boolean success, String errorMsg) {
        if (!success) {
            ToastUtil.showShort(errorMsg);
        } else {
            // Sets the shared reloadCollectList flag so whichever screen reads it knows the
            // collection changed.
            Constants.LoginState.reloadCollectList = true;
            // Removes, by equality, the product stored when the dialog was confirmed; if it is no
            // longer in the list, nothing is removed.
            products.remove(selectedProduct);
            productAdapter.setData(products);
            wrapAdapter.notifyDataSetChanged();
        }
    }

    private class ProductAdapter extends BaseRecyclerAdapter<CollectProductEntity> {

        /**
         * Cover edge in pixels, computed once per adapter. With a 1080 px screen and dp2px(40f)
         * returning 120, it is (1080 - 120) / 2 = 480.
         */
        private int itemSize = (ScreenUtils.getScreenWidth() - DensityUtil.dp2px(40f)) / 2;

        public ProductAdapter(Context context, List<CollectProductEntity> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(RecyclerViewHolder holder, CollectProductEntity product) {
            fitCover(holder.getView(R.id.iv_cover));
            // Even positions show view_left and odd positions show view_right; both are set on
            // each bind because views are reused.
            holder.setVisible(R.id.view_left, holder.getItemPosition() % 2 == 0);
            holder.setVisible(R.id.view_right, holder.getItemPosition() % 2 != 0);
            holder.setText(R.id.tv_title, product.getName());
            holder.setText(R.id.tv_describe, product.getSummary());
            holder.setText(R.id.tv_price,
                    CollectProductFragment.this.getString(R.string.money_symbol, String.valueOf(product.getPrice())));
            ImageLoader.getInstance().display(context, product.getImage(), holder.getView(R.id.iv_cover),
                    R.mipmap.img_load_default_113x113, R.mipmap.img_load_default_113x113);
            // Unfavouring records two statistics events and then only asks for confirmation;
            // nothing is deleted until the dialog is confirmed.
            holder.setOnClickListener(R.id.iv_favour, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsManager.getInstance().trackKeyValue("CollectDetail", "collect", "cancelCollect");

                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage("mine_page")
                            .currentPage("collect_list")
                            .clickType("collectList_productItem_unFavour")
                            .targetId(product.getId()), true);

                    showDeleteDialog(product);
                }
            });
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.getInstance().trackKeyValue("CollectDetail", "collect", "buyItem");

                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage("mine_page")
                            .currentPage("collect_list")
                            .targetPage("ali")
                            .clickType("collectList_productItem_buy")
                            .targetId(product.getId()), true);

                    // context is the activity passed to the adapter in initData, which is why the
                    // cast to Activity is made.
                    LinkOpener.getInstance().showPage((Activity) context, product.getLink());
                }
            });
        }

        /**
         * Layout params are rewritten only when the width differs, so a reused view that is
         * already sized is left alone. Width and height both become itemSize, giving a square
         * cover.
         */
        private void fitCover(View cover) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cover.getLayoutParams();
            if (params.width != itemSize) {
                params.width = itemSize;
                params.height = itemSize;
                cover.setLayoutParams(params);
            }
        }

        /**
         * Confirm sends the product id to the presenter and remembers the product in
         * selectedProduct; cancel does nothing.
         */
        private void showDeleteDialog(CollectProductEntity product) {
            new MessageDialog(context, new MessageDialog.DialogButtonListener() {

                @Override
                public void onConfirm(View v) {
                    presenter.deleteCollectedProduct(product.getId());
                    selectedProduct = product;
                }

                @Override
                public void onCancel(View v) {
                }
            }, true).showMessage(context.getString(R.string.delete_collection_tip),
                    context.getString(R.string.not_delete), context.getString(R.string.delete_collection));
        }
    }
}
