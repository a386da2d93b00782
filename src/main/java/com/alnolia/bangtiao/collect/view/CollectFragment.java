/*
 * Shows the user's collected items in a two-column grid, with MyCollectPresenter fetching the data
 * and calling back into the MyCollectView methods below. The first load happens the first time the
 * fragment becomes visible. Later loads come from pull-to-refresh, from the error retry button, or
 * from a shared login flag checked on resume and on visibility changes. All callbacks rewrite the
 * single entities list that the adapter and the span lookup read, then notify the header wrapper
 * adapter. A removal tap records the product so onDeleteResult can drop it once the server
 * answers.
 */
package com.alnolia.bangtiao.collect.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.BaseFragment;
import com.alnolia.bangtiao.app.Constants;
import com.alnolia.bangtiao.collect.modle.entity.CollectProductEntity;
import com.alnolia.bangtiao.collect.modle.entity.MyCollectEntity;
import com.alnolia.bangtiao.collect.presenter.MyCollectPresenter;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.LoadBaseView;
import com.alnolia.common.widget.refresh.recyclerview.HeaderRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends BaseFragment implements
        View.OnClickListener, MyCollectView {

    private LoadBaseView loadView;
    private XRecyclerView recyclerView;
    /**
     * One list instance shared with MyCollectAdapter and the span lookup; callbacks mutate it in
     * place rather than reassigning it, so every reader keeps seeing the current items.
     */
    private List<MyCollectEntity> entities = new ArrayList<>();
    private MyCollectAdapter adapter;
    private HeaderRecyclerAdapter wrapperAdapter;
    /**
     * Holds only the most recent product whose removal was requested; onDeleteResult removes
     * whatever this points to when the result arrives.
     */
    private CollectProductEntity selectedProduct;

    /**
     * Makes the full-screen loading pass in onVisibilityChanged run once; later visibility changes
     * rely on the reload flag instead.
     */
    private boolean firstLoad = true;
    private MyCollectPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.fragment_my_collect, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAdapters();
        initViews(view);
    }

    /**
     * Must run before initViews, which hands wrapperAdapter to the recycler view and sets the
     * removal listener on adapter.
     */
    private void initAdapters() {
        presenter = new MyCollectPresenter(this);
        adapter = new MyCollectAdapter(getActivity(), entities);
        wrapperAdapter = new HeaderRecyclerAdapter(adapter);
    }

    private void initViews(View view) {
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Layout type 1 takes one of the two columns, so two such items sit side by side;
                // every other type spans both columns as a full-width row.
                return entities.get(position).getLayoutType() == 1 ? 1 : 2;
            }
        });

        recyclerView = (XRecyclerView) view.findViewById(R.id.xrv_content);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLoadMoreEnabled(false); // 不需要加载更多
        recyclerView.setXRecyclerViewListener(new XRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }

            @Override
            public void onLoadMore() { }
        });
        adapter.setListener(new MyCollectAdapter.ProductRemoveListener() {
            @Override
            public void onRemoveProduct(View v, CollectProductEntity product) {
                presenter.deleteCollectedProduct(product.getId());
                // 保存点击的对象，供删除功能使用
                selectedProduct = product;
            }
        });

        loadView = (LoadBaseView) view.findViewById(R.id.view_base);
        loadView.setNoDataInfo(R.mipmap.icon_not_collect, getString(R.string.not_collect), null);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
    }

    /**
     * Hides the list and shows the loading state before requesting data; onLoadSuccess, onEmpty or
     * onLoadFailed later switch the visible view back.
     */
    private void reloadData() {
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);
        presenter.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 已登录且需要刷新时重新刷新
        if (UserSessionManager.getInstance().hasSavedUser()) {
            // The flag is cleared before refreshing, so when both onResume and onVisibilityChanged
            // see it set, only the first one triggers a refresh.
            if (Constants.LoginState.reloadCollectList) {
                Constants.LoginState.reloadCollectList = false;
                recyclerView.refresh();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (isVisible && firstLoad) {
            firstLoad = false;
            reloadData();
        }
        // 已登录且需要刷新时重新刷新
        if (UserSessionManager.getInstance().hasSavedUser() && isVisible) {
            if (Constants.LoginState.reloadCollectList) {
                Constants.LoginState.reloadCollectList = false;
                recyclerView.refresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is created only in onViewCreated, so it can still be null here if the view was
        // never built; detaching drops the presenter's callback and view references.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLoadFailed(boolean isRefresh, String errorMsg) {
        // On a failed refresh the error screen replaces the list only when nothing is loaded yet;
        // otherwise the old items stay and only the toast appears.
        if (isRefresh) {
            recyclerView.refreshComplete(false, true);
            if (entities == null || entities.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(LoadBaseView.STATE_ERROR);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            recyclerView.loadMoreComplete(false, true);
        }
        ToastUtil.showShort(errorMsg);
    }

    @Override
    public void onEmpty() {
        recyclerView.refreshComplete(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_EMPTY);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccess(boolean isRefresh, boolean hasMore) {
        if (isRefresh) {
            recyclerView.refreshComplete(true, hasMore);
            loadView.setState(LoadBaseView.STATE_CONTENT);
            loadView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.loadMoreComplete(true, hasMore);
        }
    }

    @Override
    public void onRefreshData(List<MyCollectEntity> entities) {
        // Clearing and refilling keeps the same list instance that the span lookup and adapter
        // hold, instead of switching to the caller's list.
        this.entities.clear();
        this.entities.addAll(entities);
        adapter.setItems(this.entities);
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreData(List<MyCollectEntity> entities) {
        this.entities.addAll(entities);
        this.adapter.setItems(this.entities);
        this.wrapperAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDeleteResult(boolean isSuccessful, String message) {
        if (!isSuccessful) {
            ToastUtil.showShort(message);
        } else {
            // List.remove(Object) drops the first element equal to selectedProduct and leaves the
            // list unchanged when none matches.
            entities.remove(selectedProduct);
            adapter.setItems(this.entities);
            wrapperAdapter.notifyDataSetChanged();
        }
    }
}
