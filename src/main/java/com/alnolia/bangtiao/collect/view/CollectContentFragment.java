/*
 * Shows the user's collected content as a list with pull-to-refresh and load-more. The first load
 * waits until the page becomes visible through BaseFragment's onVisibilityChanged, and shows the
 * loading state. Refresh and load-more ask the presenter for a page, passing the number of rows
 * already held. The presenter answers through the CollectContentView callbacks. onRefreshData and
 * onLoadMoreData change the contents list shared with the adapter. onLoadSuccess, onLoadFailed and
 * onEmpty switch between the list and the load view. Constants.LoginState.reloadCollectedContent,
 * set by other screens, makes the list refresh on resume or when the page becomes visible.
 */
package com.alnolia.bangtiao.collect.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.BaseFragment;
import com.alnolia.bangtiao.app.Constants;
import com.alnolia.bangtiao.collect.modle.entity.CollectContentEntity;
import com.alnolia.bangtiao.collect.modle.entity.MyCollectEntity;
import com.alnolia.bangtiao.collect.presenter.CollectContentPresenter;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.LoadBaseView;
import com.alnolia.common.widget.refresh.recyclerview.HeaderRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment listing the user's collected content (collocations, product lists, articles) page by
 * page; the rows are the content cards of MyCollectAdapter.
 */
public class CollectContentFragment extends BaseFragment implements CollectContentView {

    private CollectContentPresenter presenter;

    private XRecyclerView recyclerView;
    private LoadBaseView loadView;

    /**
     * Shared with MyCollectAdapter. It is always changed in place, then the wrapper is notified.
     */
    private List<MyCollectEntity> contents = new ArrayList<>();
    private MyCollectAdapter adapter;
    private HeaderRecyclerAdapter wrapAdapter;

    /**
     * Stays true until the page has been visible once, so the full first load happens only once.
     */
    private boolean firstLoad = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_collect, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initView, because initView gives wrapAdapter to the recycler
        // view. In the other order it would get a null adapter.
        initData();
        initView(view);
    }

    private void initData() {
        // Cleared at setup because the coming first load fetches fresh data anyway.
        Constants.LoginState.reloadCollectedContent = false;
        presenter = new CollectContentPresenter(this);
        adapter = new MyCollectAdapter(getActivity(), contents);
        // The recycler view holds this wrapper and not the inner adapter, so change notifications
        // go to the wrapper.
        wrapAdapter = new HeaderRecyclerAdapter(adapter);
    }

    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.xrv_content);
        recyclerView.setAdapter(wrapAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setXRecyclerViewListener(new XRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh passes true and the current row count, and a load-more passes false.
                // The presenter answers with isRefresh matching the flag.
                presenter.loadCollectPage(true, contents.size());
            }

            @Override
            public void onLoadMore() {
                presenter.loadCollectPage(false, contents.size());
            }
        });

        loadView = (LoadBaseView) view.findViewById(R.id.view_base);
        loadView.setNoDataInfo(R.mipmap.icon_not_collect, getString(R.string.not_collect), null);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry repeats the whole first load, including the loading state.
                loadFirstPage();
            }
        });
    }

    private void loadFirstPage() {
        // The list stays hidden behind the load view until onLoadSuccess or onEmpty answers.
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        // 加载中
        loadView.setState(LoadBaseView.STATE_LOADING);
        presenter.loadCollectPage(true, contents.size());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload flag is used once, then cleared, so one change by another screen causes one
        // refresh.
        if (Constants.LoginState.reloadCollectedContent) {
            Constants.LoginState.reloadCollectedContent = false;
            recyclerView.refresh();
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // The first time the page becomes visible, a full first load starts. After that,
        // visibility causes a refresh only when the reload flag is set.
        if (isVisible && firstLoad) {
            firstLoad = false;
            loadFirstPage();
        }

        // This is the same flag onResume checks. Whichever runs first clears it, so the refresh
        // happens once.
        if (isVisible && Constants.LoginState.reloadCollectedContent) {
            Constants.LoginState.reloadCollectedContent = false;
            recyclerView.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches the presenter and drops the reference, so the destroyed fragment no longer
            // holds it.
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void onLoadFailed(boolean isRefresh, String errorMsg) {
        // A failed refresh shows the error screen only when no rows are held. With rows, the old
        // list stays and only the toast appears.
        if (isRefresh) {
            recyclerView.refreshComplete(false, true);
            if (contents.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                // 加载失败
                loadView.setState(LoadBaseView.STATE_ERROR);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            // A failed load-more keeps the rows and only ends the footer's loading.
            recyclerView.loadMoreComplete(false, true);
        }

        ToastUtil.showShort(errorMsg);
    }

    @Override
    public void onEmpty() {
        // Ends the refresh as a success with no next page, then replaces the list with the empty
        // state.
        recyclerView.refreshComplete(true, false);
        loadView.setVisibility(View.VISIBLE);
        // 无数据
        loadView.setState(LoadBaseView.STATE_EMPTY);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccess(boolean isRefresh, boolean hasNext) {
        if (isRefresh) {
            // hasNext decides whether load-more stays available after the refresh.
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
    public void onRefreshData(List<CollectContentEntity> contents) {
        // A refresh replaces the rows by clearing them and then reusing the append path, so both
        // paths set the layout type the same way.
        this.contents.clear();
        onLoadMoreData(contents);
    }

    @Override
    public void onLoadMoreData(List<CollectContentEntity> contents) {
        // The shared adapter draws a content card only for layout type 2.
        for (CollectContentEntity content : contents) {
            // Without this, the row would keep layout type 0 and the shared adapter would not draw
            // it as a content card.
            content.setLayoutType();
        }
        this.contents.addAll(contents);
        adapter.setItems(this.contents);
        // The wrapper is notified because it is the adapter the recycler view holds.
        wrapAdapter.notifyDataSetChanged();
    }
}
