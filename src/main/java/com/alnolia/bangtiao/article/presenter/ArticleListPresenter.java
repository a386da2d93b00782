/*
 * Drives paged loading of the article list and turns raw responses into ArticleListView calls.
 * loadList picks the page number and asks ArticleListBizImpl for it; the biz answers through
 * onLoad for page 1 and onLoadMore for later pages. The page field is the only state: it is
 * advanced before a request, rolled back when a next-page request fails, and replaced by the
 * server's current_page on success.
 */
package com.alnolia.bangtiao.article.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alnolia.bangtiao.article.model.biz.ArticleListBiz;
import com.alnolia.bangtiao.article.model.biz.ArticleListBizImpl;
import com.alnolia.bangtiao.article.model.biz.ArticleListBizImpl.ArticleListListener;
import com.alnolia.bangtiao.article.model.entity.ArticleEntity;
import com.alnolia.bangtiao.article.view.ArticleListView;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.data.entity.common.ResponseListWrapper;
import com.alnolia.common.network.GsonUtil;
import com.alnolia.common.util.NetworkUtils;

import java.util.ArrayList;

public class ArticleListPresenter implements ArticleListListener{


    private ArticleListBiz listBiz;
    private ArticleListView listView;

    /**
     * Last page requested or confirmed; it starts at 0 and becomes 1 on the first load.
     */
    private int page;

    public ArticleListPresenter(ArticleListView listView){

        this.listView = listView;
        listBiz = new ArticleListBizImpl();
        ((ArticleListBizImpl)listBiz).setListener(this);
    }

    public void release() {
        ((ArticleListBizImpl)listBiz).setListener(null);
        listBiz = null;
        listView = null;
    }

    public void loadList(boolean isFirstLoad) {

        if(isFirstLoad) {
            page = 1;
        } else {
            page++;
        }
        listBiz.loadPage(page);
    }

    @Override
    public void onLoad(String listData) {
        if(TextUtils.isEmpty(listData)) {

            listView.onRefreshComplete(true, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
            return ;
        }

        ResponseEntity responseEntity = GsonUtil.fromJson(listData, ResponseEntity.class);
        if(responseEntity.isFail()) {

            listView.onRefreshComplete(true, responseEntity.getMessage());
            return;
        }

        ResponseListWrapper<ArticleEntity> wrapper =
                GsonUtil.fromJson(responseEntity.getStringData(), new TypeToken<ResponseListWrapper<ArticleEntity>>(){}.getType());

        page = wrapper.current_page;

        // Only the refresh path checks hasData; an empty first page switches the view to its empty
        // state instead of showing a list.
        if (wrapper.hasData()) {

            listView.setLoadMoreState(true, wrapper.hasMore());
            listView.showArticles(wrapper.items);
        } else {
            listView.showEmpty();
        }
    }

    @Override
    public void onLoadMore(String listData) {

        if(TextUtils.isEmpty(listData)) {

            // Undoes the increment from loadList so the next attempt asks for the same page again.
            // For example, with page 3 shown, load-more sets 4, a failure returns it to 3, and the
            // retry requests 4.
            page--;
            listView.onRefreshComplete(false, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
            return ;
        }

        ResponseEntity responseEntity = GsonUtil.fromJson(listData, ResponseEntity.class);
        if(responseEntity.isFail()) {

            page--;
            listView.onRefreshComplete(false, responseEntity.getMessage());
            return;
        }

        ResponseListWrapper<ArticleEntity> wrapper =
                GsonUtil.fromJson(responseEntity.getStringData(), new TypeToken<ResponseListWrapper<ArticleEntity>>(){}.getType());
        page = wrapper.current_page;

        // An absent items array becomes an empty list, so appendArticles always receives a
        // non-null list.
        if (wrapper.items == null) {
            wrapper.items = new ArrayList<>();
        }
        listView.setLoadMoreState(false, wrapper.hasMore());
        listView.appendArticles(wrapper.items);
    }
}
