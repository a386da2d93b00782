/*
 * Shows one product series: a header with cover, title, date, stylist and summary, then a
 * two-column grid of the series' products, then a bottom bar to favour, share, open the stylist
 * page or ask for help picking. onCreate reads the series id from the intent, builds the presenter
 * and adapters, wires the views, and asks the presenter for the detail. The presenter answers
 * through the SingleProductDetailView callbacks: showDetail fills the header and bottom bar, and
 * showProductList and appendProductList fill productList, which the grid adapter is given after
 * each change. Favour taps flip the local flag and icon at once and then send the request;
 * onFavourChanged and onItemFavourChanged then keep or undo that flip.
 */
package com.alnolia.bangtiao.product.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.pick.view.HelpPickActivity;
import com.alnolia.bangtiao.product.model.entity.SingleProductDetailEntity;
import com.alnolia.bangtiao.product.model.entity.SingleProductListEntity;
import com.alnolia.bangtiao.product.presenter.ProductDetailPresenter;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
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
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SingleProductDetailActivity extends KankanBaseStartupActivity implements
        SingleProductDetailView {

    /**
     * Intent extra key for the series id. start writes it, and initData reads it with -1 as the
     * default when it is absent.
     */
    private static final String PRODUCT_LIST_ID="single_product_list_id";

    private ProductDetailPresenter presenter;

    private HeaderRecyclerAdapter headerFooterAdapter;

    private ProductListAdapter productAdapter;

    /**
     * Series id sent with every detail, page and series-favour request. A value of -1 means the
     * intent carried none.
     */
    private int productListId;

    /**
     * The activity keeps this one instance, clearing or extending it in place, and passes it to
     * productAdapter.setData after each change. onLoadFailed checks its size to decide whether to
     * show the error state.
     */
    private List<SingleProductListEntity> productList=new ArrayList<>();

    /**
     * Starts true so that the first load-more can ask the presenter. After that, each onListLoaded
     * overwrites it, and once it is false onLoadMore stops requesting pages.
     */
    private boolean hasMore=true;

    //UI
    private XRecyclerView recyclerView;

    private LoadBaseView loadView;

    private ImageView collectIcon;//收藏

    private CircleImageView avatarView;//底部叶子头像

    private TextView nicknameView;//底部叶子昵称

    private TextView labelView;//底部标签

    private ImageView coverView;//图片

    private TextView titleView;//标题

    private TextView dateView;//日期

    private CircleImageView headAvatarView;//头部叶子头像

    private TextView headNicknameView;//头部叶子昵称

    private TextView styleView;//种草风格

    private TextView describeView;//描述

    /**
     * Edited in place by the series favour toggle and by onFavourChanged, which keep has_favour at
     * 0 or 1 between them.
     */
    private SingleProductDetailEntity detail;//详情数据


    /**
     * Opens the detail for productListId. fromPage travels under the statistics_from extra.
     */
    public static void start(Activity activity, int productListId, String fromPage) {
        Intent intent=new Intent(activity, SingleProductDetailActivity.class);
        intent.putExtra(PRODUCT_LIST_ID, productListId);
        intent.putExtra("statistics_from", fromPage);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData creates the presenter and adapters that initViews attaches,
        // and loadDetail needs the recyclerView and loadView that initViews finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_product_detail);
        initData();
        initViews();
        loadDetail();
    }


    private void initData() {
        // A missing id, read as the -1 default, closes the activity.
        productListId=getIntent().getIntExtra(PRODUCT_LIST_ID, -1);
        if (productListId==-1) {
            finish();
        }
        presenter=new ProductDetailPresenter(this);
        // The adapter starts with a null list; showProductList later supplies the items.
        productAdapter=new ProductListAdapter(this, null, R.layout.adapter_single_product_detail_product);
        // Wraps the grid adapter so that the header and footer views can sit around the products.
        headerFooterAdapter=new HeaderRecyclerAdapter(productAdapter);
    }


    private void initViews() {
        Toolbar toolbar=findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // createHeaderView also assigns the header view fields that showDetail fills later, so it
        // must run before any detail arrives.
        headerFooterAdapter.addHeaderView(createHeaderView());
        headerFooterAdapter.addFooterView(createFooterView());
        recyclerView=findViewById(R.id.xrv_content);
        // Two columns, matching the half-width square cells that ProductListAdapter sizes.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(headerFooterAdapter);
        recyclerView.setXRecyclerViewListener(new XRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from the first page.
                presenter.loadPage(productListId, true);
            }


            @Override
            public void onLoadMore() {
                // When the last page is already known, no request is sent. Load-more is closed
                // with its second flag false, and the event of browsing to the end of the series
                // is recorded.
                if (hasMore) {
                    presenter.loadPage(productListId, false);
                } else {
                    recyclerView.loadMoreComplete(true, false);
                    StatisticsManager.getInstance().trackKeyValue("SingleProductDetail", "detail", "browse");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage(statisticsFrom)
                            .currentPage("product_series_detail")
                            .clickType("productSeriesDetail_detail_browse")
                            .targetId(productListId), true);
                }
            }
        });
        loadView=findViewById(R.id.view_base);
        // Retry after an error goes through loadDetail again, which restores the loading state
        // before asking the presenter.
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
        findViewById(R.id.ll_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to login. For a saved user, the toggle runs only once detail has
                // arrived.
                if (!UserSessionManager.getInstance().hasSavedUser()) {
                    LoginActivity.start(SingleProductDetailActivity.this, "product_series_detail");
                } else if (detail!=null) {
                    StatisticsManager.getInstance().trackKeyValue("SingleProductDetail", "detail", detail.has_favour==1 ? "unFavour" : "favour");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage(statisticsFrom)
                            .currentPage("product_series_detail")
                            .clickType(detail.has_favour==1 ? "productSeriesDetail_detail_unFavour" : "productSeriesDetail_detail_favour")
                            .targetId(detail.id), true);
                    // The request carries the wanted state (true when has_favour is 0), and then
                    // the local flag and icon flip without waiting for the reply. Example:
                    // has_favour 0 sends true, the local value becomes 1, and the icon becomes
                    // collect_check; onFavourChanged later keeps or reverts this.
                    presenter.setSeriesFavour(detail.id, detail.has_favour==0);
                    detail.has_favour=detail.has_favour==1 ? 0 : 1;
                    collectIcon.setImageResource(detail.has_favour==1 ? R.mipmap.collect_check : R.mipmap.collect_normal);
                }
            }
        });
        // Looked up after the collect listener is set, which is fine because the listener only
        // reads it on a tap, after initViews has returned.
        collectIcon=findViewById(R.id.iv_collect);
        findViewById(R.id.ll_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail==null) {
                    return;
                }
                StatisticsManager.getInstance().trackKeyValue("SingleProductDetail", "detail", "share");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage(statisticsFrom)
                        .currentPage("product_series_detail")
                        .targetPage("share")
                        .clickType("productSeriesDetail_detail_share")
                        .targetId(detail.id), true);
                // detail is set only by showDetail. This handler, and the other bottom-bar handlers
                // that read detail or detail.designer, do nothing until the detail has arrived.
                ShareManager.getInstance().shareEntity(SingleProductDetailActivity.this, detail.share, null);
            }
        });
        // The header layout reuses the ids iv_avatar and tv_nickname. createHeaderView looks those
        // up inside the header view, so these fields and headAvatarView and headNicknameView are
        // separate views.
        avatarView=findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail==null) {
                    return;
                }
                StatisticsManager.getInstance().trackKeyValue("SingleProductDetail", "detail", "bottomStylist");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage(statisticsFrom)
                        .currentPage("product_series_detail")
                        .targetPage("stylist")
                        .clickType("productSeriesDetail_detail_bottomStylist")
                        .targetId(detail.designer.id), true);
                // The avatar and the nickname open the same stylist page and log the same event.
                StylistActivity.start(SingleProductDetailActivity.this, detail.designer.id, "product_series_detail");
            }
        });
        nicknameView=findViewById(R.id.tv_nickname);
        nicknameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail==null) {
                    return;
                }
                StatisticsManager.getInstance().trackKeyValue("SingleProductDetail", "detail", "bottomStylist");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage(statisticsFrom)
                        .currentPage("product_series_detail")
                        .targetPage("stylist")
                        .clickType("productSeriesDetail_detail_bottomStylist")
                        .targetId(detail.designer.id), true);
                StylistActivity.start(SingleProductDetailActivity.this, detail.designer.id, "product_series_detail");
            }
        });
        labelView=findViewById(R.id.tv_add_string);
        // Help-pick opens with the stylist's id and the literal mode string basic.
        findViewById(R.id.ll_collocate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail==null) {
                    return;
                }
                StatisticsManager.getInstance().trackKeyValue("SingleProductDetail", "detail", "helpPick");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage(statisticsFrom)
                        .currentPage("product_series_detail")
                        .targetPage("pick_info")
                        .clickType("productSeriesDetail_detail_helpPick")
                        .targetId(detail.designer.id), true);
                HelpPickActivity.start(SingleProductDetailActivity.this, detail.designer.id, "basic", "product_series_detail");
            }
        });
    }


    private View createHeaderView() {
        View view=LayoutInflater.from(this).inflate(R.layout.view_single_product_detail_head, null, false);
        coverView=view.findViewById(R.id.iv_cover);
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) coverView.getLayoutParams();
        // The cover fills the screen width at a 4:3 ratio; a 1080 px wide screen gives 1080 x 810.
        // The cast requires the cover's parent in the header layout to be a LinearLayout.
        params.width=ScreenUtils.getScreenWidth();
        params.height=(int) (ScreenUtils.getScreenWidth() * 0.75);
        coverView.setLayoutParams(params);
        view.findViewById(R.id.cl_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackKeyValue("SingleProductDetail", "detail", "stylist");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage(statisticsFrom)
                        .currentPage("product_series_detail")
                        .targetPage("stylist")
                        .clickType("productSeriesDetail_detail_stylist")
                        .targetId(detail.designer.id), true);
                if (detail!=null) {
                    StylistActivity.start(SingleProductDetailActivity.this, detail.designer.id, "product_series_detail");
                }
            }
        });
        // Kept as fields so that showDetail can fill them once the detail arrives.
        titleView=view.findViewById(R.id.tv_title);
        dateView=view.findViewById(R.id.tv_date);
        headAvatarView=view.findViewById(R.id.iv_avatar);
        headNicknameView=view.findViewById(R.id.tv_nickname);
        styleView=view.findViewById(R.id.tv_style);
        describeView=view.findViewById(R.id.tv_describe);
        return view;
    }


    private View createFooterView() {
        // Static footer; nothing in it is bound to data.
        return LayoutInflater.from(this).inflate(R.layout.view_single_product_detail_foot, null, false);
    }


    /**
     * Hides the grid behind the loading state. Only onListLoaded, onLoadFailed or showEmpty switch
     * the view back; showDetail does not.
     */
    private void loadDetail() {
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);
        presenter.loadDetail(productListId);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the trade SDK that LinkOpener opens links through.
        LinkOpener.getInstance().destroy();
        if (presenter!=null) {
            presenter.release();
            presenter=null;
        }
    }


    @Override
    public void onLoadFailed(boolean firstPage, String message) {
        // A first-page failure stops the pull spinner. The error state replaces the grid only when
        // no products are shown yet, so a failed refresh keeps the old list on screen.
        if (firstPage) {
            recyclerView.refreshComplete(false, true);
            if (productList==null || productList.size()==0) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(LoadBaseView.STATE_ERROR);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            // A failed next page only closes load-more, and the current list stays.
            recyclerView.loadMoreComplete(false, true);
        }
        // The message is shown as a toast in both branches.
        ToastUtil.showShort(message);
    }


    @Override
    public void showEmpty() {
        // An empty result replaces the grid with the empty state and ends the refresh with its
        // second flag false.
        recyclerView.refreshComplete(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_EMPTY);
        recyclerView.setVisibility(View.GONE);
    }


    @Override
    public void onListLoaded(boolean firstPage, boolean hasMore) {
        // Stored for the next onLoadMore decision.
        this.hasMore=hasMore;
        // On the first page this also reveals the grid that loadDetail hid.
        if (firstPage) {
            recyclerView.refreshComplete(true, true);
            loadView.setState(LoadBaseView.STATE_CONTENT);
            loadView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.loadMoreComplete(true, true);
        }
    }


    @Override
    public void showDetail(SingleProductDetailEntity detail) {
        // Stored before binding so that the bottom-bar handlers can act. The header and the bottom
        // bar both get the same designer avatar and nickname, so a non-null designer is expected.
        this.detail=detail;
        ImageLoader.getInstance().display(this, detail.detail_cover_image, coverView, R.mipmap.img_load_default_375x281, R.mipmap.img_load_default_375x281);
        titleView.setText(detail.title);
        dateView.setText(detail.getAudited_at());
        ImageLoader.getInstance().load(this, detail.designer.avatar, headAvatarView, R.mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
        ImageLoader.getInstance().load(this, detail.designer.avatar, avatarView, R.mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
        headNicknameView.setText(detail.designer.nickname);
        nicknameView.setText(detail.designer.nickname);
        styleView.setText(detail.designer.getStyleStr());
        describeView.setText(detail.summary);
        collectIcon.setImageResource(this.detail.has_favour==1 ? R.mipmap.collect_check : R.mipmap.collect_normal);
        labelView.setText(detail.label);
    }


    @Override
    public void showProductList(List<SingleProductListEntity> entities) {
        // The list is cleared and refilled rather than replaced, so the same instance stays with
        // the adapter. The notify goes to the wrapper, because that is the adapter set on the
        // RecyclerView.
        productList.clear();
        productList.addAll(entities);
        productAdapter.setData(productList);
        headerFooterAdapter.notifyDataSetChanged();
    }


    @Override
    public void appendProductList(List<SingleProductListEntity> entities) {
        // The next page is added after the items already shown.
        productList.addAll(entities);
        productAdapter.setData(productList);
        headerFooterAdapter.notifyDataSetChanged();
    }


    @Override
    public void onFavourChanged(int hasFavour, String message) {
        // A value of zero or more is the server's state and overwrites the optimistic flip. A
        // negative value undoes the flip made in the click handler and shows the message. Example:
        // local value 1 after a tap, reply -1, so it goes back to 0 and the icon becomes
        // collect_normal.
        if (hasFavour >= 0) {
            detail.has_favour=hasFavour;
        } else {
            detail.has_favour=detail.has_favour==1 ? 0 : 1;
            ToastUtil.showShort(message);
        }
        collectIcon.setImageResource(detail.has_favour==1 ? R.mipmap.collect_check : R.mipmap.collect_normal);
    }


    @Override
    public void onItemFavourChanged(int hasFavour, String message, int favourIndex) {
        if (hasFavour >= 0) {
            // favourIndex points into productList. The presenter gets the confirmed state here, or
            // -1 when the request failed.
            presenter.updateFavour(productList, favourIndex, hasFavour);
        } else {
            presenter.updateFavour(productList, favourIndex, -1);
            ToastUtil.showShort(message);
        }
        productAdapter.setData(productList);
        headerFooterAdapter.notifyDataSetChanged();
    }

    /**
     * Binds each product as a square grid cell that has its own favour toggle, and a tap on the
     * cell opens the product's link.
     */
    private class ProductListAdapter extends BaseRecyclerAdapter<SingleProductListEntity> {

        /**
         * The cell side is half of the screen width minus 40 dp. For example, 1080 px at 3x
         * density gives (1080 - 120) / 2 = 480 px.
         */
        private int itemSize=(ScreenUtils.getScreenWidth() - DensityUtil.dp2px(40)) / 2;

        public ProductListAdapter(Context context, List<SingleProductListEntity> list, int layoutId) {
            super(context, list, layoutId);
        }


        @Override
        public void convert(RecyclerViewHolder holder, final SingleProductListEntity entity) {
            setSquareSize(holder.getView(R.id.iv_cover));
            // Even positions show the left spacer and odd positions the right one, so spacing
            // alternates by column.
            holder.setVisible(R.id.view_left, holder.getItemPosition() % 2==0);
            holder.setVisible(R.id.view_right, holder.getItemPosition() % 2!=0);
            holder.setOnClickListener(R.id.iv_collect, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserSessionManager.getInstance().hasSavedUser()) {
                        LoginActivity.start(SingleProductDetailActivity.this, "product_series_detail");
                    } else {
                        StatisticsManager.getInstance().trackKeyValue("SingleProductDetail", "item", entity.has_favour==1 ? "unFavour" : "favour");
                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                                .fromPage(statisticsFrom)
                                .currentPage("product_series_detail")
                                .clickType(entity.has_favour==1 ? "productSeriesDetail_item_unFavour" : "productSeriesDetail_item_favour")
                                .targetId(entity.id), true);
                        // Same optimistic flow as the series favour: request the wanted state,
                        // flip the entity's flag, and redraw from datas, the adapter's own list.
                        // onItemFavourChanged settles the result afterwards.
                        presenter.setFavour(entity.id, entity.has_favour==0);
                        entity.has_favour=entity.has_favour==1 ? 0 : 1;
                        productAdapter.setData(datas);
                        headerFooterAdapter.notifyDataSetChanged();
                    }
                }
            });
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.getInstance().trackKeyValue("SingleProductDetail", "item", "product");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage(statisticsFrom)
                            .currentPage("product_series_detail")
                            .targetPage("ali")
                            .clickType("productSeriesDetail_item_product")
                            .targetId(entity.id), true);
                    // Opens the product link through LinkOpener.
                    LinkOpener.getInstance().showPage(SingleProductDetailActivity.this, entity.getLink());
                }
            });
            ImageLoader.getInstance().display(SingleProductDetailActivity.this, entity.image, holder.getView(R.id.iv_cover), R.mipmap.img_load_default_113x113, R.mipmap.img_load_default_113x113);
            // has_favour 0 shows the empty icon; any other value shows the checked one.
            holder.setImageResource(R.id.iv_collect, entity.has_favour==0 ? R.mipmap.collect_product_normal : R.mipmap.collect_product_check);
            holder.setText(R.id.tv_title, entity.name);
            holder.setText(R.id.tv_describe, entity.summary);
            holder.setText(R.id.tv_price, entity.getPrice());
        }


        private void setSquareSize(View view) {
            ConstraintLayout.LayoutParams params=(ConstraintLayout.LayoutParams) view.getLayoutParams();
            // Params are reset only when the width differs, so recycled cells that are already
            // sized skip setLayoutParams and the relayout it requests. The cast requires a
            // ConstraintLayout parent.
            if (params.width!=itemSize) {
                params.width=itemSize;
                params.height=itemSize;
                view.setLayoutParams(params);
            }
        }
    }
}
