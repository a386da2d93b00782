/*
 * Shows the paged article list in a pull-to-refresh XRecyclerView. A LoadBaseView covers the list
 * during the first load, on an error while nothing is loaded, and when the list is empty. The
 * screen creates an ArticleListPresenter, forwards refresh and load-more gestures to it, and
 * implements ArticleListView so the presenter's results swap between the status view and the list.
 * The articles list is shared with ArticleAdapter and updated in place, after which the wrapping
 * header adapter is notified. Tapping an item opens its detail, and tapping its designer opens the
 * stylist page, each after recording a statistic.
 */
package com.alnolia.bangtiao.article.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.article.model.entity.ArticleEntity;
import com.alnolia.bangtiao.article.presenter.ArticleListPresenter;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;
import com.alnolia.bangtiao.stylist.view.StylistActivity;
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

public class ArticleActivity extends KankanBaseStartupActivity implements ArticleListView{

    /**
     * This is the same list instance handed to ArticleAdapter; showArticles and appendArticles
     * change it in place rather than replacing it.
     */
    private List<ArticleEntity> articles = new ArrayList<>();

    private ArticleListPresenter listPresenter;
    private HeaderRecyclerAdapter wrapperAdapter;
    private ArticleAdapter articleAdapter;

    private XRecyclerView contentView;
    private LoadBaseView statusView;

    /**
     * Stores the caller-supplied origin under the statistics_from extra.
     */
    public static void start(Activity activity, String from) {
        Intent intent = new Intent(activity, ArticleActivity.class);
        intent.putExtra("statistics_from", from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);

        // Order matters: initViews sets wrapperAdapter on the list, and loadFirstPage uses both
        // views and the presenter.
        initPresenterAndAdapters();
        initViews();
        loadFirstPage();
    }

    private void initPresenterAndAdapters() {
        listPresenter = new ArticleListPresenter(this);
        articleAdapter = new ArticleAdapter(this, articles, R.layout.adapter_article);
        wrapperAdapter = new HeaderRecyclerAdapter(articleAdapter);
    }

    private void initViews() {

        ((Toolbar)findViewById(R.id.tb_top)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        contentView = (XRecyclerView) findViewById(R.id.xrv_content);
        contentView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        contentView.setAdapter(wrapperAdapter);
        contentView.setXRecyclerViewListener(new XRecyclerView.RefreshListener() {

            @Override
            public void onRefresh() {
                listPresenter.loadList(true);
            }

            @Override
            public void onLoadMore() {
                listPresenter.loadList(false);
            }
        });

        statusView = (LoadBaseView) findViewById(R.id.view_base);
        statusView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFirstPage();
            }
        });
    }

    /**
     * Used for the first load and for the error retry button; it hides the list and shows the
     * loading state until a view callback arrives.
     */
    private void loadFirstPage() {
        contentView.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        statusView.setState(LoadBaseView.STATE_LOADING);

        listPresenter.loadList(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the presenter unregisters it from the biz, so responses that arrive after
        // destruction are not delivered to this activity.
        if(listPresenter != null) {
            listPresenter.release();
            listPresenter = null;
        }
    }

    @Override
    public void onRefreshComplete(boolean fresh, String msg) {
        if (fresh) {
            contentView.refreshComplete(false, true);
            // A failed refresh shows the full-screen error only when nothing is loaded; with
            // articles already on screen, the list stays and only the toast appears.
            if(articles == null || articles.size() == 0) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setState(LoadBaseView.STATE_ERROR);
                contentView.setVisibility(View.GONE);
            }
        } else {
            contentView.loadMoreComplete(false, true);
        }
        // The message is shown for every failure, whether from a refresh or a load-more.
        ToastUtil.showShort(msg);
    }

    @Override
    public void showEmpty() {
        // An empty first page ends the refresh and replaces the list with the empty state.
        contentView.refreshComplete(true, false);
        statusView.setVisibility(View.VISIBLE);
        statusView.setState(LoadBaseView.STATE_EMPTY);
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void setLoadMoreState(boolean fresh, boolean hasNext) {
        // A successful refresh switches from the status view to the list; a successful load-more
        // only completes the load-more on the XRecyclerView.
        if (fresh) {
            contentView.refreshComplete(true, hasNext);
            statusView.setState(LoadBaseView.STATE_CONTENT);
            statusView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.loadMoreComplete(true, hasNext);
        }
    }

    @Override
    public void showArticles(List<ArticleEntity> articles) {
        // Clearing and refilling the shared list keeps the adapter pointing at the same object, so
        // a refresh replaces the items rather than adding to them.
        this.articles.clear();
        this.articles.addAll(articles);
        articleAdapter.setData(this.articles);
        wrapperAdapter.notifyDataSetChanged();

    }

    @Override
    public void appendArticles(List<ArticleEntity> articles) {
        this.articles.addAll(articles);
        articleAdapter.setData(this.articles);
        wrapperAdapter.notifyDataSetChanged();
    }

    private class ArticleAdapter extends BaseRecyclerAdapter<ArticleEntity> {

        public ArticleAdapter(Context context, List<ArticleEntity> list, int layoutResId) {
            super(context, list, layoutResId);
        }

        @Override
        public void convert(RecyclerViewHolder viewHolder, final ArticleEntity entity) {
            ArticleItemView articleView = (ArticleItemView) viewHolder.getView(R.id.view_article);
            // Listeners are set on every bind because item views are reused; the final entity
            // makes each click act on the article bound here.
            articleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsManager.getInstance().trackKeyValue("ArticleList", "item", "detail");
                    // The statistic is saved with the article id as its target before the detail
                    // screen opens.
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage(statisticsFrom)
                            .currentPage("article_list")
                            .targetPage("article_detail")
                            .clickType("articleList_item_detail")
                            .targetId(entity.id), true);
                    ArticleDetailActivity.start(ArticleActivity.this, entity.id, "article_list");
                }
            });

            // Inside this callback, entity is the clicked StylistEntity, which shadows the
            // article, so the statistic and StylistActivity get the stylist's id.
            articleView.setOnUserClickListener(new ArticleItemView.OnUserClickListener() {
                @Override
                public void onUserClick(StylistEntity entity) {
                    StatisticsManager.getInstance().trackKeyValue("ArticleList", "item", "stylist");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage(statisticsFrom)
                            .currentPage("article_list")
                            .targetPage("stylist")
                            .clickType("articleList_item_stylist")
                            .targetId(entity.id), true);
                    StylistActivity.start(ArticleActivity.this, entity.id, "article_list");
                }
            });
            articleView.setIsHome(StylistViewMode.DEFAULT);
            // The cover comes from ArticleEntity.getCoverEntity, which is built once per entity
            // and then cached.
            articleView.setCoverAndStylist(entity.getCoverEntity(), entity.designer);
        }
    }
}
