/*
 * Shows the home tab: a list whose header holds a banner carousel, a stylist block, an activity
 * image, entry buttons and a popular block, followed by mixed collocate, single-product and
 * article rows. onViewCreated creates a HomePresenter and starts it through loadData. The
 * presenter reports back through the HomeView methods, which fill the header widgets, replace or
 * extend the shared homeEntities list, and switch between the loading, empty, error and content
 * states. Navigation clicks record two statistics events through StatisticsManager before opening
 * another screen. Scroll callbacks record row heights so the toolbar fades in as the list moves.
 */
package com.alnolia.bangtiao.main.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.BaseFragment;
import com.alnolia.bangtiao.article.view.ArticleActivity;
import com.alnolia.bangtiao.article.view.ArticleDetailActivity;
import com.alnolia.bangtiao.collocate.view.CollocateActivity;
import com.alnolia.bangtiao.collocate.view.CollocateDetailActivity;
import com.alnolia.bangtiao.h5.WebLauncher;
import com.alnolia.bangtiao.main.model.entity.HomeEntity;
import com.alnolia.bangtiao.main.model.entity.HomeNavbarEntity;
import com.alnolia.bangtiao.main.model.entity.PopularEntity;
import com.alnolia.bangtiao.main.presenter.HomePresenter;
import com.alnolia.bangtiao.main.widget.HomeEntranceView;
import com.alnolia.bangtiao.main.widget.HomeStylistsView;
import com.alnolia.bangtiao.main.widget.PopularView;
import com.alnolia.bangtiao.product.view.SingleProductActivity;
import com.alnolia.bangtiao.product.view.SingleProductDetailActivity;
import com.alnolia.bangtiao.product.view.TopProductActivtiy;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.stylist.model.entity.GoodsEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;
import com.alnolia.bangtiao.stylist.model.entity.TagEntity;
import com.alnolia.bangtiao.stylist.view.StylistActivity;
import com.alnolia.bangtiao.stylist.view.StylistListActivity;
import com.alnolia.bangtiao.stylist.widget.ArticleItemView;
import com.alnolia.bangtiao.stylist.widget.CollocateItemView;
import com.alnolia.bangtiao.stylist.widget.SingleProductItemView;
import com.alnolia.bangtiao.stylist.widget.StylistViewMode;
import com.alnolia.bangtiao.util.LinkOpener;
import com.alnolia.bangtiao.wearToday.model.entity.WearEntity;
import com.alnolia.bangtiao.wearToday.view.WearTodayPopup;
import com.alnolia.bangtiao.widget.CycleDotView;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.util.TimeFormat;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.image.ImageLoader;
import com.alnolia.common.widget.LoadBaseView;
import com.alnolia.common.widget.cycleview.CycleEntity;
import com.alnolia.common.widget.cycleview.CycleViewPager;
import com.alnolia.common.widget.refresh.listview.BaseListAdapter;
import com.alnolia.common.widget.refresh.listview.ViewHolder;
import com.alnolia.common.widget.refresh.listview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements HomeView so the presenter can call back into this fragment. Those callbacks touch
 * views found in initViews and createHeaderView, so they rely on onViewCreated having run first.
 */
public class HomeFragment extends BaseFragment implements HomeView {

    /**
     * Created in initData. onDestroy detaches it and sets it to null.
     */
    private HomePresenter presenter;

    /**
     * Binds rows from homeEntities. It is built in initData before initViews attaches it to the
     * list.
     */
    private HomeEntityAdapter adapter;

    private Toolbar toolbar;
    private TextView titleView;
    private XListView listView;
    private LoadBaseView loadView;
    /**
     * Set by showWearToday and cleared in onActivityResult.
     */
    private WearTodayPopup wearTodayDialog;
// header
    private CycleViewPager cyclePager;
    private CycleDotView dotView;
    private TextView designerTitleView;
    private TextView designerSubtitleView;
    private ImageView actImageView;
    private HomeStylistsView stylistsView;
    private HomeEntranceView entranceView;
    private PopularView popularView;

    /**
     * Holds the first visible list position from the last onScroll call, not a pixel distance;
     * getScrollY turns it into pixels.
     */
    private int scrollY;

    /**
     * Maps each list position to the last measured height and top of its row. Entries stay after a
     * row scrolls away, so getScrollY can add up the heights of the rows above the visible one.
     */
    private SparseArray scrollStates = new SparseArray<>(0);

    /**
     * Starts empty and is replaced by showCycleEntities. Banner clicks index into it by page
     * position.
     */
    private List<CycleEntity> cycleEntities = new ArrayList<>();
    /**
     * Starts as an empty entity and is replaced by showNavbar. The activity image click reads its
     * act url.
     */
    private HomeNavbarEntity navbarEntity = new HomeNavbarEntity();
    /**
     * The one list instance handed to the adapter. setHomeEntities and appendHomeEntities change
     * its contents instead of replacing it.
     */
    private List<HomeEntity> homeEntities = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters: initData creates the presenter and adapter that initViews wires into the
        // list, and loadData uses the list and load views that initViews finds.
        super.onViewCreated(view, savedInstanceState);
        initData();
        initViews();
        loadData();
    }

    private void initData() {
        presenter = new HomePresenter(this);
        adapter = new HomeEntityAdapter(getContext(), homeEntities, R.layout.adapter_main_home);
    }

    private void initViews() {
        if (getView() != null) {
            View view = getView();
            toolbar = (Toolbar) view.findViewById(R.id.tb_top);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            Button button = (Button) view.findViewById(R.id.btn_calendar_day);
            // Shows the current day of the month through the two-digit pattern dd, for example 07.
            button.setText(TimeFormat.format(new SimpleDateFormat("dd")));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.getInstance().trackKeyValue("HomeTab", "navbar", "todayWear");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("start_page")
                            .currentPage("homepage").clickType("homepage_navbar_todayWear"), true);
                    // The today-wear button calls loadWearToday, not loadHome; the result comes
                    // back through showWearToday.
                    presenter.loadWearToday();
                }
            });
            listView = (XListView) view.findViewById(R.id.xrv_content);
            // The header is added before setAdapter, the order ListView.addHeaderView expects on
            // older platform levels.
            listView.getListView().addHeaderView(createHeaderView());
            listView.setAdapter(adapter);
            // Pull-to-refresh reloads the whole home page through loadHome, while load more asks
            // only for list data with false. Both end in showListResult or showRefreshError, where
            // force false is the load-more branch.
            listView.setXListViewListener(new XListView.RefreshListener() {
                @Override
                public void onRefresh() {
                    presenter.loadHome();
                }
                @Override
                public void onLoadMore() {
                    presenter.loadHomeList(false);
                }
            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Records the first visible position and its row's current height and top,
                    // then works out the pixel offset and updates the title bar from it.
                    scrollY = firstVisibleItem;
                    View firstView = view.getChildAt(0);
                    if (firstView != null) {
                        ScrollState state = (ScrollState) scrollStates.get(firstVisibleItem);
                        if (state == null) {
                            state = new ScrollState();
                        }
                        state.height = firstView.getHeight();
                        state.top = firstView.getTop();
                        // SparseArray.append falls back to put when the key is not larger than the
                        // largest key, so revisiting a position overwrites its entry instead of
                        // adding a second one.
                        scrollStates.append(firstVisibleItem, state);
                    }
                    float scale = getScrollY();
                    updateTitleAlpha(scale);
                }
            });

            loadView = (LoadBaseView) view.findViewById(R.id.view_base);
            // Retry goes through loadData, which shows the loading state again before calling
            // loadHome.
            loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }

    /**
     * 设置标题栏的透明度
     *
     * @param alpha 列表滚动距离，超过229.5时透明度固定为230
     */
    private void updateTitleAlpha(float alpha) {
        // Above 229.5 the toolbar background and the title are both held at 230. Below that, the
        // toolbar uses the pixel offset and the title uses alpha truncated to int; an offset of
        // 120 gives 120 for both.
        if (alpha > 229.5) {
            // mutate gives this background its own drawable state, so the alpha change does not
            // reach other drawables built from the same resource.
            toolbar.getBackground().mutate().setAlpha(230);
            titleView.setTextColor(Color.argb(230, 255, 255, 255));
        } else {
            // Calls getScrollY again, which gives the same value as alpha when called from
            // onScroll.
            toolbar.getBackground().mutate().setAlpha(getScrollY());
            titleView.setTextColor(Color.argb((int) alpha, 255, 255, 255));
        }
    }

    private View createHeaderView() {
        // Inflated without a parent because the ListView attaches it as a header.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_main_home_head, null, false);

        FrameLayout layoutCycle = (FrameLayout) headerView.findViewById(R.id.fl_cycle);
        // The banner area is three quarters of the screen width high; a 1080 px wide screen gives
        // 810 px.
        int height = (int) (ScreenUtils.getScreenWidth() * 0.75F);
        layoutCycle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        dotView = (CycleDotView) headerView.findViewById(R.id.view_dot);
        cyclePager = (CycleViewPager) headerView.findViewById(R.id.view_cycle);
        // Keeps the dot indicator on the same page as the carousel.
        cyclePager.setOnCyclePageChangeListener(new CycleViewPager.OnCyclePageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dotView.selectDot(position);
            }
        });
        cyclePager.setOnPageClickListener(new CycleViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(int position) {
                // Routes by object_type: 1 opens a collocate detail, 2 a single-product detail, 3
                // an article detail, each with object_id. Any other type ignores the click. The
                // position has to fall inside cycleEntities.
                CycleEntity entity = cycleEntities.get(position);
                switch (entity.object_type) {
                    case 1:
                        StatisticsManager.getInstance().trackKeyValue("HomeTab", "banner", "collocate");
                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("start_page")
                                .currentPage("homepage").targetPage("collocate_detail")
                                .clickType("homepage_banner_collocate").targetId(entity.object_id), true);
                        CollocateDetailActivity.start(getActivity(), entity.object_id, "homepage");
                        break;
                    case 2:
                        StatisticsManager.getInstance().trackKeyValue("HomeTab", "banner", "singleProduct");
                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("start_page")
                                .currentPage("homepage").targetPage("product_series_detail")
                                .clickType("homepage_banner_singleProduct").targetId(entity.object_id), true);
                        SingleProductDetailActivity.start(getActivity(), entity.object_id, "homepage");
                        break;
                    case 3:
                        StatisticsManager.getInstance().trackKeyValue("HomeTab", "banner", "article");
                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("start_page")
                                .currentPage("homepage").targetPage("article_detail")
                                .clickType("homepage_banner_article").targetId(entity.object_id), true);
                        ArticleDetailActivity.start(getActivity(), entity.object_id, "homepage");
                        break;
                }
            }
        });

        designerTitleView = (TextView) headerView.findViewById(R.id.tv_sty_title);
        designerSubtitleView = (TextView) headerView.findViewById(R.id.tv_sty_subtitle);
        // The whole stylist block opens the stylist list.
        headerView.findViewById(R.id.rl_stylist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackKeyValue("HomeTab", "navbar", "stylist");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("start_page")
                        .currentPage("homepage").targetPage("stylist_list")
                        .clickType("homepage_navbar_stylist"), true);
                StylistListActivity.start(getActivity(), "homepage");
            }
        });

        actImageView = (ImageView) headerView.findViewById(R.id.iv_act);
        int width = ScreenUtils.getScreenWidth();
        // The activity image is as wide as the screen and width times 0.39650145 high; 1080 px
        // gives 428 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) (width * 0.39650145F));
        actImageView.setLayoutParams(params);
        actImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackKeyValue("HomeTab", "navbar", "act");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("start_page")
                        .currentPage("homepage").targetPage("act_h5")
                        .clickType("homepage_navbar_act"), true);
                WebLauncher.openUrl(getActivity(), navbarEntity.act.url);
            }
        });
        stylistsView = (HomeStylistsView) headerView.findViewById(R.id.view_stylist);

        entranceView = (HomeEntranceView) headerView.findViewById(R.id.view_entrance);
        entranceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the clicked view's tag, which must be an Integer. 1 opens the collocate
                // list, 2 the single-product list, 3 the article list; other values do nothing.
                int type = (int) v.getTag();
                switch (type) {
                    case 1:
                        StatisticsManager.getInstance().trackKeyValue("HomeTab", "navbar", "collocate");
                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("start_page")
                                .currentPage("homepage").targetPage("collocate_list")
                                .clickType("homepage_navbar_collocate"), true);
                        // Passes -1 where a tag click in a collocate row passes tag.id.
                        CollocateActivity.start(getActivity(), -1, "homepage");
                        break;
                    case 2:
                        StatisticsManager.getInstance().trackKeyValue("HomeTab", "navbar", "singleProduct");
                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("start_page")
                                .currentPage("homepage").targetPage("product_list")
                                .clickType("homepage_navbar_singleProduct"), true);
                        SingleProductActivity.start(getActivity(), "homepage");
                        break;
                    case 3:
                        StatisticsManager.getInstance().trackKeyValue("HomeTab", "navbar", "article");
                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("start_page")
                                .currentPage("homepage").targetPage("article_list")
                                .clickType("homepage_navbar_article"), true);
                        ArticleActivity.start(getActivity(), "homepage");
                        break;
                }
            }
        });

        popularView = (PopularView) headerView.findViewById(R.id.pv_home);
        // A goods item in the popular block opens its link through LinkOpener.
        popularView.setOnGoodsItemClickListener(new PopularView.OnGoodsItemClickListener() {
            @Override
            public void onItemClick(PopularEntity.GoodsEntity goods) {
                StatisticsManager.getInstance().trackKeyValue("HomeTab", "popular", "product");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("start_page")
                        .currentPage("homepage").targetPage("ali")
                        .clickType("homepage_popular_product").targetId(goods.id), true);
                LinkOpener.getInstance().showPage(getActivity(), goods.getLink());
            }
        });
        // A click on the popular block outside a goods item opens the top product list.
        popularView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackKeyValue("HomeTab", "popular", "detail");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("start_page")
                        .currentPage("homepage").targetPage("product_top")
                        .clickType("homepage_popular_detail"), true);
                TopProductActivtiy.start(getActivity(), "homepage");
            }
        });

        return headerView;
    }

    private void loadData() {
        // Hides the list behind the loading state until showListResult, showEmpty or
        // showRefreshError switches it back.
        listView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);
        presenter.loadHome();
    }

    @Override
    public void onDestroy() {
        // Releases the carousel, the LinkOpener instance and the presenter. Afterwards the
        // presenter field is null.
        super.onDestroy();
        if (cyclePager != null) {
            cyclePager.destroy();
        }
        LinkOpener.getInstance().destroy();
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void showRefreshError(boolean force, String errorInfo) {
        // force true ends a pull-to-refresh and force false ends a load more. The error toast
        // shows in both cases.
        if (force) {
            listView.stopRefresh(false, true);
            // A failed refresh shows the error page only when no rows are loaded yet. With
            // existing rows the list stays and only the toast reports the error.
            if (homeEntities == null || homeEntities.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(LoadBaseView.STATE_ERROR);
                listView.setVisibility(View.GONE);
            }
        } else {
            listView.stopLoadMore(false, true);
        }
        ToastUtil.showShort(errorInfo);
    }

    @Override
    public void showEmpty() {
        // Ends the refresh as successful with nothing more to load, then shows the empty state in
        // place of the list.
        listView.stopRefresh(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_EMPTY);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void showListResult(boolean force, boolean hasMore) {
        // A successful refresh also swaps the load view for the list. A load more only stops its
        // footer, passing hasMore so the list knows whether to offer more.
        if (force) {
            listView.stopRefresh(true, hasMore);
            loadView.setState(LoadBaseView.STATE_CONTENT);
            loadView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.stopLoadMore(true, hasMore);
        }
    }

    @Override
    public void showCycleEntities(List<CycleEntity> cycleEntities) {
        // Keeps the list for banner clicks and sizes the dots to match it; a null list gives 0
        // dots.
        this.cycleEntities = cycleEntities;
        cyclePager.setData(this.cycleEntities);
        dotView.setDotCount(this.cycleEntities == null ? 0 : this.cycleEntities.size());
    }

    @Override
    public void showNavbar(HomeNavbarEntity navbarEntity) {
        this.navbarEntity = navbarEntity;
        // The activity image shows only when act is set and has a non-empty image; otherwise it is
        // hidden.
        if (this.navbarEntity.act != null && !TextUtils.isEmpty(this.navbarEntity.act.image)) {
            actImageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(getContext(), this.navbarEntity.act.image, actImageView,
                    R.mipmap.img_load_default_343x193, R.mipmap.img_load_default_343x193);
        } else {
            actImageView.setVisibility(View.GONE);
        }
        // designer is read without a null check, so the entity must carry one.
        designerTitleView.setText(navbarEntity.designer.title);
        designerSubtitleView.setText(navbarEntity.designer.subtitle);
        stylistsView.setData(this.navbarEntity.designer.avatar);
        entranceView.setData(this.navbarEntity.nav);
    }

    @Override
    public void showPopular(PopularEntity popularEntity) {
        popularView.setData(popularEntity);
    }

    @Override
    public void setHomeEntities(List<HomeEntity> homeEntities) {
        // Clears and refills the shared list so the adapter keeps the same instance, then hands it
        // over again through setData.
        this.homeEntities.clear();
        this.homeEntities.addAll(homeEntities);
        adapter.setData(this.homeEntities);
    }

    @Override
    public void appendHomeEntities(List<HomeEntity> homeEntities) {
        // Adds the new rows after the existing ones; duplicates are not filtered.
        this.homeEntities.addAll(homeEntities);
        adapter.setData(this.homeEntities);
    }

    @Override
    public void showWearToday(boolean success, String errorInfo, WearEntity wearEntity) {
        // Three outcomes: success with an entity opens the popup, success with null shows the
        // no-data toast, and failure shows errorInfo.
        if (success) {
            if (wearEntity != null) {
                wearTodayDialog = new WearTodayPopup(getActivity(), this, wearEntity);
                wearTodayDialog.show();
            } else {
                ToastUtil.showShortRes(R.string.nodata_today);
            }
        } else {
            ToastUtil.showShort(errorInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 105 hides the today-wear popup and drops the reference to it. Other codes
        // only reach the superclass.
        if (requestCode == 105) {
            wearTodayDialog.hide();
            wearTodayDialog = null;
        }
    }

    /**
     * The last measured height and top of one list row, both in pixels.
     */
    static class ScrollState {
        int height = 0;
        int top = 0;
    }

    /**
     * Adds the recorded heights of rows before the first visible one and subtracts that row's top.
     * With rows 0 and 1 at 600 and 200 px and row 2 first visible at top -50, the result is 800 +
     * 50 = 850. Rows never measured count as 0.
     */
    private int getScrollY() {
        int height = 0;
        for (int i = 0; i < scrollY; ++i) {
            ScrollState state = (ScrollState) scrollStates.get(i);
            if (state != null) {
                height += state.height;
            }
        }
        ScrollState state = (ScrollState) scrollStates.get(scrollY);
        // The first visible row may have no entry yet, in which case its top counts as 0.
        if (state == null) {
            state = new ScrollState();
        }
        return height - state.top;
    }

    /**
     * Fills one row layout that holds all three item views and shows only the one that matches the
     * entity type.
     */
    private class HomeEntityAdapter extends BaseListAdapter<HomeEntity> {

        public HomeEntityAdapter(Context context, List<HomeEntity> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final HomeEntity homeEntity) {
            // Recycled rows keep the listeners and visibility of the entity they last showed. So
            // every bind hides all three views and sets the listeners again, capturing the current
            // homeEntity.
            ArticleItemView articleView = (ArticleItemView) holder.findViewById(R.id.view_article);
            CollocateItemView collocateView = (CollocateItemView) holder.findViewById(R.id.view_collocate);
            SingleProductItemView singleProductView = (SingleProductItemView) holder.findViewById(R.id.view_single_product);
            // Puts all three item views in home mode on every bind.
            articleView.setIsHome(StylistViewMode.HOME);
            collocateView.setIsHome(StylistViewMode.HOME);
            singleProductView.setIsHome(StylistViewMode.HOME);
            articleView.setVisibility(View.GONE);
            collocateView.setVisibility(View.GONE);
            singleProductView.setVisibility(View.GONE);
            // Each listener records its statistics and then opens the target with the id captured
            // for this row.
            articleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.getInstance().trackKeyValue("HomeTab", "article", "detail");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("start_page")
                            .currentPage("homepage").targetPage("article_detail")
                            .clickType("homepage_article_detail").targetId(homeEntity.content.id), true);
                    ArticleDetailActivity.start(getActivity(), homeEntity.content.id, "homepage");
                }
            });
            articleView.setOnUserClickListener(new ArticleItemView.OnUserClickListener() {
                @Override
                public void onUserClick(StylistEntity stylist) {
                    StatisticsManager.getInstance().trackKeyValue("HomeTab", "article", "stylist");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("start_page")
                            .currentPage("homepage").targetPage("stylist")
                            .clickType("homepage_article_stylist").targetId(stylist.id), true);
                    StylistActivity.start(getActivity(), stylist.id, "homepage");
                }
            });
            collocateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.getInstance().trackKeyValue("HomeTab", "collocate", "detail");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("start_page")
                            .currentPage("homepage").targetPage("collocate_detail")
                            .clickType("homepage_collocate_detail").targetId(homeEntity.content.id), true);
                    CollocateDetailActivity.start(getActivity(), homeEntity.content.id, "homepage");
                }
            });
            collocateView.setOnGoodsItemClickListener(new CollocateItemView.OnGoodsItemClickListener() {
                @Override
                public void onGoodsClick(GoodsEntity goods) {
                    StatisticsManager.getInstance().trackKeyValue("HomeTab", "collocate", "product");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("start_page")
                            .currentPage("homepage").targetPage("ali")
                            .clickType("homepage_collocate_product").targetId(goods.id), true);
                    LinkOpener.getInstance().showPage(getActivity(), goods.getLink());
                }
            });
            collocateView.setOnTagItemClickListener(new CollocateItemView.OnTagItemClickListener() {
                @Override
                public void onTagClick(TagEntity tag) {
                    StatisticsManager.getInstance().trackKeyValue("HomeTab", "collocate", "tag");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("start_page")
                            .currentPage("homepage").targetPage("collocate_list")
                            .clickType("homepage_collocate_tag").targetId(tag.id), true);
                    CollocateActivity.start(getActivity(), tag.id, "homepage");
                }
            });
            collocateView.setOnUserClickListener(new CollocateItemView.OnUserClickListener() {
                @Override
                public void onUserClick(StylistEntity stylist) {
                    StatisticsManager.getInstance().trackKeyValue("HomeTab", "collocate", "stylist");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("start_page")
                            .currentPage("homepage").targetPage("stylist")
                            .clickType("homepage_collocate_stylist").targetId(stylist.id), true);
                    StylistActivity.start(getActivity(), stylist.id, "homepage");
                }
            });
            singleProductView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.getInstance().trackKeyValue("HomeTab", "singleProduct", "detail");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("start_page")
                            .currentPage("homepage").targetPage("product_series_detail")
                            .clickType("homepage_singleProduct_detail").targetId(homeEntity.content.id), true);
                    SingleProductDetailActivity.start(getActivity(), homeEntity.content.id, "homepage");
                }
            });
            singleProductView.setOnGoodsItemClickListener(new SingleProductItemView.OnGoodsItemClickListener() {
                @Override
                public void onGoodsClick(GoodsEntity goods) {
                    StatisticsManager.getInstance().trackKeyValue("HomeTab", "singleProduct", "product");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("start_page")
                            .currentPage("homepage").targetPage("ali")
                            .clickType("homepage_singleProduct_product").targetId(goods.id), true);
                    LinkOpener.getInstance().showPage(getActivity(), goods.getLink());
                }
            });
            singleProductView.setOnUserClickListener(new SingleProductItemView.OnUserClickListener() {
                @Override
                public void onUserClick(StylistEntity stylist) {
                    StatisticsManager.getInstance().trackKeyValue("HomeTab", "singleProduct", "stylist");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("start_page")
                            .currentPage("homepage").targetPage("stylist")
                            .clickType("homepage_singleProduct_stylist").targetId(stylist.id), true);
                    StylistActivity.start(getActivity(), stylist.id, "homepage");
                }
            });
            // type 1 shows a collocate, 2 a single product and 3 an article. Any other type leaves
            // the row with all three views hidden.
            switch (homeEntity.type) {
                case 1:
                    collocateView.setVisibility(View.VISIBLE);
                    collocateView.setAllData(homeEntity.content.getCoverEntity(),
                            homeEntity.content.goods, homeEntity.content.styles, homeEntity.content.designer);
                    break;
                case 2:
                    singleProductView.setVisibility(View.VISIBLE);
                    singleProductView.setCoverGoodsStylist(homeEntity.content.getCoverEntity(),
                            homeEntity.content.goods, homeEntity.content.designer);
                    break;
                case 3:
                    articleView.setVisibility(View.VISIBLE);
                    articleView.setCoverAndStylist(homeEntity.content.getCoverEntity(), homeEntity.content.designer);
                    break;
            }
        }
    }


}
