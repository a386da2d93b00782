/*
 * Shows one stylist's detail page. The id from the launching intent goes to StylistPresenter,
 * which reports back through showStylist, showError or hideLoading. showStylist fills the header,
 * sizes the score stars and then builds the two-page pager: cases at index 0 and dynamics at index
 * 1, both given the stylist id. Tab clicks and page swipes both go through selectTab, so the tab
 * styling follows the pager. An app-bar offset listener shows the compact toolbar only when the
 * header is fully collapsed. onCreate must run initData before initViews and loadData, because
 * loadData needs both the presenter and the load view.
 */
package com.alnolia.bangtiao.stylist.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.main.model.entity.CollapsingToolbarLayoutState;
import com.alnolia.bangtiao.pick.view.HelpPickActivity;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;
import com.alnolia.bangtiao.stylist.presenter.StylistPresenter;
import com.alnolia.common.util.DensityUtil;
import com.alnolia.common.image.ImageLoader;
import com.alnolia.common.widget.LoadBaseView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 造型师页面
 * 造型师详情
 */

public class StylistActivity extends KankanBaseStartupActivity implements StylistView {

    /**
     * Opens the detail page. The id is stored under "stylist_id", which initData reads back, and
     * statisticsFrom is stored under "statistics_from".
     */
    public static void start(Activity from, int stylistId, String statisticsFrom) {
        Intent newIntent = new Intent(from, StylistActivity.class);
        newIntent.putExtra("stylist_id", stylistId);
        newIntent.putExtra("statistics_from",statisticsFrom);
        from.startActivity(newIntent);
    }

    /**
     * Comes from the intent, where 0 means no id was given. It is used for the load request and as
     * the target id in the help-pick click statistics.
     */
    private int stylistId;
    /**
     * Holds the last app-bar state the offset listener saw. It starts null, so the first callback
     * always sets the toolbar visibility.
     */
    private CollapsingToolbarLayoutState collapseState;
    private StylistPresenter presenter;
    private StylistPagerAdapter pagerAdapter;
    /**
     * Holds the pages behind the pager adapter. It stays empty until showStylist runs, and
     * initFragments replaces it rather than clearing it. The adapter reads this field on every
     * call.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private LoadBaseView loadView;

    private AppBarLayout appBar;

    //造型师信息
    private StylistEntity stylist;
    private CircleImageView avatarView;
    private TextView nicknameView;
    private LinearLayout scoreStars;
    private TextView scoreText;
    private TextView styleText;
    private TextView describeText;

    //顶部
    private Toolbar toolbar;
    private TextView topNicknameText;

    private ViewPager contentPager;
    private TextView caseEgTab;
    private View caseEgIndicator;
    private TextView dynamicTab;
    private View dynamicIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stylist);
        initData();
        initViews();
        loadData();
    }

    private void initData() {
        // Zero is also the default when the extra is missing, and it is treated as having no
        // stylist to show.
        stylistId = getIntent().getIntExtra("stylist_id", 0);
        if (stylistId == 0) {
            finish();
        }
        presenter = new StylistPresenter(this);
    }

    private void initFragments() {
        // Both fragments share one argument bundle, which holds the id from the loaded entity
        // rather than the one from the intent. Their order in the list fixes the pager positions
        // (0 for cases, 1 for dynamics), matching the indices selectTab uses.
        fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putInt("stylist_id", stylist.id);

        StylistCaseFragment caseFragment = new StylistCaseFragment();
        caseFragment.setArguments(bundle);
        fragments.add(caseFragment);

        StylistDynamicFragment dynamicFragment = new StylistDynamicFragment();
        dynamicFragment.setArguments(bundle);
        fragments.add(dynamicFragment);
    }

    private void initViews() {

        loadView = (LoadBaseView) findViewById(R.id.view_base);
        // Retry repeats the whole load, which puts the load view back into its loading state.
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // offset is 0 when the header is fully expanded and becomes negative as it
                // collapses. At or beyond the total scroll range the bar counts as collapsed, and
                // only then is the compact toolbar visible. Comparing against collapseState means
                // visibility changes only on a change of state: many intermediate offsets during
                // one scroll set GONE just once.
                if (offset == 0) {
                    if (collapseState != CollapsingToolbarLayoutState.EXPANDED) {
                        collapseState = CollapsingToolbarLayoutState.EXPANDED;
                        toolbar.setVisibility(View.GONE);
                    }
                } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                    if (collapseState != CollapsingToolbarLayoutState.COLLAPSED) {
                        toolbar.setVisibility(View.VISIBLE);
                        collapseState = CollapsingToolbarLayoutState.COLLAPSED;
                    }
                } else {
                    if (collapseState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        toolbar.setVisibility(View.GONE);
                        collapseState = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        scoreStars = (LinearLayout) findViewById(R.id.ll_star_yellow);
        scoreText = (TextView) findViewById(R.id.tv_score);
        // Records the click in two statistics channels, then opens the help-pick page for the
        // intent's stylistId, passing "basic" and "stylist". The toolbar's button further down
        // does exactly the same.
        findViewById(R.id.tv_collocate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /** Event事件  */
                StatisticsManager.getInstance().trackKeyValue("StylistList", "stylist", "helpPick");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                                .fromPage(statisticsFrom).currentPage("stylist").targetPage("pick_info")
                                .clickType("stylist_stylist_helpPick").targetId(stylistId)
                        , true);
                HelpPickActivity.start(StylistActivity.this, stylistId, "basic", "stylist");
            }
        });
        styleText = (TextView) findViewById(R.id.tv_style);
        describeText = (TextView) findViewById(R.id.tv_describe);
        toolbar = (Toolbar) findViewById(R.id.toolbar_tb);
        findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Does the same as the header's help-pick button. This one can be reached while the header
        // is collapsed and the toolbar is showing.
        findViewById(R.id.tv_top_collocate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /** Event事件  */
                StatisticsManager.getInstance().trackKeyValue("StylistList", "stylist", "helpPick");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                                .fromPage(statisticsFrom).currentPage("stylist").targetPage("pick_info")
                                .clickType("stylist_stylist_helpPick").targetId(stylistId)
                        , true);
                HelpPickActivity.start(StylistActivity.this, stylistId, "basic", "stylist");
            }
        });
        topNicknameText = (TextView) findViewById(R.id.tv_top_nickname);

        contentPager = (ViewPager) findViewById(R.id.vp_content);
        // A limit of 2 covers both pages, so neither fragment is torn down while the other is
        // shown.
        contentPager.setOffscreenPageLimit(2);
        caseEgTab = (TextView) findViewById(R.id.tv_case_eg);
        // A tab click moves the pager and restyles the tabs at once. If the page actually changes,
        // onPageSelected then calls selectTab again with the same index, which just repeats the
        // same styling.
        caseEgTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPager.setCurrentItem(0);
                selectTab(0);
            }
        });
        caseEgIndicator = findViewById(R.id.view_case_eg);
        dynamicTab = (TextView) findViewById(R.id.tv_dynamic);
        dynamicTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPager.setCurrentItem(1);
                selectTab(1);
            }
        });
        dynamicIndicator = findViewById(R.id.view_dynamic);

        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab styling in step with swipes as well as with tab clicks.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //加载数据
    private void loadData() {

        // The load view stays up until the presenter calls hideLoading or showError.
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);
        presenter.loadStylistInfo(stylistId);
    }

    private void selectTab(int index) {
        // Resets both tabs to grey, non-bold text with hidden indicators, then highlights the tab
        // at index. Any index other than 0 or 1 leaves both tabs unselected.
        caseEgTab.setTextColor(getResources().getColor(R.color.color_808287));
        caseEgTab.getPaint().setFakeBoldText(false);
        dynamicTab.setTextColor(getResources().getColor(R.color.color_808287));
        dynamicTab.getPaint().setFakeBoldText(false);
        caseEgIndicator.setVisibility(View.INVISIBLE);
        dynamicIndicator.setVisibility(View.INVISIBLE);

        switch (index) {
            case 0:
                caseEgTab.setTextColor(getResources().getColor(R.color.color_111321));
                caseEgTab.getPaint().setFakeBoldText(true);
                caseEgIndicator.setVisibility(View.VISIBLE);
                break;
            case 1:
                dynamicTab.setTextColor(getResources().getColor(R.color.color_111321));
                dynamicTab.getPaint().setFakeBoldText(true);
                dynamicIndicator.setVisibility(View.VISIBLE);
                break;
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
    public void showError(String msg) {
        // Switches the load view to its error state, whose retry view runs loadData again.
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_ERROR);
    }

    @Override
    public void hideLoading() {
        loadView.setState(LoadBaseView.STATE_CONTENT);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showStylist(StylistEntity stylist) {
        // The entity is stored first because the three helpers below read this field. selectTab(0)
        // resets the styling to the cases tab before the new pager is built.
        this.stylist = stylist;
        selectTab(0);
        bindStylistInfo();
        updateScoreWidth();
        setupViewPager();
    }

    private void bindStylistInfo() {
        // The same placeholder image is passed for both the loading image and the error image. The
        // score is inserted as text into the stylist_score format string.
        ImageLoader.getInstance().load(this, stylist.avatar, avatarView, R.mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
        nicknameView.setText(stylist.nickname);
        scoreText.setText(String.format(getResources().getString(R.string.stylist_score), String.valueOf(stylist.score)));
        styleText.setText(stylist.getStyleStr());
        describeText.setText(stylist.desc);
        topNicknameText.setText(stylist.nickname);
    }

    private void updateScoreWidth() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scoreStars.getLayoutParams();
        // The width grows with the score: 5 dp for each whole half of the score, plus 10 dp per
        // half point, truncated. For example, in dp a score of 7 gives (int)3.5 = 3, so 3 × 5 + 10
        // × 3.5 = 15 + 35 = 50 dp. A score of 0 gives a width of 0.
        layoutParams.width = (int) (stylist.score / 2.0F) * DensityUtil.dp2px(5.0F) + (int) (DensityUtil.dp2px(10.0F) * stylist.score / 2.0F);
        scoreStars.setLayoutParams(layoutParams);
    }

    private void setupViewPager() {
        initFragments();
        // A new adapter is made each time showStylist runs. FragmentPagerAdapter calls getItem
        // only for positions that have no existing fragment in the manager, so on a reload the
        // earlier fragments may be reused.
        pagerAdapter = new StylistPagerAdapter(getSupportFragmentManager());
        contentPager.setAdapter(pagerAdapter);
    }

    //案例与动态Fragment适配器
    class StylistPagerAdapter extends FragmentPagerAdapter {

        public StylistPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count follows the current list, so it is 0 before showStylist has run.
            return fragments == null ? 0 : fragments.size();
        }
    }
}
