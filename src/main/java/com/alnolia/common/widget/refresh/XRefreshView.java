package com.alnolia.common.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.d;

/**
 * SmartRefreshLayout with this package's header set up in every constructor, and a simpler
 * listener API.
 */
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
        a(new RefreshHeaderView(context));
    }

    public void setXRefreshViewListener(RefreshListener listener) {
        this.listener = listener;
        // Each call registers a new callback with the layout; the callback reads the field at
        // refresh time, so a later null listener turns refresh into a no-op.
        a(new d() {
            @Override
            public void a(h refreshLayout) {
                if (XRefreshView.this.listener != null) {
                    XRefreshView.this.listener.onRefresh();
                }
            }
        });
    }

    public void startRefreshing() {
        // The argument is taken as a delay in milliseconds before the refresh starts.
        i(150);
    }

    public void finishRefreshing() {
        n(true);
    }

    public interface RefreshListener {

        void onRefresh();

    }
}
