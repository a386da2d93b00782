/*
 * Shows the stylist list page: a RecyclerView whose header holds a banner carousel and a
 * last-stylist card, above a paged list from StylistDesignerPresenter. loadData shows the loading
 * state and asks the presenter for data, which comes back through the StylistListView callbacks.
 * Refresh results replace stylistList in place, load-more results are appended, and the wrapping
 * adapter is notified each time. The load view and the list swap visibility: loading, error and
 * empty states hide the list, and finishListLoad after a refresh shows it again. initData must run
 * before initViews, because the header is added to the adapter that initData creates.
 */
package com.alnolia.bangtiao.stylist.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.base.app.UserSessionManager;
import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.h5.WebActivity;
import com.alnolia.bangtiao.pick.view.HelpPickActivity;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistListEntity;
import com.alnolia.bangtiao.stylist.presenter.StylistDesignerPresenter;
import com.alnolia.bangtiao.widget.CycleDotView;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.image.ImageLoader;
import com.alnolia.common.widget.LoadBaseView;
import com.alnolia.common.widget.cycleview.CycleEntity;
import com.alnolia.common.widget.cycleview.CycleViewPager;
import com.alnolia.common.widget.refresh.recyclerview.HeaderRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 造型师页面
 * 造型师列表
 */

public class StylistListActivity extends KankanBaseStartupActivity implements StylistListView {

    /**
     * Opens the list page, storing statisticsFrom under "statistics_from".
     */
    public static void start(Activity from, String statisticsFrom) {
        Intent newIntent = new Intent(from, StylistListActivity.class);
        newIntent.putExtra("statistics_from",statisticsFrom);
        from.startActivity(newIntent);
    }

    private StylistDesignerPresenter presenter;
    private StylistAdapter listAdapter;
    /**
     * This single list instance is shared with listAdapter, and showList and appendList edit it in
     * place.
     */
    private List<StylistListEntity> stylistList = new ArrayList<>();
    private HeaderRecyclerAdapter recyclerAdapter;
    private XRecyclerView recyclerView;

    private LoadBaseView loadView;

    private LinearLayout headContent;
    private CircleImageView lastStylistAvatar;
    private TextView lastStylistName;
    private TextView lastStylistStyle;
    private View bottomDivider;
    private FrameLayout cycleContainer;
    private CycleViewPager cycleViewPager;
    private CycleDotView cycleDots;
    /**
     * Holds the banners currently shown, indexed by carousel click position. It is replaced on
     * each refresh that brings a non-null list.
     */
    private List<CycleEntity> bannerList = new ArrayList<>();
    /**
     * Null when there is no last stylist. The header click handlers read its id.
     */
    private StylistEntity lastStylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stylist_list);
        initData();
        initViews();
        loadData();
    }

    private void initData() {
        presenter = new StylistDesignerPresenter(this);
        // The adapter is built over stylistList, set to the list-page mode and given the
        // statisticsFrom value. HeaderRecyclerAdapter wraps it so a header row can sit above the
        // items.
        listAdapter = new StylistAdapter(this, stylistList, R.layout.adapter_stylist_list);
        listAdapter.setMode(StylistAdapter.PageSource.STYLIST_LIST);
        listAdapter.setFromPage(statisticsFrom);
        recyclerAdapter = new HeaderRecyclerAdapter(listAdapter);
    }

    private void initViews() {
        ((Toolbar)findViewById(R.id.tb_top)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header is added before the adapter is attached to the view.
        recyclerAdapter.addHeaderView(createHeadView());
        recyclerView = (XRecyclerView) findViewById(R.id.xrv_content);
        recyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recyclerAdapter);
        // Pull-to-refresh asks for the first page again, and load-more asks for the next page.
        recyclerView.setXRecyclerViewListener(new XRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadPage(true);
            }

            @Override
            public void onLoadMore() {
                presenter.loadPage(false);
            }
        });

        loadView = (LoadBaseView) findViewById(R.id.view_base);
        // Retry runs the full load again, including the branch on the saved user.
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private View createHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_stylist_list_head, null, false);
        cycleContainer = (FrameLayout) view.findViewById(R.id.fl_cycle);
        cycleDots = (CycleDotView) view.findViewById(R.id.view_dot);
        cycleViewPager = (CycleViewPager) view.findViewById(R.id.view_cycle);

        // The carousel width is the screen width minus 32, and the height is a fixed fraction of
        // that width. For example, a width of 1080 gives 1048 and a height of (int)(1048 ×
        // 0.34985423) = 366.
        int width = ScreenUtils.getScreenWidth() - 32;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, (int) (width * 0.34985423F));
        cycleViewPager.setLayoutParams(params);

        cycleViewPager.setOnCyclePageChangeListener(new CycleViewPager.OnCyclePageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the dot indicator on the page the carousel is showing.
                cycleDots.selectDot(position);
            }
        });
        cycleViewPager.setOnPageClickListener(new CycleViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(int position) {
                // Only object_type 4 is handled: it logs the click and opens the banner's url in
                // WebActivity. Other types do nothing.
                CycleEntity cycleEntity = bannerList.get(position);
                switch (cycleEntity.object_type) {
                    case 4:
                        /** Event事件  */
                        StatisticsManager.getInstance().trackKeyValue("StylistList", "banner", "url");
                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                                        .fromPage(statisticsFrom).currentPage("stylist").targetPage("act_h5")
                                        .clickType("stylistList_banner_h5").targetId(cycleEntity.id)
                                , true);

                        WebActivity.start(StylistListActivity.this, cycleEntity.url, false);
                        break;
                }
            }
        });

        headContent = (LinearLayout) view.findViewById(R.id.ll_content);
        lastStylistAvatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
        // The avatar and the name both log the click and open the detail page for lastStylist.
        // They read lastStylist.id, which showLastStylist sets; when it is null, the headContent
        // group is hidden.
        lastStylistAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到造型师主页
                /** Event事件  */
                StatisticsManager.getInstance().trackKeyValue("StylistList", "lastStylist", "stylist");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                                .fromPage(statisticsFrom).currentPage("stylist").targetPage("stylist_list")
                                .clickType("stylistList_lastStylist_stylist").targetId(lastStylist.id)
                        , true);
                StylistActivity.start(StylistListActivity.this, lastStylist.id, "stylist_list");
            }
        });
        lastStylistName = (TextView) view.findViewById(R.id.tv_nickname);
        lastStylistName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到造型师主页
                /** Event事件  */
                StatisticsManager.getInstance().trackKeyValue("StylistList", "lastStylist", "stylist");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                                .fromPage(statisticsFrom).currentPage("stylist").targetPage("stylist_list")
                                .clickType("stylistList_lastStylist_stylist").targetId(lastStylist.id)
                        , true);
                StylistActivity.start(StylistListActivity.this, lastStylist.id, "stylist_list");
            }
        });
        lastStylistStyle = (TextView) view.findViewById(R.id.tv_style);

        bottomDivider = view.findViewById(R.id.view_bottom);

        // Logs the click and opens help-pick for the last stylist, passing "basic" and
        // "stylist_list".
        view.findViewById(R.id.tv_collocate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /** Event事件  */
                StatisticsManager.getInstance().trackKeyValue("StylistList", "lastStylist", "helpPick");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                                .fromPage(statisticsFrom).currentPage("stylist").targetPage("pick_info")
                                .clickType("stylistList_lastStylist_helpPick").targetId(lastStylist.id)
                        , true);
                HelpPickActivity.start(StylistListActivity.this, lastStylist.id, "basic", "stylist_list");
            }
        });

        return view;
    }

    //加载数据
    private void loadData() {
        // The list is hidden while the loading state shows; finishListLoad after a refresh makes
        // it visible again.
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);
        // With a saved user, the work goes to presenter.refresh(). Without one, the last-stylist
        // header is hidden first, then presenter.loadBanner() and presenter.loadPage(true) are
        // called in that order.
        if (UserSessionManager.getInstance().hasSavedUser()) {
            presenter.refresh();
        } else {
            showLastStylist((StylistEntity) null);
            presenter.loadBanner();
            presenter.loadPage(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter as the activity goes away. The null check and the reset make a
        // second call do nothing.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void showLastStylist(StylistEntity stylist) {
        lastStylist = stylist;
        // With no stylist, the card content is hidden and the bottom divider is shown. With one,
        // it is the other way round, and the card is filled from the entity.
        if (lastStylist == null) {
            headContent.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.VISIBLE);
        } else {
            headContent.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.GONE);
            ImageLoader.getInstance().load(this, lastStylist.avatar, lastStylistAvatar, R.mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
            lastStylistName.setText(lastStylist.nickname);
            lastStylistStyle.setText(lastStylist.getStyleStr());
        }
    }

    @Override
    public void showListError(boolean isRefresh, String msg) {
        // A failed refresh switches to the error page only when nothing is loaded yet, so a list
        // already on screen stays visible. A failed load-more only ends the footer. Either way the
        // message is shown as a toast. The second argument, which finishListLoad fills with
        // hasMore, is true here.
        if (isRefresh) {
            recyclerView.refreshComplete(false, true);
            if (stylistList == null || stylistList.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(LoadBaseView.STATE_ERROR);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            recyclerView.loadMoreComplete(false, true);
        }
        ToastUtil.showShort(msg);
    }

    @Override
    public void showListEmpty() {
        // Ends the refresh with false for the second argument, the slot finishListLoad uses for
        // hasMore, and shows the empty page in place of the list.
        recyclerView.refreshComplete(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_EMPTY);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void finishListLoad(boolean isRefresh, boolean hasMore) {
        // After a refresh, the list replaces the load view. After a load-more, only the footer is
        // ended.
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
    public void showList(List<StylistListEntity> list) {
        // Clears and refills the shared list instead of assigning a new one, so listAdapter and
        // this activity keep pointing at the same list. The header wrapper is the one notified,
        // since it is the adapter attached to the view.
        stylistList.clear();
        stylistList.addAll(list);
        listAdapter.setData(stylistList);
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendList(List<StylistListEntity> list) {
        // New items go onto the end of the same shared list, and the wrapper redraws the rows.
        stylistList.addAll(list);
        listAdapter.setData(stylistList);
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showBanners(boolean isRefresh, List<CycleEntity> list, String msg) {
        // A call with isRefresh false hides the carousel. A refresh with a null list leaves it as
        // it was. Otherwise the list becomes bannerList and the dots are sized to match; for
        // example, 3 banners give 3 dots.
        if (!isRefresh) {
            cycleContainer.setVisibility(View.GONE);
        } else if (list != null) {
            cycleContainer.setVisibility(View.VISIBLE);
            bannerList = list;
            cycleViewPager.setData(bannerList);
            cycleDots.setDotCount(bannerList != null ? bannerList.size() : 0);
        }
    }
}
