/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), written
 * from the app's calls. Working replacement: the content can be pulled down to refresh and pulled up
 * (or scrolled to its end) to load more; the header and footer follow the pull and are told every
 * state change, and the listeners are called when a refresh or a load starts.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** Pull distance is halved on screen, so the user drags twice the header height to release. */
    private static final float DRAG_RATE = 0.5f;

    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private View contentView;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean loadmoreFinished = false;
    /** Offset of the content: positive shows the header, negative shows the footer. */
    private int spinner;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private final RefreshKernel kernel = new RefreshKernel() {
    };

    /** Starts loading more once the content has been scrolled to its end. */
    private final View.OnScrollChangeListener autoLoadmore = new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (v.canScrollVertically(-1) && !v.canScrollVertically(1) && canLoadmore()) {
                startLoadmore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        addView(header.getView(), 0, layoutParamsOf(header.getView()));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (refreshFooter != null) {
            removeView(refreshFooter.getView());
        }
        refreshFooter = footer;
        addView(footer.getView(), layoutParamsOf(footer.getView()));
        footer.setLoadmoreFinished(loadmoreFinished);
        return this;
    }

    private LayoutParams layoutParamsOf(View view) {
        LayoutParams params = view.getLayoutParams();
        return params != null ? params : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        if (refreshFooter != null) {
            refreshFooter.setLoadmoreFinished(finished);
        }
        return this;
    }

    /**
     * Starts a refresh after the given delay in milliseconds, as if the user had pulled.
     */
    public boolean autoRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.None && enableRefresh) {
                    startRefresh();
                }
            }
        }, delayed);
        return true;
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            int delay = refreshHeader != null ? refreshHeader.onFinish(this, success) : 0;
            closeAfter(delay);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadmore(boolean success) {
        if (state == RefreshState.Loading) {
            int delay = refreshFooter != null ? refreshFooter.onFinish(this, success) : 0;
            closeAfter(delay);
        }
        return this;
    }

    private void closeAfter(int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                moveSpinner(0);
                setState(RefreshState.None);
            }
        }, delay);
    }

    private boolean canLoadmore() {
        return enableLoadmore && !loadmoreFinished && state == RefreshState.None;
    }

    private void startRefresh() {
        int height = headerHeight();
        moveSpinner(height);
        setState(RefreshState.Refreshing);
        if (refreshHeader != null) {
            refreshHeader.onStartAnimator(this, height, height);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        int height = footerHeight();
        moveSpinner(-height);
        setState(RefreshState.Loading);
        if (refreshFooter != null) {
            refreshFooter.onStartAnimator(this, height, height);
        }
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, oldState, newState);
        }
        if (refreshFooter != null) {
            refreshFooter.onStateChanged(this, oldState, newState);
        }
    }

    private int headerHeight() {
        return refreshHeader != null ? refreshHeader.getView().getMeasuredHeight() : 0;
    }

    private int footerHeight() {
        return refreshFooter != null ? refreshFooter.getView().getMeasuredHeight() : 0;
    }

    /**
     * The content jumps to the new offset at once, while the library animates these moves on
     * release, on auto refresh and on finish.
     */
    private void moveSpinner(int offset) {
        spinner = offset;
        requestLayout();
    }

    //**************************************************************************************************
    // Touch
    //**************************************************************************************************

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (state == RefreshState.None && contentView != null) {
                    if (dy > touchSlop && enableRefresh && !contentView.canScrollVertically(-1)) {
                        dragging = true;
                    } else if (dy < -touchSlop && enableLoadmore && !contentView.canScrollVertically(1)) {
                        dragging = true;
                    }
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                onDrag((int) ((event.getY() - downY) * DRAG_RATE));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                onRelease();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void onDrag(int offset) {
        if (offset > 0 && enableRefresh) {
            int height = headerHeight();
            moveSpinner(offset);
            setState(offset >= height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            if (refreshHeader != null) {
                refreshHeader.onPullingDown(height == 0 ? 0 : offset / (float) height, offset, height, height);
            }
        } else if (offset < 0 && enableLoadmore) {
            int height = footerHeight();
            moveSpinner(offset);
            setState(!loadmoreFinished && -offset >= height ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
            if (refreshFooter != null) {
                refreshFooter.onPullingUp(height == 0 ? 0 : -offset / (float) height, -offset, height, height);
            }
        }
    }

    private void onRelease() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadmore();
        } else if (state == RefreshState.PullDownToRefresh || state == RefreshState.PullToUpLoad) {
            moveSpinner(0);
            setState(RefreshState.None);
        }
    }

    //**************************************************************************************************
    // Layout
    //**************************************************************************************************

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only views passed to setRefreshHeader or setRefreshFooter count as header or footer. A
        // header or footer declared in XML is not recognized, and becomes the content if it is the
        // first other child. The library itself recognizes RefreshHeader and RefreshFooter
        // children from the layout.
        if ((refreshHeader == null || child != refreshHeader.getView())
                && (refreshFooter == null || child != refreshFooter.getView()) && contentView == null) {
            contentView = child;
            // This replaces any scroll listener the app set on the content view, which the library
            // itself does not take over.
            child.setOnScrollChangeListener(autoLoadmore);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == contentView) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                LayoutParams lp = child.getLayoutParams();
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (contentView != null) {
            contentView.layout(0, spinner, width, spinner + height);
        }
        if (refreshHeader != null) {
            View header = refreshHeader.getView();
            header.layout(0, spinner - header.getMeasuredHeight(), width, spinner);
        }
        if (refreshFooter != null) {
            View footer = refreshFooter.getView();
            footer.layout(0, height + spinner, width, height + spinner + footer.getMeasuredHeight());
        }
    }
}
