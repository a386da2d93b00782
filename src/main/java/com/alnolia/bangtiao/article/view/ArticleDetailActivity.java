/*
 * Shows one article in a bridged web view, with a bottom bar for the author, collecting, sharing
 * and help-pick. start packs the article id into the intent, onCreate reads it and wires the views
 * and JS handlers, and reloadDetail asks the presenter for the detail, whose results come back
 * through the ArticleDetailView methods at the end. showDetail stores the entity that the
 * bottom-bar clicks and refreshWebView rely on, so those return early until it arrives, except
 * that collecting first sends a logged-out user to login. One browse event is recorded per screen
 * instance, either when a short page finishes loading or when a long one is scrolled to its
 * bottom.
 */
package com.alnolia.bangtiao.article.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.article.model.entity.ArticleDetailEntity;
import com.alnolia.bangtiao.article.model.entity.ArticleH5Entity;
import com.alnolia.bangtiao.article.presenter.ArticleDetailPresenter;
import com.alnolia.bangtiao.pick.view.HelpPickActivity;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.stylist.view.StylistActivity;
import com.alnolia.bangtiao.user.login.view.LoginActivity;
import com.alnolia.bangtiao.util.LinkOpener;
import com.alnolia.bangtiao.util.jsbridge.BridgeCallback;
import com.alnolia.bangtiao.util.jsbridge.BridgeWebView;
import com.alnolia.bangtiao.util.jsbridge.JsHandler;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.base.share.ShareManager;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.image.ImageLoader;
import com.alnolia.common.network.GsonUtil;
import com.alnolia.common.widget.LoadBaseView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 文章详情页
 */
public class ArticleDetailActivity extends KankanBaseStartupActivity implements ArticleDetailView {
    /**
     * Hidden until showContent makes it visible; it loads the article URL from showDetail and
     * exposes the three JS handlers registered in initViews.
     */
    private BridgeWebView webView;
    private ArticleDetailPresenter presenter;
    private CircleImageView avatarView;
    private TextView nicknameView;
    private TextView labelView;
    private ImageView collectIcon;
    /**
     * Null until showDetail runs; every click handler and refreshWebView check it before reading
     * designer, share, url or is_favour.
     */
    private ArticleDetailEntity articleEntity;
    private LoadBaseView loadView;

    private int articleId;
    /**
     * Login state captured once in initData and not updated later, so refreshWebView always
     * compares against the state at creation.
     */
    private boolean wasLoggedIn = false;
    /**
     * Set only by trackBrowse and never reset, so the load-complete and scroll checks report at
     * most one browse per activity instance.
     */
    private boolean browseTracked = false;

    /**
     * The extras written here are read back in initData under the same keys; a missing id falls
     * back to -1 there.
     */
    public static void start(Activity activity, int articleId, String statisticsFrom) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra("article_id", articleId);
        intent.putExtra("statistics_from", statisticsFrom);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        initData();
        initViews();
        reloadDetail();
    }

    private void initData() {
        articleId = getIntent().getIntExtra("article_id", -1);
        // finish() only requests closing, so onCreate still goes on into initViews and
        // reloadDetail with the id -1.
        if(articleId == -1) {
            finish();
        }
        wasLoggedIn = UserSessionManager.getInstance().hasSavedUser();
        this.presenter = new ArticleDetailPresenter(this);
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView = (BridgeWebView) findViewById(R.id.wv_content);
        // Called from page script with JSON such as {"type":0,...}: type 0 opens the product link,
        // type 1 opens the stylist page for entity.id, anything else shows an error toast.
        webView.registerHandler("webviewArticleDetailHandle", new JsHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {

                if (TextUtils.isEmpty(data)) {
                    ToastUtil.showShort("未知错误");
                } else {
                    ArticleH5Entity entity = GsonUtil.fromJson(data, ArticleH5Entity.class);

                    switch (entity.type) {
                        // Records the click in both statistics channels before leaving, using
                        // entity.id as the target and entity.url as the link to open.
                        case 0:
                            StatisticsManager.getInstance().trackKeyValue("ArticleDetail",
                                    "h5", "product");
                            StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom)
                                    .currentPage("article_detail").targetPage("ali")
                                    .clickType("articleDetail_h5_product").targetId(entity.id), true);
                            LinkOpener.getInstance().showPage(ArticleDetailActivity.this, entity.url.getLink());
                            break;

                        case 1:
                            StatisticsManager.getInstance().trackKeyValue("ArticleDetail",
                                    "h5", "stylist");
                            StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom)
                                    .currentPage("article_detail").targetPage("stylist")
                                    .clickType("articleDetail_h5_stylist").targetId(entity.id), true);
                            StylistActivity.start(ArticleDetailActivity.this, entity.id, "article_detail");
                            break;

                        // Unknown types get the same toast as empty data, so the page gets no
                        // response for them.
                        default:
                            ToastUtil.showShort("未知错误");
                            break;
                    }
                }
            }
        });
        webView.registerHandler("webviewArticleDetailUserInfo", new JsHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {

                // Lets the page fetch the session: logged in gives the session params as JSON,
                // logged out gives an empty string.
                callback.respond(UserSessionManager.getInstance().hasSavedUser() ?
                        GsonUtil.toJson(UserSessionManager.getInstance().getSessionParams()) : "");

            }
        });
        // Opens login from the page; when the user comes back, onStart calls refreshWebView, which
        // reloads the page if the login state now differs.
        webView.registerHandler("webviewArticleDetailToLogin", new JsHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                LoginActivity.start(ArticleDetailActivity.this, "article_detail");
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                float contentHeight = ArticleDetailActivity.this.webView.getContentHeight() * ArticleDetailActivity.this.webView.getScale();
                // Covers pages too short to scroll, where the scroll listener would never reach
                // the bottom: for example content height 800 at scale 1.5 is 1200, less than a
                // view height of 1500, so reaching 100 percent counts as a browse.
                if(i == 100 && !browseTracked && contentHeight < ArticleDetailActivity.this.webView.getHeight()) {
                    trackBrowse();
                }
            }
        });

        webView.setOnCustomScroolChangeListener(new BridgeWebView.OnCustomScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Content height is in CSS pixels, so it is multiplied by the scale to compare
                // with the view height and scroll offset in screen pixels.
                float contentHeight = webView.getContentHeight() * webView.getScale();

                // Triggers only on an exact match with the bottom: with scaled height 3000 and
                // view height 1500, only t equal to 1500 gives 0.
                if(contentHeight - (webView.getHeight() + t) == 0  && !browseTracked) {
                    trackBrowse();
                }
            }
        });

        loadView = (LoadBaseView) findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadDetail();
            }
        });
        findViewById(R.id.ll_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users go to login even before the detail has loaded; the favour
                // toggle below needs both a session and the entity.
                if(!UserSessionManager.getInstance().hasSavedUser()) {
                    LoginActivity.start(ArticleDetailActivity.this,  "article_detail");
                } else if(articleEntity != null) {
                    StatisticsManager.getInstance().trackKeyValue("ArticleDetail",
                            "detail", articleEntity.is_favour == 1 ? "unFavour" : "favour");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage(statisticsFrom).currentPage("article_detail")
                            .clickType(articleEntity.is_favour == 1 ? "articleDetail_detail_unFavour" : "articleDetail_detail_favour")
                            .targetId(articleEntity.id), true);
                    // Passes true when the article is not yet favoured, so the request asks for
                    // the opposite of the current state.
                    presenter.setCollected(articleEntity.id, articleEntity.is_favour == 0);
                    // Flips the state and icon before the server answers; onFavourChanged either
                    // confirms it with the returned state or flips it back.
                    articleEntity.is_favour = articleEntity.is_favour == 1 ? 0 : 1;
                    collectIcon.setImageResource(articleEntity.is_favour == 1 ? R.mipmap.collect_check : R.mipmap.collect_normal);
                }
            }
        });
        // Bound after the collect listener is set, which is fine because that listener only reads
        // it on a later click.
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        findViewById(R.id.ll_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(articleEntity == null) {
                    return;
                }
                StatisticsManager.getInstance().trackKeyValue("ArticleDetail",
                        "detail", "share");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage(statisticsFrom).currentPage("article_detail")
                        .targetPage("share")
                        .clickType("articleDetail_detail_share"), true);
                // Shares the share payload that came with the detail entity.
                ShareManager.getInstance().shareEntity(ArticleDetailActivity.this, articleEntity.share, null);
            }
        });
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(articleEntity == null) {
                    return;
                }
                StatisticsManager.getInstance().trackKeyValue("ArticleDetail",
                        "detail", "bottomStylist");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage(statisticsFrom).currentPage("article_detail")
                        .targetPage("stylist")
                        .clickType("articleDetail_detail_bottomStylist")
                        .targetId(articleEntity.designer.id), true);
                StylistActivity.start(ArticleDetailActivity.this, articleEntity.designer.id, "article_detail");
            }
        });
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        nicknameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(articleEntity == null) {
                    return;
                }
                StatisticsManager.getInstance().trackKeyValue("ArticleDetail",
                        "detail", "bottomStylist");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage(statisticsFrom).currentPage("article_detail")
                        .targetPage("stylist")
                        .clickType("articleDetail_detail_bottomStylist")
                        .targetId(articleEntity.designer.id), true);
                StylistActivity.start(ArticleDetailActivity.this, articleEntity.designer.id, "article_detail");
            }
        });
        labelView = (TextView) findViewById(R.id.tv_add_string);
        findViewById(R.id.ll_collocate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(articleEntity == null) {
                    return;
                }
                StatisticsManager.getInstance().trackKeyValue("ArticleDetail",
                        "detail", "helpPick");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage(statisticsFrom).currentPage("article_detail")
                        .targetPage("pick_info")
                        .clickType("articleDetail_detail_helpPick")
                        .targetId(articleEntity.designer.id), true);
                // Help-pick is opened for the article's designer with the "basic" mode, and the
                // designer id is logged as the target.
                HelpPickActivity.start(ArticleDetailActivity.this, articleEntity.designer.id, "basic", "article_detail");
            }
        });
    }

    private void trackBrowse() {
        // Set first, so the load-complete and scroll callbacks stop calling here from then on.
        browseTracked = true;
        StatisticsManager.getInstance().trackKeyValue("ArticleDetail",
                "detail", "browse");
        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                .fromPage(statisticsFrom).currentPage("article_detail")
                .clickType("articleDetail_detail_browse")
                .targetId(articleId), true);
    }

    /**
     * Public so the error view's retry button can call it too; it hides the web view and shows the
     * loading state before each request.
     */
    public void reloadDetail() {
        webView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);
        // The presenter was built with this activity as its view, and it answers through
        // showDetail, showContent, showEmpty, showError and onFavourChanged.
        this.presenter.loadDetail(articleId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, including the first start, where articleEntity is
        // still null so refreshWebView returns at once.
        refreshWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled after release so the null check keeps a second onDestroy from releasing it again.
        if(this.presenter != null) {
            this.presenter.release();
            this.presenter = null;
        }
    }

    private void refreshWebView() {
        boolean refresh;
        // Nothing to reload before showDetail has stored a URL.
        if(articleEntity == null || webView == null) {
            return;
        }
        // reload only when the login state changed since the page was opened
        refresh = wasLoggedIn && !UserSessionManager.getInstance().hasSavedUser()
                || !wasLoggedIn && UserSessionManager.getInstance().hasSavedUser();
        // True only when exactly one of the two states is logged in, for example logged out at
        // creation and logged in now after the login page.
        if(refresh) {
            // Reset before reloading so the page starts again and can ask the UserInfo handler for
            // the new session.
            webView.reset();
            webView.loadUrl(articleEntity.url);
        }
    }

    @Override
    public void showError(String err) {
        // The web view keeps whatever visibility it had; after reloadDetail it is already hidden.
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_ERROR);
        ToastUtil.showShort(err);
    }

    @Override
    public void showEmpty() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_EMPTY);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        // The only place that makes the web view visible, so showDetail's loaded page stays hidden
        // until this runs.
        loadView.setState(LoadBaseView.STATE_CONTENT);
        loadView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDetail(ArticleDetailEntity entity) {
        this.articleEntity = entity;
        // The same default image is used as the placeholder and the error image.
        ImageLoader.getInstance().load(this, entity.designer.avatar, avatarView, R.mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
        nicknameView.setText(entity.designer.nickname);
        collectIcon.setImageResource(this.articleEntity.is_favour == 1 ? R.mipmap.collect_check : R.mipmap.collect_normal);
        webView.loadUrl(this.articleEntity.url);
        labelView.setText(entity.label);
    }

    @Override
    public void onFavourChanged(int favourState, String err) {
        // A value of 0 or more is the server's state and overrides the optimistic toggle; a
        // negative value means the request failed.
        if(favourState >= 0) {
            articleEntity.is_favour = favourState;
        } else {
            // Undoes the click's optimistic flip: is_favour 0 became 1 on click, and a failure
            // turns it back to 0 and shows the error.
            articleEntity.is_favour = articleEntity.is_favour == 1 ? 0 : 1;
            ToastUtil.showShort(err);
        }
        collectIcon.setImageResource(articleEntity.is_favour == 1 ? R.mipmap.collect_check : R.mipmap.collect_normal);
    }
}
