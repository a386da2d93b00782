/*
 * Turns raw article-detail responses into view calls. The constructor creates the
 * ArticleDetailBizImpl and registers itself as its listener, so loadDetail and setCollected go out
 * through the biz and come back through onDetailLoaded and onCollectChanged. Each callback checks
 * three failure layers in order: an empty string from a transport error, then a ResponseEntity
 * marked as failed, then the payload itself. release unregisters and drops both references, after
 * which no other method may be called.
 */
package com.alnolia.bangtiao.article.presenter;

import android.text.TextUtils;

import com.alnolia.bangtiao.article.model.biz.ArticleDetailBiz;
import com.alnolia.bangtiao.article.model.biz.ArticleDetailBizImpl;
import com.alnolia.bangtiao.article.model.biz.ArticleDetailBizImpl.DetailListener;
import com.alnolia.bangtiao.article.model.entity.ArticleDetailEntity;
import com.alnolia.bangtiao.article.view.ArticleDetailView;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.common.network.GsonUtil;
import com.alnolia.common.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailPresenter implements DetailListener {

    private ArticleDetailBiz detailBiz;
    private ArticleDetailView detailView;

    public ArticleDetailPresenter(ArticleDetailView detailView) {
        this.detailView = detailView;
        detailBiz = new ArticleDetailBizImpl();
        ((ArticleDetailBizImpl)detailBiz).setListener(this);
    }

    public void release() {
        ((ArticleDetailBizImpl)detailBiz).setListener(null);
        detailBiz = null;
        detailView = null;
    }

    public void loadDetail(int id) {
        detailBiz.loadDetail(id);
    }

    @Override
    public void onDetailLoaded(String detailData) {
        if(TextUtils.isEmpty(detailData)) {
            // An empty string is the biz's failure signal; the message chosen depends on whether
            // the device currently has a network connection.
            detailView.showError(NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
            return ;
        }

        ResponseEntity responseEntity = GsonUtil.fromJson(detailData, ResponseEntity.class);
        if(responseEntity.isFail()) {
            detailView.showError(responseEntity.getMessage());
            return;
        }

        ArticleDetailEntity entity = GsonUtil.fromJson(responseEntity.getStringData(),
                ArticleDetailEntity.class);

        // A well-formed response whose payload parses to null is shown as an empty page rather
        // than as an error.
        if (entity == null) {
            detailView.showEmpty();
        } else {
            detailView.showContent();
            detailView.showDetail(entity);
        }
    }

    public void setCollected(int id, boolean collected) {
        detailBiz.setCollected(id, collected);
    }

    @Override
    public void onCollectChanged(String json) {
        if(TextUtils.isEmpty(json)) {
            // -1 tells the view the favourite change failed; on success the view instead receives
            // the status field read from the payload.
            detailView.onFavourChanged(-1, "哎呀，网络出现异常了~");
            return ;
        }
        ResponseEntity entity = GsonUtil.fromJson(json, ResponseEntity.class);
        if(entity.isFail()) {
            detailView.onFavourChanged(-1, entity.getMessage());
            return;
        }
        try {
            JSONObject data = new JSONObject(entity.getStringData());
            detailView.onFavourChanged(data.getInt("status"), "哎呀，网络出现异常了~");
        } catch (JSONException e) {
            detailView.onFavourChanged(-1, e.getMessage());
        }
    }
}
