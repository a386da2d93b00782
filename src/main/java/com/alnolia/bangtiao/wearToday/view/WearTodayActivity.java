/*
 * Shows the paged wear list with pull-to-refresh and load-more, and lets the user favourite, share
 * or open each item. onCreate builds the presenter and adapters, wires the views, then requests
 * the first page. The presenter answers through the WearTodayView methods, which switch between
 * the load view and the list and replace or extend the wears list. wears is the one backing list:
 * the adapter is given this list after each change and the header wrapper is notified, so every
 * row reads from it. A favourite tap goes to the presenter, and its result either updates the
 * matching entry or shows a toast.
 */
package com.alnolia.bangtiao.wearToday.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.collocate.view.CollocateDetailActivity;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.stylist.view.StylistActivity;
import com.alnolia.bangtiao.user.login.view.LoginActivity;
import com.alnolia.bangtiao.wearToday.model.entity.WearEntity;
import com.alnolia.bangtiao.wearToday.presenter.WearListPresenter;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.base.share.ShareManager;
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

public class WearTodayActivity extends KankanBaseStartupActivity implements WearTodayView {

    /**
     * Backing list shared with the adapter: cleared and refilled on refresh, extended on
     * load-more, and handed to the presenter when a favour changes.
     */
    private List<WearEntity> wears = new ArrayList<>();

    private WearAdapter adapter;
    /**
     * The RecyclerView holds this wrapper, not the inner adapter, so change notifications go
     * through the wrapper.
     */
    private HeaderRecyclerAdapter wrapperAdapter;
    private WearListPresenter presenter;
    private XRecyclerView recyclerView;
    private LoadBaseView loadView;

    /**
     * Starts this screen and stores the source page under the statistics_from extra.
     */
    public static void start(Activity activity, String from) {
        Intent intent = new Intent(activity, WearTodayActivity.class);
        intent.putExtra("statistics_from", from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wear_today);
        // Order matters: initViews hands wrapperAdapter to the list and wires listeners that call
        // the presenter, both created in init, and loadData uses the views that initViews finds.
        init();
        initViews();
        loadData();
    }

    private void init() {
        presenter = new WearListPresenter(this);
        // Starts with null data; rows arrive later through setData.
        adapter = new WearAdapter(this, null, R.layout.adapter_wear_today);
        wrapperAdapter = new HeaderRecyclerAdapter(adapter);
    }

    private void initViews() {
        ((Toolbar) findViewById(R.id.tb_top)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (XRecyclerView) findViewById(R.id.xrv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(wrapperAdapter);
        // Pulling down asks for the first page again (true), and reaching the end asks for the
        // next page (false).
        recyclerView.setXRecyclerViewListener(new XRecyclerView.  RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.requestPage(true);
            }

            @Override
            public void onLoadMore() {
                presenter.requestPage(false);
            }
        });
        loadView = (LoadBaseView) findViewById(R.id.view_base);
        // Retry repeats the first load and shows the loading state again.
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    /**
     * Hides the list behind the loading state and asks for a fresh first page; onPageLoaded,
     * onRefreshResult or showEmpty later decides what becomes visible.
     */
    private void loadData() {
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);
      presenter.requestPage(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset make sure release runs at most once on this instance.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    /**
     * Called when a page request ends without new rows: it stops the matching refresh or load-more
     * indicator and shows msg. The error view replaces the list only when a refresh fails with no
     * rows loaded, so a failed refresh keeps the rows already shown.
     */
    @Override
    public void onRefreshResult(boolean isRefresh, String msg) {
        if (isRefresh) {
            recyclerView.refreshComplete(false, true);
            if (wears == null || wears.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(LoadBaseView.STATE_ERROR);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            recyclerView.loadMoreComplete(false, true);
        }
        ToastUtil.showShort(msg);
    }

    /**
     * Shows the load view in state 2 in place of the list.
     */
    @Override
    public void showEmpty() {
        recyclerView.refreshComplete(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_EMPTY);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * On refresh this undoes loadData by hiding the load view and showing the list; hasMore is
     * passed to the list's completion call in both branches.
     */
    @Override
    public void onPageLoaded(boolean isRefresh, boolean hasMore) {
        if (isRefresh) {
            recyclerView.refreshComplete(true, hasMore);
            loadView.setState(LoadBaseView.STATE_CONTENT);
            loadView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.loadMoreComplete(true, hasMore);
        }
    }

    /**
     * Copies into the existing list instead of keeping the caller's list, so the adapter and
     * presenter keep working on this.wears.
     */
    @Override
    public void showWearList(List<WearEntity> wears) {
        this.wears.clear();
        this.wears.addAll(wears);
        adapter.setData(this.wears);
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the next page after the rows already shown; no check is made for items repeated across
     * pages.
     */
    @Override
    public void appendWearList(List<WearEntity> wears) {
        this.wears.addAll(wears);
        adapter.setData(this.wears);
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * A negative favour marks failure. A success redraws the list only if updateFavour also
     * reports a change for position; if either test fails, msg is shown as a toast instead.
     */
    @Override
    public void onCollectResult(int favour, String msg, int position) {
        if (favour >= 0 && presenter.updateFavour(wears, position, favour)) {
            adapter.setData(wears);
            wrapperAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.showShort(msg);
        }
    }

    /**
     * Binds each WearEntity to a row and wires its click targets; the click handlers read the
     * entity's state when tapped, not when bound.
     */
    private class WearAdapter extends BaseRecyclerAdapter<WearEntity> {
        /**
         * Computed once per adapter as screen width minus 32dp; for example, a 1080 px screen at
         * density 3 gives 1080 - 96 = 984 px.
         */
        private int itemWidth = ScreenUtils.getScreenWidth() - DensityUtil.dp2px(32.0F);

        public WearAdapter(Context context, List<WearEntity> data, int layoutResId) {
            super(context, data, layoutResId);
        }

        @Override
        public void convert(RecyclerViewHolder viewHolder, final WearEntity wear) {
            adjustCoverSize(viewHolder.getView(R.id.iv_cover));

            ImageLoader.getInstance().load(WearTodayActivity.this, wear.getIndex_poster(), viewHolder.getView(R.id.iv_cover), R.mipmap.img_load_default_343x193, R.mipmap.img_load_default_343x193);
            ImageLoader.getInstance().load(WearTodayActivity.this, wear.getDesigner().avatar, viewHolder.getView(R.id.iv_avatar), R.mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
            // Any has_favour other than 0 shows the checked icon.
            viewHolder.setImageResource(R.id.iv_collect, wear.getHas_favour() == 0 ? R.mipmap.collect_normal : R.mipmap.collect_check);
            // The entity's formatted date text is placed into the R.string.date template.
            viewHolder.setText(R.id.tv_date, getString(R.string.date, wear.getCreated_at()));
            viewHolder.setText(R.id.tv_title, wear.getTitle());
            viewHolder.setText(R.id.tv_nickname, wear.getDesigner().nickname);

            viewHolder.setOnClickListener(R.id.iv_collect, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to login and no favour request is made.
                    if (!UserSessionManager.getInstance().hasSavedUser()) {
                        LoginActivity.start(WearTodayActivity.this, "");
                    } else {
                        // True when the item is not yet favoured, so the tap adds it, and
                        // otherwise removes it; the icon changes only when onCollectResult updates
                        // the list.
                        presenter.toggleFavour(wear.getId(), wear.getHas_favour() == 0);

                        // Both statistics records choose favour or unFavour by the same has_favour
                        // test that the request uses.
                        StatisticsManager.getInstance().trackKeyValue("TodayWear", "list", wear.getHas_favour() == 0 ? "favour" : "unFavour");
                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom).currentPage("today_wear").clickType(wear.getHas_favour() == 0 ? "todayWear_item_favour" : "todayWear_item_unFavour").targetId(wear.getId()), true);
                    }
                }
            });

            // The name and the avatar do the same thing: record a stylist click and open the
            // designer's page.
            viewHolder.setOnClickListener(R.id.tv_nickname, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.getInstance().trackKeyValue("TodayWear", "list", "stylist");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom).currentPage("today_wear").targetPage("stylist").clickType("todayWear_item_stylist").targetId(wear.getDesigner().id), true);
                    StylistActivity.start(WearTodayActivity.this, wear.getDesigner().id, "");
                }
            });
            viewHolder.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.getInstance().trackKeyValue("TodayWear", "list", "stylist");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom).currentPage("today_wear").targetPage("stylist").clickType("todayWear_item_stylist").targetId(wear.getDesigner().id), true);
                    StylistActivity.start(WearTodayActivity.this, wear.getDesigner().id, "");
                }
            });
            // Records a share click, then opens sharing with the entity's share data.
            viewHolder.setOnClickListener(R.id.iv_forward, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.getInstance().trackKeyValue("TodayWear", "list", "share");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom).currentPage("today_wear").targetPage("share").clickType("todayWear_item_share").targetId(wear.getId()), true);
                    ShareManager.getInstance().shareEntity(WearTodayActivity.this, wear.getShare(), null);
                }
            });
            // A tap on the rest of the row opens the item's collocate detail; the child views
            // above handle their own taps.
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.getInstance().trackKeyValue("TodayWear", "list", "collocate");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom).currentPage("today_wear").targetPage("collocate_detail").clickType("todayWear_item_collocateDetail").targetId(wear.getId()), true);
                    CollocateDetailActivity.start(WearTodayActivity.this, wear.getId(), "");
                }
            });
        }

        // cover spans the item width and keeps a 4:3 ratio
        private void adjustCoverSize(View coverView) {
            // The cast requires the cover's parent to be a ConstraintLayout; any other parent
            // throws ClassCastException here.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.   LayoutParams) coverView.getLayoutParams();
            // Params are rewritten only when the width differs, so recycled rows that are already
            // sized skip setLayoutParams.
            if (params.width != itemWidth) {
                params.width = itemWidth;
                // For example, a width of 984 px gives (int)(984 * 0.75) = 738 px.
                params.   height = (int) (itemWidth * 0.75);
                coverView.  setLayoutParams(params);
            }
        }
    }
}
