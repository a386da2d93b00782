/*
 * Shows a two-column grid of products for one category and sub-category pair, with the loading
 * itself done by ProductListPresenter, which answers through the SingleProductListView callbacks.
 * setCategory stores the ids and, once the views exist, clears the list and starts loadData;
 * onViewCreated starts the first load when the ids arrived before the view did. Pull-to-refresh
 * asks for a page with true and load-more with false, and the callbacks use that flag to end the
 * matching gesture and choose between the full-screen states and the grid. The presenter is
 * created with the views and released in onDestroyView.
 */
package com.alnolia.bangtiao.product.view;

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
import com.alnolia.bangtiao.product.model.entity.SingleProductListEntity;
import com.alnolia.bangtiao.product.presenter.ProductListPresenter;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.user.login.view.LoginActivity;
import com.alnolia.bangtiao.util.LinkOpener;
import com.alnolia.base.app.UserSessionManager;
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

public class SingleProductListFragment extends BaseFragment implements SingleProductListView {

    private XRecyclerView recyclerView;
    private LoadBaseView loadView;

    private HeaderRecyclerAdapter wrapperAdapter;
    private SingleProductAdapter adapter;

    private List<SingleProductListEntity> products = new ArrayList<>();

    private ProductListPresenter presenter;

    /**
     * -1 means no category has been set yet; onViewCreated only loads automatically when both ids
     * are zero or more.
     */
    private int categoryId = -1;
    private int subCategoryId = -1;

    /**
     * Set by loadData and never cleared, so a view created again later skips the automatic first
     * load in onViewCreated.
     */
    private boolean requested;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_product_list, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initViews, because initViews installs wrapperAdapter and its listeners
        // call the presenter.
        initComponents();
        initViews(view);
        // The first load runs here when setCategory stored ids before the view existed; otherwise
        // it comes from setCategory once the views exist.
        if (!requested && categoryId >= 0 && subCategoryId >= 0) {
            loadData();
        }
    }

    private void initComponents() {
        this.presenter = new ProductListPresenter(this);
        adapter = new SingleProductAdapter(getContext(), products, R.layout.adapter_single_product_list);
        wrapperAdapter = new HeaderRecyclerAdapter(adapter);
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.xrv_content);
        // Two columns, which SingleProductAdapter relies on when it sizes covers to half the
        // screen and picks a spacer by position parity.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(wrapperAdapter);
        // Refresh asks for the first page (true) and load-more for the next (false); results come
        // back through onLoadSuccess, showProducts, appendProducts or onLoadError.
        recyclerView.setXRecyclerViewListener(new XRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadPage(true, categoryId, subCategoryId);
            }

            @Override
            public void onLoadMore() {
                presenter.loadPage(false, categoryId, subCategoryId);
            }
        });

        loadView = view.findViewById(R.id.view_base);
        // Retry repeats the full first load, including the loading state, rather than a
        // pull-to-refresh.
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * Hides the grid and shows the loading state until onLoadSuccess, showEmpty or onLoadError
     * switches it.
     */
    private void loadData() {
        requested = true;
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);
        presenter.loadPage(true, categoryId, subCategoryId);
    }

    public void setCategory(int categoryId, int subCategoryId) {
        // Calling again with the same pair does nothing, so repeated calls cause no extra
        // requests.
        if (this.categoryId != categoryId || this.subCategoryId != subCategoryId) {
            this.categoryId = categoryId;
            this.subCategoryId = subCategoryId;
            // Before the view exists only the ids are stored; onViewCreated then does the load.
            if (recyclerView != null) {
                // A fresh empty list drops the previous category's products at once, so they don't
                // show while the new page loads.
                products = new ArrayList<>();
                adapter.setData(products);
                wrapperAdapter.notifyDataSetChanged();
                loadData();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is null if the view was never created or was already destroyed.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void onLoadError(boolean isRefresh, String error) {
        // A failed refresh shows the full-screen error only when there are no products yet; with
        // products shown, the grid stays and only the toast appears.
        if (isRefresh) {
            recyclerView.refreshComplete(false, true);
            if (products == null || products.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(LoadBaseView.STATE_ERROR);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            // A failed load-more only ends the footer state and keeps the items already loaded.
            recyclerView.loadMoreComplete(false, true);
        }
        ToastUtil.showShort(error);
    }

    @Override
    public void showEmpty() {
        recyclerView.refreshComplete(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_EMPTY);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccess(boolean isRefresh, boolean isPage) {
        if (isRefresh) {
            recyclerView.refreshComplete(true, isPage);
            loadView.setState(LoadBaseView.STATE_CONTENT);
            loadView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.loadMoreComplete(true, isPage);
        }
    }

    @Override
    public void showProducts(List<SingleProductListEntity> products) {
        // Fills the existing list in place rather than replacing it, so the field still refers to
        // the list that was handed to the adapter.
        this.products.clear();
        this.products.addAll(products);
        adapter.setData(this.products);
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendProducts(List<SingleProductListEntity> products) {
        // The next page is added after the current items.
        this.products.addAll(products);
        adapter.setData(this.products);
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFavourResult(int result, String msg, int pos) {
        // A result of zero or more is passed on to updateFavour as the favour value; a negative
        // result passes -1 instead and shows msg.
        if (result >= 0) {
            presenter.updateFavour(products, pos, result);
        } else {
            presenter.updateFavour(products, pos, -1);
            ToastUtil.showShort(msg);
        }
        adapter.setData(products);
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * Inner class, so it can use the fragment's presenter, wrapperAdapter and host activity.
     */
    private class SingleProductAdapter extends BaseRecyclerAdapter<SingleProductListEntity> {

        private int itemSize;

        public SingleProductAdapter(Context context, List<SingleProductListEntity> datas, int layoutId) {
            super(context, datas, layoutId);
            // Cover side in pixels: screen width minus 40dp of spacing, split over two columns.
            // For example, 1080px wide at density 3 gives (1080 - 120) / 2 = 480.
            this.itemSize = (ScreenUtils.getScreenWidth() - DensityUtil.dp2px(40.0F)) / 2;
        }

        @Override
        public void convert(RecyclerViewHolder holder, final SingleProductListEntity item) {
            adjustCoverSize(holder.getView(R.id.iv_cover));
            // Even positions show the left spacer and odd positions the right one, so each column
            // gets its own edge spacing.
            holder.setVisible(R.id.view_left, holder.getItemPosition() % 2 == 0);
            holder.setVisible(R.id.view_right, holder.getItemPosition() % 2 != 0);
            holder.setOnClickListener(R.id.iv_collect, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who isn't logged in goes to the login screen and the favour state is
                    // left unchanged.
                    if (!UserSessionManager.getInstance().hasSavedUser()) {
                        LoginActivity.start(getActivity(), "product_list");
                    } else {
                        StatisticsManager.getInstance().trackKeyValue("ProductList", "item",
                                item.has_favour == 1 ? "unFavour" : "favour");

                        // Casts the host activity to SingleProductActivity, so the fragment must
                        // be hosted there or this throws ClassCastException.
                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(((SingleProductActivity) getActivity()).statisticsFrom)
                                .currentPage("product_list")
                                .clickType(item.has_favour == 1 ? "productList_item_unFavour" : "productList_item_favour")
                                .targetId(item.id), true);
                        // The presenter is sent the new state (true when the item is not favoured
                        // yet), and the local flag flips at once so the icon changes before
                        // onFavourResult returns.
                        presenter.setFavour(item.id, item.has_favour == 0);
                        item.has_favour = item.has_favour == 1 ? 0 : 1;
                        adapter.setData(datas);
                        wrapperAdapter.notifyDataSetChanged();
                    }
                }
            });
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.getInstance().trackKeyValue("ProductList", "item", "product");

                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(((SingleProductActivity) getActivity()).statisticsFrom)
                            .currentPage("product_list")
                            .targetPage("ali")
                            .clickType("productList_item_product")
                            .targetId(item.id), true);

                    LinkOpener.getInstance().showPage(getActivity(), item.getLink());
                }
            });

            ImageLoader.getInstance().display(getActivity(), item.image, holder.getView(R.id.iv_cover), R.mipmap.img_load_default_113x113, R.mipmap.img_load_default_113x113);
            // has_favour 0 shows the normal icon; any other value shows the checked icon.
            holder.setImageResource(R.id.iv_collect, item.has_favour == 0 ? R.mipmap.collect_product_normal : R.mipmap.collect_product_check);

            holder.setText(R.id.tv_title, item.name);

            holder.setText(R.id.tv_describe, item.summary);
            holder.setText(R.id.tv_price, item.getPrice());
        }


        /**
         * Layout params are only set again when the width differs, so a recycled view that is
         * already sized needs no new layout; height equals width, giving a square cover.
         */
        private void adjustCoverSize(View iv) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iv.getLayoutParams();
            if (params.width != itemSize) {
                params.width = itemSize;
                params.height = itemSize;
                iv.setLayoutParams(params);
            }
        }
    }
}
