/*
 * Wraps a ListView in a SmartRefreshLayout with the module's refresh header and footer, forwarding
 * pull-to-refresh and load-more gestures to one RefreshListener. Callers set an adapter and a
 * listener, then after each load call stopRefresh or stopLoadMore, whose hasMore flag decides
 * whether load-more can trigger again. Both constructors run the same initView.
 */
package com.alnolia.common.widget.refresh.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alnolia.common.widget.refresh.RefreshFooterView;
import com.alnolia.common.widget.refresh.RefreshHeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 带下拉刷新和上拉加载更多的 ListView
 */
public class XListView extends SmartRefreshLayout {

    private ListView listView;
    /**
     * May be null; gestures made before setXListViewListener are dropped by the null checks.
     */
    private RefreshListener listener;

    public XListView(Context context) {
        super(context);

        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        listView = new ListView(context);
        // The ListView is the layout's only content child and fills it.
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * The scroll listener goes to the inner ListView, not to the refresh layout.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        listView.setOnScrollListener(scrollListener);
    }

    public void setXListViewListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void stopRefresh(boolean success, boolean hasMore) {
        finishRefresh(success);
        // Passing hasMore false marks load-more finished, so the footer stops calling onLoadMore
        // until a later call passes true; a refresh that returns the last short page would call
        // stopRefresh(true, false).
        setLoadmoreFinished(!hasMore);
    }

    public void stopLoadMore(boolean success, boolean hasMore) {
        // Same rule after a page load: success sets the footer's finish state, and hasMore decides
        // whether another page can be requested.
        finishLoadmore(success);
        setLoadmoreFinished(!hasMore);
    }

    public interface RefreshListener {

        void onRefresh();

        void onLoadMore();
    }
}
