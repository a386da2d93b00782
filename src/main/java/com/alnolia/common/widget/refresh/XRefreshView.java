/*
 * SmartRefreshLayout that installs a RefreshHeaderView in both constructors and exposes a
 * one-method refresh callback plus start and finish shortcuts.
 */
package com.alnolia.common.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class XRefreshView extends SmartRefreshLayout {

    private RefreshListener listener;

    public XRefreshView(Context context) {
        super(context);

        initView(context);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {

        addHeader(context);
    }

    private void addHeader(Context context) {
        setRefreshHeader(new RefreshHeaderView(context));
    }

    public void setXRefreshViewListener(RefreshListener listener) {
        this.listener = listener;
        // The wrapper reads the field at refresh time, so a later call with null silences
        // callbacks without removing the library listener.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (XRefreshView.this.listener != null) {
                    XRefreshView.this.listener.onRefresh();
                }
            }
        });
    }

    public void startRefreshing() {
        // Starts a refresh after a 150 ms delay, as if the user had pulled.
        autoRefresh(150);
    }

    public void finishRefreshing() {
        // Always reports success, so the header's onFinish shows the success hint.
        finishRefresh(true);
    }

    public interface RefreshListener {

        void onRefresh();

    }
}
