/*
 * Shows a paged list of collocate entries for one tag type in a pull-to-refresh recycler, driven
 * by CollocateListPresenter through the CollocateListView callbacks. The first full-screen load
 * starts in onViewCreated when lazyLoad is set, or later from setUserVisibleHint once the
 * presenter exists; `requested` keeps that first load to a single run. The items list is shared
 * with the adapter: showList replaces its contents, appendList extends it, and the header wrapper
 * is told to redraw. LoadBaseView covers the recycler while loading, on error or when empty. Item
 * taps record statistics and then open a detail, goods link, tag or stylist page; these handlers
 * cast the host activity to CollocateActivity, so the fragment must live inside one.
 */
package com.alnolia.bangtiao.collocate.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.BaseFragment;
import com.alnolia.bangtiao.collocate.model.entity.CollocateListEntity;
import com.alnolia.bangtiao.collocate.presenter.CollocateListPresenter;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.stylist.model.entity.GoodsEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;
import com.alnolia.bangtiao.stylist.model.entity.TagEntity;
import com.alnolia.bangtiao.stylist.view.StylistActivity;
import com.alnolia.bangtiao.stylist.widget.CollocateItemView;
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

/**
 * @Title: CollocateFragment
 * @Package com.alnolia.bangtiao.collocate.view
 */

public class CollocateFragment extends BaseFragment implements CollocateListView {

    private XRecyclerView recyclerView;
    private LoadBaseView loadView;
    /**
     * Set by loadData and never cleared, so setUserVisibleHint starts the full-screen load only if
     * nothing has been requested yet.
     */
    private boolean requested;

    /**
     * Read from the "tag_type" argument (default 0) and passed to every loadPage call, for
     * refresh, load-more and retry alike.
     */
    private int tagType;
    private CollocateListPresenter presenter;
    /**
     * The same list instance is handed to the adapter in initData and again through setData, so it
     * must be mutated in place rather than replaced.
     */
    private List<CollocateListEntity> items = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collocate_list, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initViews, because initViews installs wrapperAdapter and
        // listeners that call the presenter, and both are created in initData.
        initData();
        initViews(view);
        if (lazyLoad) {
            loadData();
        }
    }

    private void initData() {
        // The fragment must be created with an arguments Bundle; getArguments() is dereferenced
        // without a null check.
        tagType = getArguments().getInt("tag_type", 0);
        presenter = new CollocateListPresenter(this);
        adapter = new CollocateAdapter(getContext(), items, R.layout.adapter_collocate_list);
        // Change notifications go to this wrapper, not to the inner adapter, since the wrapper is
        // what the recycler is bound to.
        wrapperAdapter = new HeaderRecyclerAdapter(adapter);
    }

    private void initViews(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.xrv_content);
        recyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(wrapperAdapter);
        // true asks for the first page again and false for the next one; the same flag comes back
        // as isRefresh in finishRefresh and onLoadFailed.
        recyclerView.setXRecyclerViewListener(new XRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadPage(true, tagType);
            }

            @Override
            public void onLoadMore() {
                presenter.loadPage(false, tagType);
            }
        });
        loadView = (LoadBaseView) view.findViewById(R.id.view_base);
        // Retry from the error overlay goes through loadData, so the loading overlay is shown
        // again before the request.
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

    }

    /**
     * Hides the list behind the loading overlay and requests the first page; the overlay is
     * switched away only by finishRefresh (content), showEmpty or onLoadFailed (error).
     */
    private void loadData() {
        requested = true;
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);
        presenter.loadPage(true, tagType);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onViewCreated or after onDestroyView; a non-null
        // presenter means the views exist, so loadData cannot touch null views.
        if (presenter != null && !requested) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the presenter after detach also stops later visibility changes from starting a
        // load on destroyed views.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void onLoadFailed(boolean isRefresh, String message) {
        // A failed refresh shows the error overlay only when nothing is listed yet; with existing
        // items the old list stays visible and only the toast appears.
        if (isRefresh) {
            recyclerView.refreshComplete(false, true);
            if (items == null || items.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(LoadBaseView.STATE_ERROR);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            // A failed load-more leaves the list and overlay untouched.
            recyclerView.loadMoreComplete(false, true);
        }

        ToastUtil.showShort(message);
    }

    @Override
    public void showEmpty() {
        // Ends the refresh indicator as successful with no further pages before swapping in the
        // empty overlay.
        recyclerView.refreshComplete(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_EMPTY);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void finishRefresh(boolean isRefresh, boolean haveMore) {
        // Only a refresh switches the overlay to content, because loadData hid the recycler;
        // load-more never changes the overlay.
        if (isRefresh) {
            recyclerView.refreshComplete(true, haveMore);
            loadView.setState(LoadBaseView.STATE_CONTENT);
            loadView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.loadMoreComplete(true, haveMore);
        }
    }

    /**
     * Assigned in initData; the refresh listener and showList/appendList depend on both being set.
     */
    private CollocateAdapter adapter;
    private HeaderRecyclerAdapter wrapperAdapter;

    @Override
    public void showList(List<CollocateListEntity> collocates) {
        // Clearing and refilling keeps the list instance the adapter already holds; a refresh
        // result fully replaces earlier pages.
        items.clear();
        items.addAll(collocates);
        adapter.setData(items);
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendList(List<CollocateListEntity> collocates) {
        items.addAll(collocates);
        adapter.setData(items);
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * Binds each CollocateListEntity to the CollocateItemView in its row and routes taps on the
     * row, its goods, tags and author.
     */
    private class CollocateAdapter extends BaseRecyclerAdapter<CollocateListEntity> {

        public CollocateAdapter(Context context, List<CollocateListEntity> collocates, int layoutId) {
            super(context, collocates, layoutId);
        }

        @Override
        public void convert(RecyclerViewHolder holder, final CollocateListEntity item) {
            // convert runs on every bind, so the listeners are replaced each time and always
            // capture the entity now shown in the row.
            CollocateItemView itemView = (CollocateItemView) holder.getView(R.id.view_collocate);
            itemView.setIsHome(StylistViewMode.DEFAULT);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    StatisticsManager.getInstance().trackKeyValue("CollocateList", "item", "detail");
                    // Each click records a key/value event and a statistic entity whose source
                    // page is the host activity's statisticsFrom; the cast fails if the host is
                    // not a CollocateActivity.
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(((CollocateActivity) (getActivity())).statisticsFrom).currentPage("collocate_list")
                            .targetPage("collocate_detail").clickType("collocateList_item_detail").targetId(item.id), true);

                    CollocateDetailActivity.start(getActivity(), item.id, "collocate_list");
                }
            });
            itemView.setOnGoodsItemClickListener(new CollocateItemView.OnGoodsItemClickListener() {
                @Override
                public void onGoodsClick(GoodsEntity goods) {
                    StatisticsManager.getInstance().trackKeyValue("CollocateList", "item", "product");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(((CollocateActivity) (getActivity())).statisticsFrom).currentPage("collocate_list")
                            .targetPage("ali").clickType("collocateList_item_product").targetId(goods.id), true);

                    LinkOpener.getInstance().showPage(getActivity(), goods.getLink());
                }
            });
            itemView.setOnTagItemClickListener(new CollocateItemView.OnTagItemClickListener() {
                @Override
                public void onTagClick(TagEntity tag) {
                    // Only the tag handler checks for a detached fragment; here the host is also
                    // asked to switch to the tapped tag instead of opening a new page.
                    if (getActivity() != null) {
                        StatisticsManager.getInstance().trackKeyValue("CollocateList", "item", "tag");
                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(((CollocateActivity) (getActivity())).statisticsFrom).currentPage("collocate_list")
                                .clickType("collocateList_item_tag").targetId(tag.id), true);

                        ((CollocateActivity) (getActivity())).selectTag(tag.id);
                    }
                }
            });
            itemView.setOnUserClickListener(new CollocateItemView.OnUserClickListener() {
                @Override
                public void onUserClick(StylistEntity author) {
                    StatisticsManager.getInstance().trackKeyValue("CollocateList", "item", "stylist");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(((CollocateActivity) (getActivity())).statisticsFrom).currentPage("collocate_list")
                            .targetPage("stylist").clickType("collocateList_item_stylist").targetId(author.id), true);

                    StylistActivity.start(getActivity(), author.id, "collocate_list");
                }
            });
            // Data is set after the listeners, using the cover, goods, styles and designer of the
            // bound entity.
            itemView.setAllData(item.getCoverEntity(), item.goods, item.styles, item.designer);
        }
    }

}
