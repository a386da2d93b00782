/*
 * Shows a paged product list under a banner and lets a signed-in user favour or unfavour each
 * item. onCreate builds the presenter, wires the views and starts the first load. The presenter
 * answers through TopProductView: showTopProduct fills or extends products, onLoadError and
 * showEmpty switch the load view, and showCount applies a favour result. pendingFavourPosition
 * carries the tapped position from onLikeClick to showCount, so a result is applied to whichever
 * item was tapped last.
 */
package com.alnolia.bangtiao.product.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.coupon.view.SpaceItemDecoration;
import com.alnolia.bangtiao.product.model.entity.TopProductDataEntity;
import com.alnolia.bangtiao.product.model.entity.TopProductEntity;
import com.alnolia.bangtiao.product.presenter.TopProductPresenter;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.user.login.view.LoginActivity;
import com.alnolia.bangtiao.util.LinkOpener;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.image.ImageLoader;
import com.alnolia.common.widget.LoadBaseView;
import com.alnolia.common.widget.refresh.recyclerview.HeaderRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TopProductActivtiy extends KankanBaseStartupActivity implements TopProductView {

    //UI
    private XRecyclerView recyclerView;//refresh

    private LoadBaseView loadView;

    private HeaderRecyclerAdapter wrapperAdapter;

    private TopProductAdapter topProductAdapter;

    private TopProductPresenter presenter;

    /**
     * Handed to topProductAdapter at construction. The first page clears it and later pages append
     * to it.
     */
    private List<TopProductDataEntity.ProductEntity> products = new ArrayList<>();

    //Data
    private boolean loggedIn = false; //是否登录

    /**
     * Set by each like tap and read by showCount. It is -1 until the first tap.
     */
    private int pendingFavourPosition = -1; //收藏或取消收藏的条目索引

    private ImageView bannerView;


    public static void start(Activity activity, String fromPage) {
        Intent intent = new Intent(activity, TopProductActivtiy.class);
        intent.putExtra("statistics_from", fromPage);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_product);
        // The presenter is created before initViews, because the listeners set there call it.
        presenter = new TopProductPresenter(this);
        initViews();
        loadData();
    }

    private void initViews() {
        Toolbar toolbar=findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadView=findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // The adapter receives the products list here and again through setData after each change.
        topProductAdapter = new TopProductAdapter(this, products);
        topProductAdapter.setListener(new TopProductAdapter.ProductActionListener() {
            @Override
            public void onProductClick(TopProductDataEntity.ProductEntity entity) {
                StatisticsManager.getInstance().trackKeyValue("Top", "topList", "goToTaoBao");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage(statisticsFrom)
                        .currentPage("product_top")
                        .targetPage("product_top")
                        .clickType("toplist_taobao")
                        .targetId(entity.getId()), true);
                LinkOpener.getInstance().showPage(TopProductActivtiy.this, entity.getTb_link());
            }

            @Override
            public void onLikeClick(boolean has_Favour, TopProductDataEntity.ProductEntity entity, int pos) {
                //判断当前是否登录
                loggedIn = UserSessionManager.getInstance().hasSavedUser();

                if (!loggedIn) {
                    LoginActivity.start(TopProductActivtiy.this, "product_top");
                } else {
                    // Remembered before the request so that showCount knows which item the result
                    // belongs to. A second tap before the reply replaces it.
                    pendingFavourPosition = pos;
                    String tag = null;
                    String clickTag = null;
                    if (has_Favour) {
                        // A favoured item is sent through uncollectProduct and an unfavoured one
                        // through collectProduct, both with type 4.
                        presenter.uncollectProduct(entity.getId(), 4);
                        tag = "unFavour";
                        clickTag = "toplist_unFavour";
                    } else {
                        presenter.collectProduct(entity.getId(), 4);
                        tag = "favour";
                        clickTag = "toplist_favour";
                    }
                    // Both branches report the event under the same page, with the tag matching
                    // the request that was sent.
                    StatisticsManager.getInstance().trackKeyValue("Top", "topList", tag);
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage(statisticsFrom)
                            .currentPage("product_top")
                            .targetPage("product_top")
                            .clickType(clickTag)
                            .targetId(entity.getId()), true);
                }
            }
        });
        // Wrapped so that the banner can be added as a header once the first page arrives.
        wrapperAdapter = new HeaderRecyclerAdapter(topProductAdapter);
        recyclerView = findViewById(R.id.xrv_content);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(this));
        recyclerView.setXRecyclerViewListener(new XRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadPage(true);
            }

            @Override
            public void onLoadMore() {
                // Load-more always asks the presenter. Whether more data exists reaches the view
                // through the hasMore flag that showTopProduct passes to loadMoreComplete.
                presenter.loadPage(false);
            }
        });
    }

    private ImageView createBannerView(String image) {
        ImageView flTopView = new ImageView(TopProductActivtiy.this);
        // Full screen width, with the height taken from the loaded image.
        flTopView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageLoader.getInstance().display(TopProductActivtiy.this, image, flTopView, R.mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
        return flTopView;
    }


    /**
     * 加载数据失败
     *
     * @param firstPage 是否为第一页
     * @param message   错误信息
     */
    @Override
    public void onLoadError(boolean firstPage, String message) {
        // A first-page error replaces the list with the error state only when nothing is shown, so
        // a failed refresh keeps the old items. The message is shown as a toast in both branches.
        if (firstPage) {
            recyclerView.refreshComplete(false, true);
            if (products == null || products.size() == 0) {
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
    public void showEmpty() {
        // An empty result hides the list behind the empty state and ends the refresh with its
        // second flag false.
        recyclerView.refreshComplete(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_EMPTY);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 显示优品
     */
    @Override
    public void showTopProduct(boolean firstPage, boolean hasMore, TopProductEntity topProduct) {
        if (firstPage) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.refreshComplete(true, hasMore);
            loadView.setState(LoadBaseView.STATE_CONTENT);
            loadView.setVisibility(View.GONE);
            // The first page replaces the list, so a refresh clears the old items. Because
            // bannerView is checked for null, later refreshes keep the banner from the first load.
            products.clear();
            // The banner goes in as the only header on the first load and uses the first
            // banner, so the reply must contain at least one.
            if (bannerView == null) {
                bannerView = createBannerView(topProduct.getData().getBanners().get(0));
                wrapperAdapter.addHeaderView(bannerView);
            }
        } else {
            recyclerView.loadMoreComplete(true, hasMore);
        }
        // Items are appended in both branches, then the same list goes to the adapter and the
        // wrapper is notified.
        products.addAll(topProduct.getData().getItems());
        topProductAdapter.setData(products);
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCount(int count) {
        // The stored position is shifted down by one before indexing products; for example,
        // pendingFavourPosition 3 updates products.get(2). count becomes has_favour and moves
        // favour_num by one: 1 adds one, and any other value subtracts one.
        int index = pendingFavourPosition - 1;
        TopProductDataEntity.ProductEntity productEntity = products.get(index);
        productEntity.setHas_favour(count);
        if (count == 1) {
            //收藏
            productEntity.setFavour_num(productEntity.getFavour_num() + 1);
        } else {
            //取消收藏
            productEntity.setFavour_num(productEntity.getFavour_num() - 1);
        }
        products.set(index, productEntity);
        topProductAdapter.setData(products);
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Hides the list under the loading state; the first-page result, empty reply or error
        // switches it back.
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);
        presenter.loadPage(true);
    }
}
