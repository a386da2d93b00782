/*
 * Shows one stylist's cases as a paged list, switching between a full-screen loading, empty or
 * error view and the list itself. onViewCreated reads the stylist id, builds the presenter and
 * adapters, wires pull-to-refresh, load-more and retry, then starts the first load. The presenter
 * answers through the view callbacks. showCases and appendCases replace or extend the shared cases
 * list, while finishCaseLoad, showCaseEmpty and showCaseError end the refresh or load-more and
 * pick which view is visible. Tapping a case records statistics and opens its article detail, and
 * onDestroyView detaches and clears the presenter.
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
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistCaseEntity;
import com.alnolia.bangtiao.stylist.presenter.StylistCasePresenter;
import com.alnolia.bangtiao.stylist.widget.ArticleItemView;
import com.alnolia.bangtiao.stylist.widget.StylistViewMode;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.LoadBaseView;
import com.alnolia.common.widget.refresh.recyclerview.BaseRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.HeaderRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.RecyclerViewHolder;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StylistCaseFragment extends BaseFragment implements StylistCaseView {

    /**
     * Taken from the "stylist_id" argument, or 0 when that key is absent, and sent with every page
     * request.
     */
    private int stylistId;
    private StylistCasePresenter presenter;

    private XRecyclerView recyclerView;
    private HeaderRecyclerAdapter wrapperAdapter;
    private LoadBaseView loadView;
    /**
     * The one list backing the adapter: showCases clears and refills it and appendCases adds to
     * it, so the same object is shared with caseAdapter the whole time.
     */
    private List<StylistCaseEntity> cases = new ArrayList<>();
    private CaseAdapter caseAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stylist_case, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initView attaches wrapperAdapter and calls into presenter, both made in
        // initData, and reloadData needs the recyclerView and loadView found by initView.
        initData();
        initView(view);
        reloadData();
    }

    private void initData() {
        // Expects the fragment to be created with an arguments bundle.
        stylistId = getArguments().getInt("stylist_id", 0);

        presenter = new StylistCasePresenter(this);

        caseAdapter = new CaseAdapter(getContext(), cases, R.layout.adapter_stylist_case);
        // Rows are reached through this wrapper, so change notifications go to it rather than to
        // caseAdapter.
        wrapperAdapter = new HeaderRecyclerAdapter(caseAdapter);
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
        loadView.setNoDataInfo(0,
                getResources().getString(R.string.case_data_empty), null);
        // Retry goes through reloadData, so the full-screen loading state comes back before the
        // refresh request is sent.
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // retry to load
                reloadData();
            }
        });
    }

    private void reloadData() {
        // The list is hidden and the loading view shown before the request, so stale rows are not
        // visible while it runs.
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);

        presenter.loadPage(stylistId, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The null check lets this run safely more than once; after it, presenter is null until
        // initData runs again.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void showCaseError(boolean isRefresh, String errorMsg) {
        if (isRefresh) {
            // Ends the refresh with false where the success path passes true; the second argument
            // is true, as finishCaseLoad passes when hasMore is true.
            recyclerView.refreshComplete(false, true);
            // The error page replaces the list only when nothing has loaded yet; if earlier rows
            // exist they stay on screen and only the toast reports the failure.
            if (cases == null || cases.size() == 0) {
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(LoadBaseView.STATE_ERROR);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            recyclerView.loadMoreComplete(false, true);
        }

        // Shown for every error, refresh or load-more.
        ToastUtil.showShort(errorMsg);
    }

    @Override
    public void showCaseEmpty() {
        // Passes false as the second argument, as finishCaseLoad does when hasMore is false, then
        // shows the empty view with the text set in initView.
        recyclerView.refreshComplete(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_EMPTY);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void finishCaseLoad(boolean isRefresh, boolean hasMore) {
        if (isRefresh) {
            recyclerView.refreshComplete(true, hasMore);
            // Only a refresh switches from the placeholder to the list; a load-more happens while
            // the list is already visible, so visibility is left alone.
            loadView.setState(LoadBaseView.STATE_CONTENT);
            loadView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.loadMoreComplete(true, hasMore);
        }
    }

    @Override
    public void showCases(List<StylistCaseEntity> list) {
        // Replaces all rows, e.g. 10 shown cases and a refresh returning 5 leaves 5.
        cases.clear();
        cases.addAll(list);

        caseAdapter.setData(cases);
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendCases(List<StylistCaseEntity> list) {
        // Adds after the existing rows, e.g. 10 shown plus a page of 10 gives 20;
        // notifyDataSetChanged then rebinds every row, not only the new ones.
        cases.addAll(list);

        caseAdapter.setData(cases);
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * Binds each case into the ArticleItemView of adapter_stylist_case.
     */
    private class CaseAdapter extends BaseRecyclerAdapter<StylistCaseEntity> {

        public CaseAdapter(Context context, List<StylistCaseEntity> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(RecyclerViewHolder viewHolder, final StylistCaseEntity entity) {

            ArticleItemView articleItemView = (ArticleItemView) viewHolder.getView(R.id.view_article);

            // Set again on every bind, so a recycled holder's click uses the entity bound to it
            // now, not the earlier one.
            articleItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.getInstance().trackKeyValue("StylistList", "case", "detail");
                    // The cast means this fragment must be hosted by StylistActivity, whose
                    // statisticsFrom becomes the source page; entity.id is logged as the target.
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage(((StylistActivity)getActivity()).statisticsFrom)
                            .currentPage("stylist")
                            .targetPage("article_detail")
                            .clickType("stylist_case_detail")
                            .targetId(entity.id), true);
                    ArticleDetailActivity.start(getActivity(), entity.id, "stylist");
                }
            });

            articleItemView.setIsHome(StylistViewMode.CASE);
            articleItemView.setData(entity.getCoverEntity());
        }
    }
}
