/*
 * Shows the user's orders in a refreshable, pageable list. A list of stylists is shown through a
 * second adapter, and there are separate loading, error and empty views. onCreate builds the
 * presenter and adapters, wires the views, then starts the first load. The presenter answers
 * through the MyOrderView callbacks, which fill or extend the shared orders list and switch
 * between loading, error, content and empty views. Row actions from MyOrderAdapter open detail,
 * payment, share, repeat-order and report screens or start a cancel that reloads the list.
 */
package com.alnolia.bangtiao.user.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.active.sharehelp.view.ShareHelpActivity;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.pick.view.HelpPickActivity;
import com.alnolia.bangtiao.pick.view.OrderPayActivity;
import com.alnolia.bangtiao.pick.view.PickReportActivity;
import com.alnolia.bangtiao.stylist.model.entity.StylistListEntity;
import com.alnolia.bangtiao.stylist.view.StylistAdapter;
import com.alnolia.bangtiao.user.user.model.entity.MyOrderEntity;
import com.alnolia.bangtiao.user.user.presenter.OrderListPresenter;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.LoadBaseView;
import com.alnolia.common.widget.refresh.recyclerview.HeaderRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表.
 */

public class MyOrderActivity extends KankanBaseStartupActivity implements MyOrderView, MyOrderAdapter.OrderItemListener {

    private OrderListPresenter presenter;
    /**
     * The list view is given this wrapper around orderAdapter, so every data change is notified on
     * the wrapper rather than on orderAdapter.
     */
    private HeaderRecyclerAdapter wrapperAdapter;
    private MyOrderAdapter orderAdapter;
    private StylistAdapter stylistAdapter;
    private LoadBaseView loadView;
    private XRecyclerView recyclerView;
    private View emptyLayout;
    /**
     * The same list object is handed to orderAdapter in its constructor and in setOrders, so clear
     * and addAll here change what the adapter shows.
     */
    private List<MyOrderEntity> orders = new ArrayList<>();
    private List<StylistListEntity> stylists = new ArrayList<>();

    public static void start(Activity activity, String statisticsFrom) {
        Intent intent = new Intent(activity, MyOrderActivity.class);
        intent.putExtra("statistics_from", statisticsFrom);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Adapters must exist before initViews hands them to views, and showLoading must come last
        // because it uses the presenter and the views found in initViews.
        initPresenter();
        initViews();
        showLoading();
    }

    private void initPresenter() {
        presenter = new OrderListPresenter(this);
        orderAdapter = new MyOrderAdapter(this, orders);
        orderAdapter.setItemListener(this);
        wrapperAdapter = new HeaderRecyclerAdapter(orderAdapter);
        stylistAdapter = new StylistAdapter(this, stylists, R.layout.adapter_stylist_list);
        stylistAdapter.setMode(StylistAdapter.PageSource.MY_ORDER);
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadView = findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the whole first load: list and empty views are hidden and the
                // first page is fetched again.
                showLoading();
            }
        });

        recyclerView = findViewById(R.id.xrv_content);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setXRecyclerViewListener(new XRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh and load-more differ only in this flag, which matches the
                // isRefresh value later seen in showResult and setLoadMoreState.
                presenter.loadOrderList(true);
            }

            @Override
            public void onLoadMore() {
                presenter.loadOrderList(false);
            }
        });

        emptyLayout = findViewById(R.id.layout_empty);
        RecyclerView stylistView = findViewById(R.id.rv_stylist);
        stylistView.setLayoutManager(new LinearLayoutManager(this));
        stylistView.setAdapter(stylistAdapter);
    }

    private void showLoading() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        // The list and empty views stay hidden until setLoadMoreState, showEmpty or showResult
        // decides what to show.
        loadView.setState(LoadBaseView.STATE_LOADING);
        presenter.loadOrderList(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void showResult(boolean isRefresh, String message) {
        // A failed refresh with no orders yet swaps to the error view; with orders already shown,
        // the list stays and only the toast appears. A failed load-more just closes the footer.
        if (isRefresh) {
            recyclerView.refreshComplete(false, true);
            if (orders.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(LoadBaseView.STATE_ERROR);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            recyclerView.loadMoreComplete(false, true);
        }
        ToastUtil.showShort(message);
    }

    @Override
    public void showOrders(List<MyOrderEntity> orders) {
        // Clear then addAll keeps the one list object shared with the adapter instead of replacing
        // it.
        this.orders.clear();
        this.orders.addAll(orders);
        orderAdapter.setOrders(this.orders);
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendOrders(List<MyOrderEntity> orders) {
        this.orders.addAll(orders);
        orderAdapter.setOrders(this.orders);
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * 取消订单的结果
     */
    @Override
    public void showLoadMoreResult(boolean isSuccess, String message) {
        // On success the whole list reloads from the first page so the cancelled order shows its
        // new state; on failure only the message is shown.
        if (isSuccess) {
            presenter.loadOrderList(true);
        } else {
            ToastUtil.showShort(message);
        }
    }

    @Override
    public void setLoadMoreState(boolean isRefresh, boolean hasMore) {
        // A successful refresh is what reveals the list after showLoading, hiding the loading and
        // empty views.
        if (isRefresh) {
            recyclerView.refreshComplete(true, hasMore);
            loadView.setState(LoadBaseView.STATE_CONTENT);
            loadView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.loadMoreComplete(true, hasMore);
        }
    }

    @Override
    public void showStylists(List<StylistListEntity> stylists) {
        this.stylists.clear();
        this.stylists.addAll(stylists);
        stylistAdapter.setData(this.stylists);
        stylistAdapter.notifyDataSetChanged();
    }

    /**
     * 参加分享免单活动的订单id
     */
    @Override
    public void setOrderCount(int orderId) {
        orderAdapter.setHighlightedOrderId(orderId);
        // The whole list is notified because the highlighted row can be anywhere in it.
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        recyclerView.refreshComplete(true, false);
        // Orders are cleared so that a later failed refresh finds size 0 and shows the error view
        // instead of an old list.
        orders.clear();
        loadView.setState(LoadBaseView.STATE_CONTENT);
        loadView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    // Implements OrderItemListener -----------------------------

    @Override
    public void onOrderClick(MyOrderEntity myOrderEntity) {
        OrderDetailsActivity.start(this, myOrderEntity.getId(), "order_list");
    }

    @Override
    public void onPayOrder(MyOrderEntity myOrderEntity, String level) {
        OrderPayActivity.start(this, myOrderEntity.getId(), "order_list");
    }

    @Override
    public void onShareHelp(int orderId) {
        ShareHelpActivity.start(this, "order_list", String.valueOf(orderId));
    }

    @Override
    public void onCancelOrder(final MyOrderEntity myOrderEntity) {
        // Cancelling happens only when the user confirms in the dialog, and the result comes back
        // through showLoadMoreResult.
        CancelOrderDialog dialog = new CancelOrderDialog(this);
        dialog.setCancelListener(new CancelOrderDialog.CancelOrderListener() {
            @Override
            public void onCancel() {
                presenter.cancelOrder(myOrderEntity.getId());
            }
        });
        dialog.show();
    }

    @Override
    public void onAgainOrder(MyOrderEntity myOrderEntity, String level) {
        // Reopens the pick screen for this order's stylist at the given level; HelpPickActivity
        // shows the first tab when the level is unknown.
        HelpPickActivity.start(this, myOrderEntity.getDesigner().id, level, "order_list");
    }

    @Override
    public void onReportStylist(MyOrderEntity myOrderEntity) {
        PickReportActivity.start(this, myOrderEntity.getId(), "order_list");
    }
}
