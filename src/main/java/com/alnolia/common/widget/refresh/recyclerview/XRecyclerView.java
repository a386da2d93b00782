/*
 * Wraps a RecyclerView in a SmartRefreshLayout with the module's refresh header and footer,
 * forwarding pull-to-refresh and load-more gestures to one RefreshListener. Callers supply an
 * adapter, a layout manager (RecyclerView lays out nothing without one) and a listener, then
 * report each load through refreshComplete or loadMoreComplete. refresh starts a refresh in code,
 * and both gestures can be switched off separately. Both constructors run the same initView.
 */
package com.alnolia.common.widget.refresh.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.alnolia.common.widget.refresh.RefreshFooterView;
import com.alnolia.common.widget.refresh.RefreshHeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 带下拉刷新和上拉加载更多的 RecyclerView
 */
public class XRecyclerView extends SmartRefreshLayout {

    private RecyclerView recyclerView;
    /**
     * May be null; gestures made before setXRecyclerViewListener are dropped by the null checks.
     */
    private RefreshListener listener;

    public XRecyclerView(Context context) {
        super(context);

        initView(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setRefreshHeader(new RefreshHeaderView(context));
        setRefreshFooter(new RefreshFooterView(context));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The listener field is read when the gesture happens, so replacing it later takes
                // effect at once.
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // Must be set before any item can be laid out.
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setXRecyclerViewListener(RefreshListener listener) {
        this.listener = listener;
    }

    /**
     * 显示刷新头部并回调 onRefresh
     */
    public void refresh() {
        // A zero delay starts the refresh at once instead of after a pause.
        autoRefresh(0);
    }

    public void refreshComplete(boolean success, boolean hasMore) {
        finishRefresh(success);
        // hasMore false marks load-more finished, so the footer stops calling onLoadMore until a
        // later call passes true; a refresh returning only a short first page would call
        // refreshComplete(true, false).
        setLoadmoreFinished(!hasMore);
    }

    public void loadMoreComplete(boolean success, boolean hasMore) {
        finishLoadmore(success);
        // Same rule after a page load: success sets the footer's finish state, and hasMore decides
        // whether another page can be requested.
        setLoadmoreFinished(!hasMore);
    }

    public void setIsCanRefresh(boolean enable) {
        setEnableRefresh(enable);
    }

    public void setLoadMoreEnabled(boolean enable) {
        setEnableLoadmore(enable);
    }

    public interface RefreshListener {

        void onRefresh();

        void onLoadMore();
    }
}
