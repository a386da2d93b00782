/*
 * Tab page that shows either a guide web page or, for a user with a saved session, the last
 * stylist they were matched with above a paged, pull-to-refresh stylist list and a banner
 * carousel. onViewCreated builds the adapters, then the views, then calls loadData, which branches
 * on session and network state or asks StylistPresenter for the last order. The presenter answers
 * through the ChooseView callbacks, which switch chooseLayout, loadView and stylistList so that
 * the guide, a loading/error state or the list is shown. A static reload flag, checked on resume
 * and when the tab is shown again, triggers a fresh loadData.
 */
package com.alnolia.bangtiao.main.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.BaseFragment;
import com.alnolia.bangtiao.app.Constants;
import com.alnolia.bangtiao.h5.WebActivity;
import com.alnolia.bangtiao.main.presenter.StylistPresenter;
import com.alnolia.bangtiao.pick.view.HelpPickActivity;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistListEntity;
import com.alnolia.bangtiao.stylist.view.StylistActivity;
import com.alnolia.bangtiao.stylist.view.StylistAdapter;
import com.alnolia.bangtiao.util.UrlUtil;
import com.alnolia.bangtiao.widget.CycleDotView;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.common.image.ImageLoader;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.util.DensityUtil;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.LoadBaseView;
import com.alnolia.common.widget.cycleview.CycleEntity;
import com.alnolia.common.widget.cycleview.CycleViewPager;
import com.alnolia.common.widget.refresh.recyclerview.HeaderRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChooseFragment extends BaseFragment implements ChooseView {
    /**
     * Created in initAdapters with this fragment as its view, then destroyed and set to null in
     * onDestroy.
     */
    private StylistPresenter presenter;

    /**
     * Wraps stylistAdapter so the inflated header (carousel and last-stylist panel) sits above the
     * stylist rows. It is the adapter attached to the list, so data changes are notified through
     * it.
     */
    private HeaderRecyclerAdapter headerAdapter;
    private StylistAdapter stylistAdapter;

    private XRecyclerView stylistList;
    private LoadBaseView loadView;
    private ConstraintLayout chooseLayout;
    private WebView guideWebView;

    private LinearLayout stylistInfoLayout;
    private CircleImageView stylistAvatar;
    private TextView stylistNickname;
    private TextView stylistStyle;

    private FrameLayout cycleContainer;
    private CycleViewPager cycleViewPager;
    private CycleDotView cycleDotView;

    // 最后一次给用户拣选的造型师.
    private StylistEntity currentStylist;

    /**
     * Handed to stylistAdapter and passed to setData again after every change. showStylists
     * replaces its contents, appendStylists adds to them, and showError reads its size to decide
     * whether a failed refresh leaves nothing to show.
     */
    private List<StylistListEntity> stylistListData = new ArrayList<>();
    // 轮播.
    private List<CycleEntity> cycleEntities = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_choose,
                container,
                false);
    }

    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initAdapters must come first because initViews adds the header to headerAdapter and
        // attaches it to the list. loadData comes last because it touches the views found in
        // initViews.
        initAdapters();
        initViews();

        // 刷新界面.
        loadData();
    }

    private void initAdapters() {
        presenter = new StylistPresenter(this);

        stylistAdapter = new StylistAdapter(getActivity(),
                stylistListData,
                R.layout.adapter_stylist_list);
        stylistAdapter.setMode(StylistAdapter.PageSource.STYLIST_CHOICE);
        headerAdapter = new HeaderRecyclerAdapter(stylistAdapter);
    }

    private void initViews() {
        // The view fields below are assigned only inside this check, and the later methods use
        // them without null checks, so they depend on getView() being non-null here.
        if (null != getView()) {
            View view = getView();

            chooseLayout = (ConstraintLayout) view.findViewById(R.id.choose_h5);
            guideWebView = (WebView) view.findViewById(R.id.webView_guidance);
            com.tencent.smtt.sdk.WebSettings setting = guideWebView.getSettings();
            setting.setJavaScriptEnabled(true);
            setting.setJavaScriptCanOpenWindowsAutomatically(true);
            setting.setLoadWithOverviewMode(true);
            setting.setUseWideViewPort(true);
            setting.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            String userAgent = setting.getUserAgentString();
            setting.setUserAgentString(userAgent + " " + getString(R.string.user_agent_suffix));
            guideWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        String url) {
                    // Loading the URL in the same WebView and returning true keeps every link the
                    // guide follows inside this view.
                    view.loadUrl(url);
                    return true;
                }
            });

            Button btn_guidance = (Button) view.findViewById(R.id.btn_guidance);
            btn_guidance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is recorded twice, once as a key/value event and once as a page-flow
                    // record, before the pick flow opens. Here -1 is passed where the last-stylist
                    // entry passes currentStylist.id.
                    StatisticsManager.getInstance().trackKeyValue("PickTab",
                            "pick",
                            "change");

                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage("start_page")
                            .currentPage("help_pick_page")
                            .targetPage("pick_info")
                            .clickType("helpPickPage_change"), true);

                    HelpPickActivity.start(getActivity(),
                            -1,
                            "basic",
                            "help_pick_page");
                }
            });

            // The header is added before headerAdapter is attached to the list. createHeaderView
            // also assigns the carousel and stylist-panel fields that showCycles and showStylist
            // later write to.
            headerAdapter.addHeaderView(createHeaderView());

            stylistList = (XRecyclerView) view.findViewById(R.id.xrv_content);
            stylistList.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
            stylistList.setAdapter(headerAdapter);
            // Pull-down asks the presenter for stylists with true, and reaching the end asks with
            // false.
            stylistList.setXRecyclerViewListener(new XRecyclerView.RefreshListener() {
                @Override
                public void onRefresh() {
                    presenter.loadStylists(true);
                }

                @Override
                public void onLoadMore() {
                    presenter.loadStylists(false);
                }
            });

            loadView = (LoadBaseView) view.findViewById(R.id.view_base);
            // Retry from the error state reruns the whole loadData decision, not only the list
            // request.
            loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }


    /**
     * Chooses the first screen. With a saved session it shows the loading state and requests the
     * last order, whose answer comes back through showStylist. Without a session it shows the
     * guide page when the network is up, or the error state when it is not. The list is hidden at
     * the start of every call, and only showStylist or finishLoading makes it visible again.
     */
    private void loadData() {
        // 界面重新加载.
        stylistList.setVisibility(View.GONE);


        // 显示初始界面.
        if (UserSessionManager.getInstance().hasSavedUser()) {
            chooseLayout.setVisibility(View.GONE);
            loadView.setVisibility(View.VISIBLE);
            loadView.setState(LoadBaseView.STATE_LOADING);
            // 获取最后一次拣选记录.
            presenter.loadLastOrder();
        } else {
            if (NetworkUtils.isNetworkAvailable()) {
                guideWebView.loadUrl(UrlUtil.appendWidth("http://m.shop.example/guide"));
                chooseLayout.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.GONE);
                loadView.setState(LoadBaseView.STATE_EMPTY);
            } else {
                chooseLayout.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(LoadBaseView.STATE_ERROR);
            }
        }
    }

    private View createHeaderView() {
        // The header is inflated without a parent. It is placed in the list only through
        // headerAdapter.
        View headerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.view_stylist_list_head,
                        null,
                        false);

        // 轮播.
        cycleContainer = (FrameLayout) headerView.findViewById(R.id.fl_cycle);
        cycleDotView = (CycleDotView) headerView.findViewById(R.id.view_dot);
        cycleViewPager = (CycleViewPager) headerView.findViewById(R.id.view_cycle);
        // 根据屏幕宽调整轮播的高.
        int screenWidth = ScreenUtils.getScreenWidth() - DensityUtil.dp2px(32);
        // The carousel spans the screen width less 32dp, and its height is that width times a
        // fixed ratio. For example, a 1080 px screen at density 3 gives 1080 - 96 = 984 px wide
        // and (int)(984 × 0.34985423) = 344 px tall.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth,
                (int) (screenWidth * 0.34985423F));
        cycleViewPager.setLayoutParams(params);
        // Keeps the dot indicator on whichever page the carousel lands on.
        cycleViewPager.setOnCyclePageChangeListener(new CycleViewPager.OnCyclePageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                cycleDotView.selectDot(position);
            }
        });
        cycleViewPager.setOnPageClickListener(new CycleViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(int position) {
                // 页面跳转.
                CycleEntity cycleEntity = cycleEntities.get(position);
                // position indexes cycleEntities, the list last passed to setData in showCycles.
                // Only object type 4 acts: it records the tap and opens WebActivity with the
                // item's url. Every other type does nothing.
                switch (cycleEntity.object_type) {
                    case 4:
                        StatisticsManager.getInstance()
                                .trackKeyValue("PickTab",
                                        "banner",
                                        "url");

                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                                .currentPage("help_pick_page")
                                .targetPage("act_h5")
                                .clickType("helpPickPage_banner_h5")
                                .targetId(cycleEntity.id), true);

                        WebActivity.start(getActivity(),
                                cycleEntity.url,
                                false);
                        break;
                    default:
                        break;
                }
            }
        });

        stylistInfoLayout = (LinearLayout) headerView.findViewById(R.id.ll_content);
        stylistAvatar = (CircleImageView) headerView.findViewById(R.id.iv_avatar);
        // Avatar and nickname taps run the same steps: they log the event and open the page of
        // currentStylist, which showStylist sets when a last stylist exists.
        stylistAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackKeyValue("PickTab",
                        "lastStylist",
                        "stylist");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage("start_page")
                        .currentPage("help_pick_page")
                        .targetPage("stylist")
                        .clickType("helpPickPage_lastStylist_stylist")
                        .targetId(currentStylist.id), true);
                StylistActivity.start(getActivity(),
                        currentStylist.id,
                        "help_pick_page");
            }
        });
        stylistNickname = (TextView) headerView.findViewById(R.id.tv_nickname);
        stylistNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackKeyValue("PickTab",
                        "lastStylist",
                        "stylist");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage("start_page")
                        .currentPage("help_pick_page")
                        .targetPage("stylist")
                        .clickType("helpPickPage_lastStylist_stylist")
                        .targetId(currentStylist.id), true);
                StylistActivity.start(getActivity(),
                        currentStylist.id,
                        "help_pick_page");
            }
        });
        stylistStyle = (TextView) headerView.findViewById(R.id.tv_style);

        // 拣选跳转.
        headerView.findViewById(R.id.tv_collocate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackKeyValue("PickTab",
                        "lastStylist",
                        "helpPick");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage("start_page")
                        .currentPage("help_pick_page")
                        .targetPage("pick_info")
                        .clickType("helpPickPage_lastStylist_helpPick")
                        .targetId(currentStylist.id), true);
                // Starts a new pick seeded with the last stylist's id, whereas the guide button
                // passes -1.
                HelpPickActivity.start(getActivity(),
                        currentStylist.id,
                        "basic",
                        "help_pick_page");
            }
        });

        return headerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guide WebView is resumed together with the fragment, and the reload flag is checked
        // on every resume.
        guideWebView.onResume();
        checkPendingRefresh();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            checkPendingRefresh();
        }
    }

    /**
     * Constants.LoginState.reloadHelpPick is static and is never set to true in this class.
     * Clearing it before loadData means that whichever of onResume or onHiddenChanged sees it
     * first reloads, and later calls do nothing until it is set again.
     */
    private void checkPendingRefresh() {
        // 标记被置位时重新加载.
        if (Constants.LoginState.reloadHelpPick) {
            Constants.LoginState.reloadHelpPick = false;
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check lets a repeated call skip destroy once the presenter has been dropped.
        if (null != presenter) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void showError(boolean isRefresh,
                          String error) {
        // A failed refresh ends the pull-down indicator and, when no rows have loaded yet,
        // replaces everything with the retry state. A failed page load only ends load-more and
        // keeps the rows already shown. The error is toasted in both cases.
        if (isRefresh) {
            stylistList.refreshComplete(false, true);
            if (stylistListData == null || stylistListData.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(LoadBaseView.STATE_ERROR);
                stylistList.setVisibility(View.GONE);
                chooseLayout.setVisibility(View.GONE);
            }
        } else {
            stylistList.loadMoreComplete(false, true);
        }
        ToastUtil.showShort(error);
    }

    @Override
    public void showEmpty() {
        // Ends the refresh with true and no further loading (the slot finishLoading fills from
        // canLoad), then hides both loadView and the list. chooseLayout keeps whatever visibility
        // it had.
        stylistList.refreshComplete(true, false);

        loadView.setVisibility(View.GONE);
        loadView.setState(LoadBaseView.STATE_EMPTY);
        stylistList.setVisibility(View.GONE);
    }

    @Override
    public void finishLoading(boolean isRefresh,
                              boolean canLoad) {
        // A finished refresh switches the screen to the list, while a finished page load only ends
        // load-more. canLoad is passed on in both cases, so it decides whether further loading
        // stays enabled.
        if (isRefresh) {
            stylistList.refreshComplete(true, canLoad);

            loadView.setState(LoadBaseView.STATE_CONTENT);
            loadView.setVisibility(View.GONE);
            chooseLayout.setVisibility(View.GONE);
            stylistList.setVisibility(View.VISIBLE);
        } else {
            stylistList.loadMoreComplete(true, canLoad);
        }
    }

    @Override
    public void showStylists(List<StylistListEntity> lists) {
        // Replaces every row. The same backing list goes back through setData, and the change is
        // notified through headerAdapter because that is the adapter attached to the list.
        stylistListData.clear();
        stylistListData.addAll(lists);
        stylistAdapter.setData(stylistListData);

        headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendStylists(List<StylistListEntity> lists) {
        // Adds a page after the current rows. An empty page leaves the rows unchanged but still
        // notifies the whole adapter.
        stylistListData.addAll(lists);
        stylistAdapter.setData(stylistListData);

        headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showStylist(boolean hasChooseStylist,
                            StylistEntity lastStylist) {


        // Without a last stylist, the guide is loaded and shown and everything else is hidden.
        // With one, the header panel and list are shown and currentStylist is set, and the header
        // click handlers read it from then on. lastStylist is dereferenced only in this second
        // branch.
        if (!hasChooseStylist) {
            guideWebView.loadUrl(UrlUtil.appendWidth("http://m.shop.example/guide"));
            chooseLayout.setVisibility(View.VISIBLE);
            loadView.setState(LoadBaseView.STATE_EMPTY);
            loadView.setVisibility(View.GONE);
            stylistInfoLayout.setVisibility(View.GONE);
            stylistList.setVisibility(View.GONE);
        } else {
            chooseLayout.setVisibility(View.GONE);
            loadView.setVisibility(View.GONE);
            loadView.setState(LoadBaseView.STATE_CONTENT);
            stylistInfoLayout.setVisibility(View.VISIBLE);
            stylistList.setVisibility(View.VISIBLE);

            currentStylist = lastStylist;
            ImageLoader.getInstance().load(this,
                    currentStylist.avatar,
                    stylistAvatar,
                    R.mipmap.img_load_default_113x113,
                    R.mipmap.img_load_default_113x113);
            stylistNickname.setText(currentStylist.nickname);
            stylistStyle.setText(currentStylist.getStyleStr());
        }
    }

    @Override
    public void showCycles(boolean hasCycles,
                           final List<CycleEntity> cycles,
                           String error) {
        // When hasCycles is false the carousel is hidden. When it is true but cycles is null, the
        // carousel keeps its current state. Otherwise the new list replaces cycleEntities, which
        // the page-click handler indexes, and the dot count follows its size.
        if (!hasCycles) {
            cycleContainer.setVisibility(View.GONE);
        } else if (null != cycles) {
            cycleContainer.setVisibility(View.VISIBLE);
            cycleEntities = cycles;
            cycleViewPager.setData(cycleEntities);
            cycleDotView.setDotCount(null != cycleEntities ? cycleEntities.size() : 0);
        }
    }
}
