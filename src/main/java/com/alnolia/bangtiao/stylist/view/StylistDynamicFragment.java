/*
 * Shows one stylist's activity feed as a paged list whose rows are collocates, single products or
 * articles, chosen by each entry's type. Loading, refresh, load-more, retry and presenter teardown
 * follow the same path: onViewCreated reads the stylist id, builds the presenter and adapters,
 * wires the listeners and starts the first load. The presenter then calls showDynamics or
 * appendDynamics to fill the shared dynamics list, and finishDynamicLoad, showDynamicEmpty or
 * showDynamicError to end the request and pick between the list and the full-screen loading, empty
 * or error view. Every clickable part of a row records statistics with the hosting
 * StylistActivity's statisticsFrom as the source page, then opens the matching detail screen or
 * goods link.
 */
package com.alnolia.bangtiao.stylist.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.BaseFragment;
import com.alnolia.bangtiao.article.view.ArticleDetailActivity;
import com.alnolia.bangtiao.collocate.view.CollocateActivity;
import com.alnolia.bangtiao.collocate.view.CollocateDetailActivity;
import com.alnolia.bangtiao.product.view.SingleProductDetailActivity;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.stylist.model.entity.GoodsEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistDynamicEntity;
import com.alnolia.bangtiao.stylist.model.entity.TagEntity;
import com.alnolia.bangtiao.stylist.presenter.StylistDynamicPresenter;
import com.alnolia.bangtiao.stylist.widget.ArticleItemView;
import com.alnolia.bangtiao.stylist.widget.CollocateItemView;
import com.alnolia.bangtiao.stylist.widget.SingleProductItemView;
import com.alnolia.bangtiao.stylist.widget.StylistViewMode;
import com.alnolia.bangtiao.util.LinkOpener;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.LoadBaseView;
import com.alnolia.common.widget.refresh.recyclerview.BaseRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.HeaderRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.RecyclerViewHolder;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StylistDynamicFragment extends BaseFragment implements StylistDynamicView {

    /**
     * Taken from the "stylist_id" argument, or 0 when that key is absent, and sent with every page
     * request.
     */
    private int stylistId;
    private StylistDynamicPresenter presenter;

    private XRecyclerView recyclerView;
    private HeaderRecyclerAdapter wrapperAdapter;
    private LoadBaseView loadView;
    /**
     * The one list backing the adapter: showDynamics clears and refills it and appendDynamics adds
     * to it, so the same object stays shared with dynamicAdapter.
     */
    private List<StylistDynamicEntity> dynamics = new ArrayList<>();
    private DynamicAdapter dynamicAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stylist_dynamic, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView needs the presenter and wrapperAdapter from initData, and reloadData needs the
        // views found by initView, so this order must hold.
        initData();
        initView(view);
        reloadData();
    }

    private void initData() {
        // Expects the fragment to be created with an arguments bundle.
        stylistId = getArguments().getInt("stylist_id", 0);

        presenter = new StylistDynamicPresenter(this);

        dynamicAdapter = new DynamicAdapter(getContext(), dynamics, R.layout.adapter_stylist_dynamic);
        // The wrapper is what the recycler shows, so change notifications are sent to it.
        wrapperAdapter = new HeaderRecyclerAdapter(dynamicAdapter);
    }

    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.xrv_content);
        recyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setXRecyclerViewListener(new XRecyclerView.RefreshListener() {

            @Override
            public void onRefresh() {
                // pull down to refresh
                presenter.loadPage(stylistId, true);
            }

            @Override
            public void onLoadMore() {

                // click load more
                presenter.loadPage(stylistId, false);
            }
        });

        loadView = (LoadBaseView) view.findViewById(R.id.view_base);
        // The empty view reuses the case_data_empty string.
        loadView.setNoDataInfo(0,
                getResources().getString(R.string.case_data_empty), null);
        // Retry goes through reloadData, so the full-screen loading state is shown again before
        // the refresh request.
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // retry to load
                reloadData();
            }
        });
    }

    private void reloadData() {
        // Hides the list before the request so stale rows are not shown while loading.
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);

        presenter.loadPage(stylistId, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The null check lets this run more than once; presenter stays null afterwards.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void showDynamicError(boolean isRefresh, String errorMsg) {
        if (isRefresh) {
            // Ends the refresh with false where the success path passes true, and true as the
            // second argument, as when hasMore is true.
            recyclerView.refreshComplete(false, true);
            // The error page replaces the list only when no entries have loaded yet; otherwise
            // earlier rows stay and only the toast reports the failure.
            if (dynamics == null || dynamics.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(LoadBaseView.STATE_ERROR);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            recyclerView.loadMoreComplete(false, true);
        }

        // Shown for both refresh and load-more errors.
        ToastUtil.showShort(errorMsg);
    }

    @Override
    public void showDynamicEmpty() {
        // Passes false as the second argument, as finishDynamicLoad does when hasMore is false,
        // then shows the empty view.
        recyclerView.refreshComplete(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_EMPTY);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void finishDynamicLoad(boolean isRefresh, boolean hasMore) {
        if (isRefresh) {
            recyclerView.refreshComplete(true, hasMore);
            // Only a refresh switches from placeholder to list; load-more runs while the list is
            // already shown.
            loadView.setState(LoadBaseView.STATE_CONTENT);
            loadView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.loadMoreComplete(true, hasMore);
        }
    }

    @Override
    public void showDynamics(List<StylistDynamicEntity> list) {
        // Replaces all rows, e.g. 8 shown and a refresh returning 3 leaves 3.
        dynamics.clear();
        dynamics.addAll(list);

        dynamicAdapter.setData(dynamics);
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendDynamics(List<StylistDynamicEntity> list) {
        // Adds after existing rows, e.g. 8 plus a page of 8 gives 16, and rebinds every row
        // through notifyDataSetChanged.
        dynamics.addAll(list);

        dynamicAdapter.setData(dynamics);
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * Each adapter_stylist_dynamic row holds all three item views; convert shows at most one,
     * picked by the entry's type.
     */
    private class DynamicAdapter extends BaseRecyclerAdapter<StylistDynamicEntity> {

        public DynamicAdapter(Context context, List<StylistDynamicEntity> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(RecyclerViewHolder viewHolder, final StylistDynamicEntity entity) {

            ArticleItemView articleItemView = (ArticleItemView) viewHolder.getView(R.id.view_article);
            CollocateItemView collocateItemView = (CollocateItemView) viewHolder.getView(R.id.view_collocate);
            SingleProductItemView productItemView = (SingleProductItemView) viewHolder.getView(R.id.view_single_product);

            // All three views get DYNAMIC mode whichever one will be shown.
            articleItemView.setIsHome(StylistViewMode.DYNAMIC);
            collocateItemView.setIsHome(StylistViewMode.DYNAMIC);
            productItemView.setIsHome(StylistViewMode.DYNAMIC);

            // Holders are recycled, so every view is hidden first; without this a holder that last
            // showed a collocate would still show it when bound to an article, and a type outside
            // 1 to 4 would keep the old content instead of a blank row.
            articleItemView.setVisibility(View.GONE);
            collocateItemView.setVisibility(View.GONE);
            productItemView.setVisibility(View.GONE);

            // All listeners are set on every bind, whatever the type, so each one uses the entity
            // bound now; only the visible view can be tapped.
            articleItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every handler follows the same pattern: log a key-value event, save a
                    // statistic whose source page comes from the cast to StylistActivity, then
                    // navigate, so this fragment must be hosted by StylistActivity.
                    StatisticsManager.getInstance().trackKeyValue("StylistList", "dynamic", "articleDetail");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage(((StylistActivity)getActivity()).statisticsFrom)
                            .currentPage("stylist")
                            .targetPage("article_detail")
                            .clickType("stylist_dynamic_articleDetail")
                            .targetId(entity.id), true);

                    // The entry's own id is passed on as the article id.
                    ArticleDetailActivity.start(getActivity(), entity.id, "stylist");
                }
            });

            collocateItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.getInstance().trackKeyValue("StylistList", "dynamic", "collocateDetail");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage(((StylistActivity)getActivity()).statisticsFrom)
                            .currentPage("stylist")
                            .targetPage("collocate_detail")
                            .clickType("stylist_dynamic_collocateDetail")
                            .targetId(entity.id), true);

                    CollocateDetailActivity.start(getActivity(), entity.id, "stylist");
                }
            });

            // A tap on one goods item inside a collocate logs goods.id, not the entry id, and
            // opens goods.getLink() through LinkOpener, with "ali" as the target page.
            collocateItemView.setOnGoodsItemClickListener(new CollocateItemView.OnGoodsItemClickListener() {
                @Override
                public void onGoodsClick(GoodsEntity goods) {
                    StatisticsManager.getInstance().trackKeyValue("StylistList", "dynamic", "collocateProduct");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage(((StylistActivity)getActivity()).statisticsFrom)
                            .currentPage("stylist")
                            .targetPage("ali")
                            .clickType("stylist_dynamic_collocateProduct")
                            .targetId(goods.id), true);

                    LinkOpener.getInstance().showPage(getActivity(), goods.getLink());
                }
            });

            // A tag tap opens the collocate list for tag.id instead of this entry's detail.
            collocateItemView.setOnTagItemClickListener(new CollocateItemView.OnTagItemClickListener() {
                @Override
                public void onTagClick(TagEntity tag) {
                    StatisticsManager.getInstance().trackKeyValue("StylistList", "dynamic", "collocateTag");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage(((StylistActivity)getActivity()).statisticsFrom)
                            .currentPage("stylist")
                            .targetPage("collocate_list")
                            .clickType("stylist_dynamic_collocateTag")
                            .targetId(tag.id), true);

                    CollocateActivity.start(getActivity(), tag.id, "stylist");
                }
            });

            // The whole product card opens the single product detail for entry.id, logged with
            // "product_series_detail" as the target page.
            productItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.getInstance().trackKeyValue("StylistList", "dynamic", "singleProductDetail");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage(((StylistActivity)getActivity()).statisticsFrom)
                            .currentPage("stylist")
                            .targetPage("product_series_detail")
                            .clickType("stylist_dynamic_singleProductDetail")
                            .targetId(entity.id), true);

                    SingleProductDetailActivity.start(getActivity(), entity.id, "stylist");
                }
            });

            // As with collocates, a goods tap inside a product card logs goods.id and opens that
            // goods item's link.
            productItemView.setOnGoodsItemClickListener(new SingleProductItemView.OnGoodsItemClickListener() {
                @Override
                public void onGoodsClick(GoodsEntity goods) {
                    StatisticsManager.getInstance().trackKeyValue("StylistList", "dynamic", "singleProductProduct");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage(((StylistActivity)getActivity()).statisticsFrom)
                            .currentPage("stylist")
                            .targetPage("ali")
                            .clickType("stylist_dynamic_singleProductProduct")
                            .targetId(goods.id), true);

                    LinkOpener.getInstance().showPage(getActivity(), goods.getLink());
                }
            });

            // Type 1 shows a collocate with cover, goods and styles, type 2 a single product with
            // cover and goods, and types 3 and 4 both show an article from the cover. For example,
            // a type 4 entry shows only articleItemView; a type such as 5 matches no case and the
            // row stays empty.
            switch (entity.type) {
                case 1:
                    collocateItemView.setVisibility(View.VISIBLE);
                    collocateItemView.setCoverGoodsTags(entity.getCoverEntity(), entity.goods, entity.styles);
                    break;
                case 2:
                    productItemView.setVisibility(View.VISIBLE);
                    productItemView.setCoverAndGoods(entity.getCoverEntity(), entity.goods);
                    break;
                case 3:
                case 4:
                    articleItemView.setVisibility(View.VISIBLE);
                    articleItemView.setData(entity.getCoverEntity());
                    break;
            }
        }
    }
}
