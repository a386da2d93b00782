/*
 * Shows one collocation's detail screen. `start` passes the id in the Intent, and `onCreate` reads
 * it, builds a two-column grid `RecyclerView` wrapped in a header/footer adapter, and asks the
 * presenter to load the detail. Results come back through the `CollocateDetailView` callbacks,
 * which swap between the loading view and the list and bind the entity. The loaded entity is kept
 * in `detail` and shared by the click handlers, most of which do nothing until it is set. Favour
 * toggles flip the local state and icon at once, and the presenter's error callbacks later either
 * apply the state they report or flip it back.
 */
package com.alnolia.bangtiao.collocate.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.collocate.model.entity.CollocateDetailEntity;
import com.alnolia.bangtiao.collocate.presenter.CollocateDetailPresenter;
import com.alnolia.bangtiao.pick.view.HelpPickActivity;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.stylist.model.entity.TagEntity;
import com.alnolia.bangtiao.stylist.view.StylistActivity;
import com.alnolia.bangtiao.user.login.view.LoginActivity;
import com.alnolia.bangtiao.util.LinkOpener;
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
import com.zhy.view.flowlayout.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 搭配详情页
 */
public class CollocateDetailActivity extends KankanBaseStartupActivity implements CollocateDetailView {

    /**
     * Intent extra key written by `start` and read back in `initData`; both sides must use this
     * same constant.
     */
    private static final String BUNDLE_COLLOCATE_ID = "collocate_id";

    /**
     * Puts the id under `BUNDLE_COLLOCATE_ID` and the calling page under the literal key
     * "statistics_from", so callers only pass a page tag and never build the Intent themselves.
     */
    public static void start(Activity activity, int id, String fromPage) {
        Intent intent = new Intent(activity, CollocateDetailActivity.class);
        intent.putExtra(BUNDLE_COLLOCATE_ID, id);
        intent.putExtra("statistics_from", fromPage);
        activity.startActivity(intent);
    }

    // Params:
    private int collocateId = -1;
    /**
     * Stays null until `showDetail` runs; click handlers test it so taps during loading or after a
     * failed load do nothing.
     */
    private CollocateDetailEntity detail;
    /**
     * Latches after the first report so scrolling to the bottom again does not send the browse
     * statistic more than once per activity instance.
     */
    private boolean hasReportedBrowse = false;

    // View:
    private LoadBaseView loadView;
    private RecyclerView recyclerView;

    private ImageView coverView;
    /**
     * The header avatar is looked up inside the inflated header view, while the bottom avatar
     * comes from the activity layout; both layouts use the id `iv_avatar`, so they must be
     * resolved from different roots.
     */
    private CircleImageView headAvatarView;
    private CircleImageView bottomAvatarView;
    private TextView titleView;
    private TextView dateView;
    private TextView headNicknameView;
    private TextView bottomNicknameView;
    private TextView styleView;
    private TextView describeView;
    private FlowLayout tagLayout;
    private ImageView collectIconView;

    // Data:
    private CollocateDetailPresenter presenter;
    private ProductAdapter productAdapter;
    /**
     * Wraps `productAdapter` and is the adapter attached to the `RecyclerView`, so refreshes go
     * through this wrapper rather than the inner adapter.
     */
    private HeaderRecyclerAdapter headerFooterAdapter;

    // Views:
    private TextView labelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: `initData` creates the adapters and presenter that `initViews`
        // attaches, and `loadData` needs `recyclerView` and `loadView`, which `initViews` looks
        // up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collocate_detail);
        initData();
        initViews();
        loadData();
    }

    private void initData() {
        // A missing extra yields -1, which is treated as no valid id.
        collocateId = getIntent().getIntExtra(BUNDLE_COLLOCATE_ID, -1);
        if (collocateId == -1) {
            finish();
        }

        // Mvp:
        presenter = new CollocateDetailPresenter(this);
        // Starts with no data; the product list is supplied later by `bindProducts` once the
        // detail arrives.
        productAdapter = new ProductAdapter(this, null, R.layout.adapter_collocate_detail_product);
        headerFooterAdapter = new HeaderRecyclerAdapter(productAdapter);
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Adapter 初始化: 添加头部和底部布局
        headerFooterAdapter.addHeaderView(createHeadView());
        // Building the header here also assigns the header fields (`coverView`, `titleView`,
        // `tagLayout` and others), so this must happen before `showDetail` binds them.
        headerFooterAdapter.addFooterView(createFootView());

        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        // Two columns, so products are laid out in pairs; `convert` uses the same parity to choose
        // side spacers.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(headerFooterAdapter);

        // 上报浏览统计：
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // `canScrollVertically(1)` returning false means the list cannot move further
                // down, i.e. the user has reached the end of the content.
                if (!hasReportedBrowse && !recyclerView.canScrollVertically(1)) {
                    hasReportedBrowse = true;
                    StatisticsManager.getInstance().trackKeyValue("CollocateDetail", "detail", "browse");

                    // Records the browse against `collocateId` rather than `detail.id`, so it does
                    // not depend on `detail` being loaded.
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom)
                            .currentPage("collocate_detail")
                            .clickType("collocateDetail_detail_browse")
                            .targetId(collocateId), true);
                }
            }
        });

        loadView = (LoadBaseView) findViewById(R.id.view_base);
        // Retry simply reruns the whole load, resetting the views to the loading state.
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        // bottom:
        findViewById(R.id.ll_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a saved user the tap only opens login and leaves the favour state
                // untouched.
                if (!UserSessionManager.getInstance().hasSavedUser()) {
                    LoginActivity.start(CollocateDetailActivity.this, "collocate_detail");
                } else if (detail != null) {
                    StatisticsManager.getInstance().trackKeyValue("CollocateDetail", "detail",
                            detail.has_favour == 1 ? "unFavour" : "favour");

                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom)
                            .currentPage("collocate_detail")
                            .clickType(detail.has_favour == 1 ? "collocateDetail_detail_unFavour"
                                    : "collocateDetail_detail_favour")
                            .targetId(detail.id), true);

                    // Sends the desired state (true when not yet favoured), then flips the local
                    // flag and icon before any reply. Example: `has_favour` 0 sends `favour(id,
                    // true)`, sets `has_favour` to 1 and shows `collect_check`; `showError` may
                    // later correct it.
                    presenter.favour(detail.id, detail.has_favour == 0);
                    detail.has_favour = detail.has_favour == 1 ? 0 : 1;
                    collectIconView.setImageResource(
                            detail.has_favour == 1 ? R.mipmap.collect_check : R.mipmap.collect_normal);
                }
            }
        });

        // Assigned after the collect listener is registered; that is fine because the listener
        // only reads it when tapped, after `onCreate` has finished.
        collectIconView = (ImageView) findViewById(R.id.iv_collect);

        findViewById(R.id.ll_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail == null) return;
                StatisticsManager.getInstance().trackKeyValue("CollocateDetail", "detail", "share");

                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom)
                        .currentPage("collocate_detail")
                        .targetPage("share")
                        .clickType("collocateDetail_detail_share"), true);

                // Shares whatever share payload the loaded detail carries, which is why the
                // handler returns while `detail` is null.
                ShareManager.getInstance().shareEntity(CollocateDetailActivity.this, detail.share, null);
            }
        });
        bottomAvatarView = (CircleImageView) findViewById(R.id.iv_avatar);

        // The bottom avatar and the bottom nickname below perform the same action: they record the
        // same statistics and open the designer's stylist page.
        bottomAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail == null) return;
                StatisticsManager.getInstance().trackKeyValue("CollocateDetail", "detail", "bottomStylist");

                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom)
                        .currentPage("collocate_detail")
                        .targetPage("stylist")
                        .clickType("collocateDetail_detail_bottomStylist")
                        .targetId(detail.designer.id), true);
                StylistActivity.start(CollocateDetailActivity.this, detail.designer.id, "collocate_detail");
            }
        });

        bottomNicknameView = (TextView) findViewById(R.id.tv_nickname);

        bottomNicknameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail == null) return;
                StatisticsManager.getInstance().trackKeyValue("CollocateDetail", "detail", "bottomStylist");

                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom)
                        .currentPage("collocate_detail")
                        .targetPage("stylist")
                        .clickType("collocateDetail_detail_bottomStylist")
                        .targetId(detail.designer.id), true);
                StylistActivity.start(CollocateDetailActivity.this, detail.designer.id, "collocate_detail");
            }
        });

        labelView = (TextView) findViewById(R.id.tv_add_string);
        findViewById(R.id.ll_collocate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail == null) return;
                StatisticsManager.getInstance().trackKeyValue("CollocateDetail", "detail", "helpPick");

                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom)
                        .currentPage("collocate_detail")
                        .targetPage("pick_info")
                        .clickType("collocateDetail_detail_helpPick")
                        .targetId(detail.designer.id), true);
                // Opens the help-pick page for this designer with the "basic" argument and this
                // page as the source tag.
                HelpPickActivity.start(CollocateDetailActivity.this, detail.designer.id, "basic",
                        "collocate_detail");
            }
        });
    }

    private View createHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_collocate_detail_head, null, false);
        coverView = (ImageView) view.findViewById(R.id.iv_cover);
        adjustCoverSize();
        // Tapping the header's designer info block opens the designer's stylist page.
        view.findViewById(R.id.cl_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackKeyValue("CollocateDetail", "detail", "stylist");

                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom)
                        .currentPage("collocate_detail")
                        .targetPage("stylist")
                        .clickType("collocateDetail_detail_stylist")
                        .targetId(detail.designer.id), true);

                if (detail != null) {
                    StylistActivity.start(CollocateDetailActivity.this, detail.designer.id, "collocate_detail");
                }
            }
        });
        titleView = (TextView) view.findViewById(R.id.tv_title);
        dateView = (TextView) view.findViewById(R.id.tv_date);
        headAvatarView = (CircleImageView) view.findViewById(R.id.iv_avatar);
        headNicknameView = (TextView) view.findViewById(R.id.tv_nickname);
        styleView = (TextView) view.findViewById(R.id.tv_style);
        describeView = (TextView) view.findViewById(R.id.tv_describe);
        tagLayout = (FlowLayout) view.findViewById(R.id.fl_tag);
        return view;
    }

    /**
     * 封面宽度占满屏幕, 最大高度按 375:456 的比例限制
     */
    private void adjustCoverSize() {
        // The cast requires the cover's parent in the header layout to be a `LinearLayout`;
        // otherwise this throws `ClassCastException`.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) coverView.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        coverView.setLayoutParams(params);
        coverView.setMaxWidth(ScreenUtils.getScreenWidth());
        // Width fills the screen, and height wraps the image but is capped at width × 456/375.
        // Example: a 1080 px screen gives a cap of (int)(1080 × 456 / 375) = (int)1313.28 = 1313
        // px.
        coverView.setMaxHeight((int) (ScreenUtils.getScreenWidth() * 456.0 / 375.0));
    }

    private View createFootView() {
        return LayoutInflater.from(this).inflate(R.layout.view_collocate_detail_foot, null, false);
    }

    // =============================================================================================
    // Methods:
    // =============================================================================================

    private void loadData() {
        // Hides the list while loading so stale or empty content is not shown behind the loading
        // state.
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);

        // Asynchronous; the outcome arrives through `showDetail`, `hideLoading`, `showEmpty` or
        // `showMessage`.
        presenter.loadDetail(collocateId);
    }

    // =============================================================================================
    // Override:
    // =============================================================================================

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the link opener that product taps use to open product pages.
        LinkOpener.getInstance().destroy();
        if (presenter != null) {
            // The field is nulled after detaching, and the null check lets `onDestroy` tolerate a
            // presenter that was never set.
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void showMessage(String message) {
        // Shows the error state, whose retry view calls `loadData` again; the message is also
        // shown as a toast.
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_ERROR);

        ToastUtil.showShort(message);
    }

    @Override
    public void showEmpty() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_EMPTY);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        // Called when loading finishes with content: the loading view is hidden and the list
        // becomes visible.
        loadView.setState(LoadBaseView.STATE_CONTENT);
        loadView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDetail(CollocateDetailEntity detail) {
        // Stored before binding because `bindHeader` reads `this.detail.has_favour`, and the click
        // handlers depend on it too.
        this.detail = detail;

        labelView.setText(detail.label);
        bindHeader(detail);
        bindTags(detail.styles);
        bindProducts(detail);
    }

    private void bindHeader(CollocateDetailEntity detail) {
        ImageLoader.getInstance().load(this, detail.poster, coverView,
                R.mipmap.img_load_default_375x281, R.mipmap.img_load_default_375x281);
        titleView.setText(detail.title);
        ImageLoader.getInstance().load(this, detail.designer.avatar, headAvatarView,
                R.mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
        ImageLoader.getInstance().load(this, detail.designer.avatar, bottomAvatarView,
                R.mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
        headNicknameView.setText(detail.designer.nickname);
        dateView.setText(detail.getAudited_at());
        bottomNicknameView.setText(detail.designer.nickname);
        styleView.setText(detail.designer.getStyleStr());
        describeView.setText(detail.desc);
        // Reads `this.detail`, which is the same object as the parameter since it was assigned
        // just before.
        collectIconView.setImageResource(this.detail.has_favour == 1 ? R.mipmap.collect_check : R.mipmap.collect_normal);
    }

    private void bindTags(List<TagEntity> tags) {
        // Clearing first prevents duplicate chips when the detail is bound again after a retry;
        // null tags leave the layout empty.
        tagLayout.removeAllViews();
        if (tags != null) {
            for (final TagEntity tag : tags) {
                View view = LayoutInflater.from(this)
                        .inflate(R.layout.view_stylist_collocate_item_tag, tagLayout, false);
                ((TextView) view.findViewById(R.id.tv_tag)).setText(getString(R.string.tag, tag.name));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsManager.getInstance().trackKeyValue("CollocateDetail", "detail", "tag");

                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom)
                                .currentPage("collocate_detail")
                                .targetPage("collocate_list")
                                .clickType("collocateDetail_detail_tag")
                                .targetId(tag.id), true);

                        // A tag tap opens the collocation list for that tag id, with this page as
                        // the source.
                        CollocateActivity.start(CollocateDetailActivity.this, tag.id, "collocate_detail");
                    }
                });
                tagLayout.addView(view);
            }
        }
    }

    private void bindProducts(CollocateDetailEntity detail) {
        // Refreshing through the wrapper keeps the header and footer in place around the new
        // product rows.
        productAdapter.setData(detail.goods);
        headerFooterAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int type, String message) {
        // A non-negative type is the favour state to apply directly. A negative type means the
        // request failed, so the optimistic flip made in the collect handler is undone and the
        // message shown. Example: the user favoured (0→1), then type -1 brings it back to 0.
        if (type >= 0) {
            detail.has_favour = type;
        } else {
            detail.has_favour = detail.has_favour == 1 ? 0 : 1;
            ToastUtil.showShort(message);
        }
        collectIconView.setImageResource(detail.has_favour == 1 ? R.mipmap.collect_check : R.mipmap.collect_normal);
    }

    @Override
    public void showErrorWithType(int type, String message, int pos) {
        // Same scheme for the product at `pos`: a non-negative type is passed on as the new state,
        // and failure passes -1 and shows a toast. The list is then rebound from `detail.goods`
        // either way.
        if (type >= 0) {
            presenter.updateFavourState(detail.goods, pos, type);
        } else {
            presenter.updateFavourState(detail.goods, pos, -1);

            ToastUtil.showShort(message);
        }
        productAdapter.setData(detail.goods);
        headerFooterAdapter.notifyDataSetChanged();
    }

    // =============================================================================================
    // Adapter:
    // =============================================================================================

    private class ProductAdapter extends BaseRecyclerAdapter<CollocateDetailEntity.Product> {

        /**
         * Column width: the screen width minus 40dp, split in two. Example: a 1080 px screen at
         * density 3 gives (1080 − 120) / 2 = 480 px.
         */
        private int itemWidth = (ScreenUtils.getScreenWidth() - DensityUtil.dp2px(40.0F)) / 2;

        public ProductAdapter(Context context, List<CollocateDetailEntity.Product> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(RecyclerViewHolder holder, final CollocateDetailEntity.Product product) {
            setSquareSize(holder.getView(R.id.iv_cover));
            // Even positions show the left spacer and odd positions the right one, so each row
            // gets one spacer per cell, depending on which column it falls in.
            holder.setVisible(R.id.view_left, holder.getItemPosition() % 2 == 0);
            holder.setVisible(R.id.view_right, holder.getItemPosition() % 2 != 0);

            holder.setOnClickListener(R.id.iv_collect, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserSessionManager.getInstance().hasSavedUser()) {
                        LoginActivity.start(CollocateDetailActivity.this, "collocate_detail");
                    } else {
                        StatisticsManager.getInstance().trackKeyValue("CollocateDetail", "item",
                                product.has_favour == 1 ? "unFavour" : "favour");

                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom)
                                .currentPage("collocate_detail")
                                .clickType(product.has_favour == 1 ? "collocateDetail_item_unFavour"
                                        : "collocateDetail_item_favour")
                                .targetId(product.id), true);

                        // Sends the desired state (true when not yet favoured) and flips the
                        // product flag locally at once; `showErrorWithType` reconciles it when the
                        // presenter reports back.
                        presenter.unfavour(product.id, product.has_favour == 0);
                        product.has_favour = product.has_favour == 1 ? 0 : 1;
                        // Rebinds the adapter's own list so the flipped flag shows through the
                        // wrapper's refresh.
                        productAdapter.setData(datas);
                        headerFooterAdapter.notifyDataSetChanged();
                    }
                }
            });

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.getInstance().trackKeyValue("CollocateDetail", "item", "product");

                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom)
                            .currentPage("collocate_detail")
                            .targetPage("ali")
                            .clickType("collocateDetail_item_product")
                            .targetId(product.id), true);
                    // 打开商品链接
                    LinkOpener.getInstance().showPage(CollocateDetailActivity.this, product.getLink());
                }
            });

            ImageLoader.getInstance().load(CollocateDetailActivity.this, product.image,
                    holder.getView(R.id.iv_cover),
                    R.mipmap.img_load_default_113x113, R.mipmap.img_load_default_113x113);
            // Only `has_favour` 0 shows the empty icon; any other value shows the checked one.
            holder.setImageResource(R.id.iv_collect, product.has_favour == 0 ? R.mipmap.collect_product_normal
                    : R.mipmap.collect_product_check);
            holder.setText(R.id.tv_title, product.name);
            holder.setText(R.id.tv_describe, product.summary);
            holder.setText(R.id.tv_price, product.getPrice());
        }

        private void setSquareSize(View view) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            // Layout params are only replaced when the width differs, so recycled holders that are
            // already sized do not trigger another layout request; width and height are both set
            // to make the cover square.
            if (lp.width != itemWidth) {
                lp.width = itemWidth;
                lp.height = itemWidth;
                view.setLayoutParams(lp);
            }
        }
    }
}
