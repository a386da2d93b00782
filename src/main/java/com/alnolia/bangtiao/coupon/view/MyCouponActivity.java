/*
 * Shows the user's coupons: onCreate builds the list with a rules header and a footer, and
 * loadCoupons shows a loading state and asks CouponPresenter to fetch. The presenter replies
 * through the CouponView callbacks. showCoupons splits the result into usable coupons, listed
 * here, and unusable ones, kept for NoUseCouponActivity, which the footer and the empty-screen
 * entry open. A coupon id passed in the Intent is moved to the top of whichever list holds it; if
 * that coupon is unusable, the screen opens NoUseCouponActivity and finishes. Tapping use records
 * statistics and opens HelpPickActivity with that coupon's id.
 */
package com.alnolia.bangtiao.coupon.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.coupon.presenter.CouponPresenter;
import com.alnolia.bangtiao.coupon.model.entity.CouponEntity;
import com.alnolia.bangtiao.pick.view.HelpPickActivity;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.LoadBaseView;
import com.alnolia.common.widget.refresh.recyclerview.HeaderRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyCouponActivity extends KankanBaseStartupActivity implements CouponView, CouponAdapter.OnCouponClickListener{
    private static final String TAG = MyCouponActivity.class.getSimpleName();
    private static final String PUSH_ID_EXTRA = "push_id";
    private XRecyclerView recyclerView;
    private CouponAdapter couponAdapter;
    private HeaderRecyclerAdapter headerAdapter;
    private CouponPresenter presenter;
    private LoadBaseView loadView;
    private LinearLayout noUseEntry;
    /**
     * Same list instance that CouponAdapter displays; showCoupons clears and refills it before
     * setData.
     */
    private List<CouponEntity> availableCoupons = new ArrayList<>();
    /**
     * Declared as ArrayList because NoUseCouponActivity.start takes an ArrayList to put it into a
     * Parcelable extra.
     */
    private ArrayList<CouponEntity> noUseCoupons = new ArrayList<>();
    private View footerView;
    private View emptyView;
    /**
     * Set from the Intent in initViews; NO_PUSH_ID means there is no coupon to bring to the top.
     */
    private int pushId = NO_PUSH_ID;
    private static final int NO_PUSH_ID = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        // This reads the push id and builds the views. It must run before
        // loadCoupons, which relies on the views and the presenter it creates.
        initViews();
        loadCoupons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter created in initViews and drops the reference.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    private void initViews() {
        if (getIntent() != null) {
            // getIntExtra returns NO_PUSH_ID when the extra is absent, as with start().
            pushId = getIntent().getIntExtra(PUSH_ID_EXTRA, NO_PUSH_ID);
        }
        presenter = new CouponPresenter(this);
        emptyView = findViewById(R.id.view_coupon_null);
        emptyView.findViewById(R.id.img_issue).setOnClickListener(onRuleClickListener);
        emptyView.findViewById(R.id.tv_issue).setOnClickListener(onRuleClickListener);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadView = (LoadBaseView) findViewById(R.id.view_base);
        noUseEntry = (LinearLayout) findViewById(R.id.ll_no_use);
        noUseEntry.setOnClickListener(onNoUseClickListener);
        couponAdapter = new CouponAdapter(this, availableCoupons);
        couponAdapter.setOnCouponClickListener(this);
        headerAdapter = new HeaderRecyclerAdapter(couponAdapter);
        headerAdapter.addHeaderView(createHeaderView());
        footerView = createFooterView();
        // Kept in a field so showCoupons can hide it when there are no unusable coupons.
        headerAdapter.addFooterView(footerView);
        recyclerView = (XRecyclerView) findViewById(R.id.xrv_content);
        recyclerView.setAdapter(headerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh and load-more are off; the only fetch is the one in loadCoupons.
        recyclerView.setIsCanRefresh(false);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(this));
    }

    private View createHeaderView() {
        View header = LayoutInflater.from(this).inflate(R.layout.view_my_coupon_head, null, false);
        LinearLayout linearLayout = (LinearLayout) header.findViewById(R.id.ll_rule);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // Widens the rules row to the full screen width, with height wrapping its content.
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        linearLayout.setLayoutParams(layoutParams);
        header.findViewById(R.id.img_issue).setOnClickListener(onRuleClickListener);
        header.findViewById(R.id.tv_issue).setOnClickListener(onRuleClickListener);
        return header;
    }

    private View createFooterView() {
        View footer = LayoutInflater.from(this).inflate(R.layout.view_my_coupon_foot, null, false);
        LinearLayout layout = (LinearLayout) footer.findViewById(R.id.ll_no_use);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layout.setLayoutParams(layoutParams);
        footer.findViewById(R.id.img_no_use).setOnClickListener(onNoUseClickListener);
        footer.findViewById(R.id.tv_no_use).setOnClickListener(onNoUseClickListener);
        return footer;
    }

    private void loadCoupons() {
        // Hides the list and the empty view so only the loading view shows until a presenter
        // callback arrives.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);
        presenter.fetchCoupons();
    }

    @Override
    public void showError(boolean isRefresh, String msg) {
        // After a failed refresh, the error state replaces the list only when no usable coupon is
        // shown; otherwise the rows stay and only the toast appears. A failed load-more just ends
        // the footer's loading.
        if (isRefresh) {
            recyclerView.refreshComplete(false, true);
            if (availableCoupons == null || availableCoupons.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(LoadBaseView.STATE_ERROR);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            recyclerView.loadMoreComplete(false, true);
        }
        emptyView.setVisibility(View.GONE);
        ToastUtil.showShort(msg);
    }

    @Override
    public void showEmpty() {
        recyclerView.refreshComplete(true, false);
        loadView.setVisibility(View.GONE);
        // The load view gets the empty state but stays hidden; emptyView is what the user sees.
        loadView.setState(LoadBaseView.STATE_EMPTY);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // The entry to unusable coupons appears only when there are some, so they stay reachable
        // from the empty screen.
        if (noUseCoupons.size() > 0) {
            noUseEntry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadMoreResult(boolean isRefresh, boolean hasMore) {
        if (isRefresh) {
            // On a refresh result the loading view gives way to the list.
            recyclerView.refreshComplete(true, hasMore);
            loadView.setState(LoadBaseView.STATE_CONTENT);
            loadView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.loadMoreComplete(true, hasMore);
        }
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showCoupons(List<CouponEntity> couponList) {
        // Example: status 1 with end_time*1000 still ahead of now is usable. Status 1 with
        // end_time*1000 at or before now, or status 2, 3 or 4, is unusable. Any other status that
        // has not expired goes into neither list and is not shown.
        availableCoupons.clear();
        for (CouponEntity c : couponList) {
            if (c.getStatusInt() == 1 && System.currentTimeMillis() < c.getEnd_timeLong()) {
                availableCoupons.add(c);
            } else if (c.getStatusInt() == 2 || c.getStatusInt() == 3 || c.getStatusInt() == 4 || System.currentTimeMillis() >= c.getEnd_timeLong()) {
                noUseCoupons.add(c);
            }
        }
        // With no usable coupon the screen goes empty, and the pushed id is not looked for.
        if (availableCoupons.size() == 0) {
            showEmpty();
        } else {
            if (pushId != NO_PUSH_ID) {
                // Linear search in which c is reset to null on each mismatch, so it is non-null
                // after the loop only when found; removing through the list and breaking at once
                // means the iterator is never advanced after the change.
                Iterator<CouponEntity> iterator = noUseCoupons.iterator();
                CouponEntity c = null;
                while (iterator.hasNext()) {
                    c = iterator.next();
                    if (pushId == c.getId()) {
                        noUseCoupons.remove(c);
                        break;
                    } else {
                        c = null;
                    }
                }
                if (c != null) {
                    // Example: unusable ids [4, 7, 9] with pushId 7 become [7, 4, 9], and
                    // NoUseCouponActivity opens with that order.
                    noUseCoupons.add(0, c);
                    NoUseCouponActivity.start(this, noUseCoupons);
                    finish();
                }
            }
            // Same move-to-front for usable coupons; ids [3, 8] with pushId 8 become [8, 3], so
            // the pushed coupon is the first row.
            if (pushId != NO_PUSH_ID) {
                Iterator<CouponEntity> iterator = availableCoupons.iterator();
                CouponEntity c = null;
                while (iterator.hasNext()) {
                    c = iterator.next();
                    if (pushId == c.getId()) {
                        availableCoupons.remove(c);
                        break;
                    } else {
                        c = null;
                    }
                }
                if (c != null) {
                    availableCoupons.add(0, c);
                }
            }
            couponAdapter.setData(availableCoupons);
            couponAdapter.notifyDataSetChanged();
            // The footer leads to the unusable list, so it is hidden when that list is empty.
            if (noUseCoupons.size() == 0) {
                footerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends no push id, so pushId stays NO_PUSH_ID; statistics_from is passed along with the
     * Intent.
     */
    public static void start(Activity activity, String statisticsFrom){
        Intent intent = new Intent(activity, MyCouponActivity.class);
        intent.putExtra("statistics_from",statisticsFrom);
        activity.startActivity(intent);
    }

    /**
     * Carries the coupon id that showCoupons moves to the top of its list.
     */
    public static void startWithPushId(Activity activity, int couponId, String statisticsFrom) {
        Intent intent = new Intent(activity, MyCouponActivity.class);
        intent.putExtra(PUSH_ID_EXTRA, couponId);
        intent.putExtra("statistics_from", statisticsFrom);
        activity.startActivity(intent);
    }

    private View.OnClickListener onRuleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new CouponRuleDialog(MyCouponActivity.this).show();
        }
    };

    private View.OnClickListener onNoUseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the current unusable list, which is parceled into the Intent at the time of
            // the click.
            NoUseCouponActivity.start(MyCouponActivity.this, noUseCoupons);
        }
    };

    //statistics
    @Override
    public void onCouponClick(CouponEntity coupons) {
        // Records a key/value event and a saved statistic from coupon_list to pick_info with the
        // coupon id before opening the pick screen.
        StatisticsManager.getInstance().trackKeyValue("Coupon","couponList","couponListUse");
        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom).currentPage("coupon_list").
                targetPage("pick_info").clickType("couponlist_pick").targetId(coupons.getId()),true);

        HelpPickActivity.startWithCoupon(this, -1, "basic", "coupon_list", coupons.getId());
    }
}
