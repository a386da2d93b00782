/*
 * Shows the app version and the cache size, with entries for clearing the cache and checking for
 * updates. onCreate sets up the window, inflates the layout, builds a CachePresenter only when a
 * user is saved, wires the clicks and asks the presenter for the cache size. The presenter answers
 * through two callbacks: showToast, which writes the size text, and showResult, which ends a clear
 * by hiding the loading overlay. Both clicks record a statistic tagged with the current user's id
 * before acting.
 */
package com.alnolia.bangtiao.user.user.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.update.view.UpdateDialog;
import com.alnolia.bangtiao.user.user.presenter.CachePresenter;
import com.alnolia.bangtiao.widget.MessageDialog;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.common.util.AppInfo;
import com.alnolia.common.util.StatusBarUtil;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.LoadBaseView;

/**
 * @Description: 关于页面
 */
public class AboutActivity extends KankanBaseStartupActivity implements ResultView {
    /**
     * Stays null when no user is saved and is cleared in onDestroy; loadCacheSize and onDestroy
     * check for that.
     */
    private CachePresenter presenter;
    private LoadBaseView loadView;
    private TextView cacheText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        //填充布局
        setContentView(R.layout.activity_about);
        initPresenter();
        initViews();
        loadCacheSize();
    }

    private void initWindow() {
        StatusBarUtil.fitsSystemWindows((ViewGroup) findViewById(android.R.id.content));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        StatusBarUtil.setStatusBar(this, 255, true);
    }

    private void initPresenter() {
        if (!UserSessionManager.getInstance().hasSavedUser()) {
            // finish does not stop onCreate, so initViews and loadCacheSize still run afterwards
            // with the presenter left null.
            finish();
        } else {
            presenter = new CachePresenter(this);
        }
    }

    private void initViews() {
        ((Toolbar) findViewById(R.id.tb_top)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadView = (LoadBaseView) findViewById(R.id.view_base);
        // Hidden until a clear is confirmed; showResult hides it again.
        loadView.setVisibility(View.GONE);
        findViewById(R.id.ll_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackKeyValue("MineTab", "about", "clearCache");

                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage("setting")
                        .currentPage("about")
                        .clickType("about_clearCache")
                        .targetId(UserSessionManager.getInstance().getCurrentUser().getUserId()), true);
                showClearCacheDialog();
            }
        });
        cacheText = (TextView) findViewById(R.id.tv_cache);
        findViewById(R.id.ll_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackKeyValue("MineTab", "about", "checkUpdate");

                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage("setting")
                        .currentPage("about")
                        .clickType("about_checkUpdate")
                        .targetId(UserSessionManager.getInstance().getCurrentUser().getUserId()), true);
                //检查更新
                ToastUtil.showShortRes(R.string.begin_get_new_version);
                // Starts the check, then attaches the shared dialog to this activity; onDestroy
                // releases the singleton afterwards.
                UpdateDialog.getInstance().checkUpdate(false);
                UpdateDialog.getInstance().createDialog(AboutActivity.this);
            }
        });
        TextView versionText = (TextView) findViewById(R.id.tv_version);
        // The version name is inserted into the current_version resource string through
        // String.format.
        versionText.setText(String.format(getResources().getString(R.string.current_version), AppInfo.getVersionName()));
    }

    private void loadCacheSize() {
        // 未登录时页面已关闭，没有presenter
        if (presenter != null) {
            presenter.calculateCacheSize();
        }
    }

    private void showClearCacheDialog() {
        new MessageDialog(this, new MessageDialog.DialogButtonListener() {
            @Override
            public void onCancel(View view) {
                //点击取消，不做任何事
            }

            @Override
            public void onConfirm(View view) {
                //点击确定，开始清除缓存
                loadView.setVisibility(View.VISIBLE);
                // The overlay stays in the loading state until the presenter reports back through
                // showResult.
                loadView.setState(LoadBaseView.STATE_LOADING);
                presenter.clearCache();
            }
        }, true).showMessage(getString(R.string.clear_cache_hint), getString(R.string.cancel), getString(R.string.ok));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared update dialog that the update click bound to this activity.
        UpdateDialog.getInstance().release();
        if (presenter != null) {
            // Detaches this view from the presenter and drops the reference so it is not used
            // after destruction.
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void showToast(String text) {
        // Receives the cache size text rather than showing a toast; an empty or null text leaves
        // the previous label untouched.
        if (!TextUtils.isEmpty(text)) {
            cacheText.setText(text);
        }
    }

    @Override
    public void showResult(boolean success, String msg) {
        // The overlay is reset and hidden whatever the outcome. Only success overwrites the label,
        // with 0M, while a failure shows msg and keeps the old size.
        loadView.setState(LoadBaseView.STATE_CONTENT);
        loadView.setVisibility(View.GONE);
        if (success) {
            cacheText.setText("0M");
        } else {
            ToastUtil.showShort(msg);
        }
    }
}
