/*
 * Hosts the three-tab main screen, where the home, collocate and mine fragments share one
 * container and are switched by hiding and showing rather than replacing. Tab clicks, back
 * presses, new intents and login results all go through a PushRouter presenter, which holds the
 * current tab, while onTabChanged redraws the tab bar and swaps the visible fragment for a given
 * from/to pair. The mine tab needs a saved user: without one a click opens login, and onResume
 * falls back to home. A push that needs a login is parked in onPushNeedsLogin and released or
 * dropped in onResult when the login listener reports back.
 */
package com.alnolia.bangtiao.main.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.magicwindow.Session;

import com.alnolia.base.app.UserSessionManager;
import com.alnolia.base.login.callback.LoginCallback;
import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.main.presenter.PushRouter;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.update.view.UpdateDialog;
import com.alnolia.bangtiao.user.login.view.LoginActivity;
import com.alnolia.common.util.PermissionHelper;
import com.alnolia.common.util.SharedPrefs;
import com.alnolia.common.util.TimeFormat;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.CustomDialogBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends KankanBaseStartupActivity implements ScrollOffsetCallback, LoginCallback {
    /**
     * Created in initData and cleared in onDestroy after detach; tab switches, back handling and
     * push dispatch all call it in between.
     */
    protected PushRouter presenter;
    /**
     * 统计
     */
    private String statisticsFrom;

    private ImageView callStylistImage;
    /**
     * Indexed by tab position: 0 home, 1 collocate, 2 mine, matching the click handlers in
     * initViews, the icon arrays below and the fragments array.
     */
    private ImageView[] tabIcons = new ImageView[3];
    private TextView[] tabLabels = new TextView[3];
    /**
     * normalIcons and selectedIcons use the same index order; onTabChanged puts the normal icon on
     * the tab being left and the selected one on the tab being entered.
     */
    private int[] normalIcons = new int[]{
            R.mipmap.main_home_normal,
            R.mipmap.main_collocate_normal,
            R.mipmap.main_mine_normal
    };
    private int[] selectedIcons = new int[]{
            R.mipmap.main_home_check,
            R.mipmap.main_collocate_check,
            R.mipmap.main_mine_check,
    };
    /**
     * Built in initFragments in the same order as the tab arrays; onTabChanged hides and shows its
     * entries by tab index.
     */
    private Fragment[] fragments;
    private FragmentManager fragmentManager = getSupportFragmentManager();

    private HomeFragment homeFragment;
    private ChooseFragment collocateFragment;
    private MineFragment mineFragment;

    private View mineDot;

    private CustomDialogBuilder quitDialog; //退出应用的dialog

    /**
     * Persisted under the isCall key, so once true the call-stylist hint stays hidden on later
     * launches.
     */
    private boolean isCall;//是否曾经点击过找设计师

    /**
     * Together with awaitingVerify, pendingPushType and pendingTargetId, this holds one login check
     * started in onPushNeedsLogin and ended in onResult.
     */
    private long lastRequestTime;//上次请求的时间
    private boolean awaitingVerify = false;
    private int pendingPushType;
    private int pendingTargetId;

    /**
     * Launches with only the statistics_from extra, which initData reads.
     */
    public static void start(Activity activity, String from){
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("statistics_from", from);
        activity.startActivity(intent);
    }

    /**
     * default_tab_page is read in onNewIntent, where a value of 0 or more selects that tab
     * directly; on a fresh creation the whole intent goes to presenter.handleIntent instead.
     */
    public static void startWithTab(Activity activity, String from, int tab){
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("statistics_from", from);
        intent.putExtra("default_tab_page", tab);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This sets up presenter, isCall and statisticsFrom. It must run first
        // because presenter is used at the end of onCreate and by every tab click.
        initData();
        //        初始化碎片
        initFragments(savedInstanceState);
        //        初始化布局
        initViews();
        // The update check and dialog setup run on every creation, including a recreation, and the
        // dialog is released in onDestroy.
        UpdateDialog.getInstance().checkUpdate(true);
        UpdateDialog.getInstance().createDialog(this);
        StatisticsManager.getInstance().flush();
        // Asks the presenter to handle any pending push now; doEventBus repeats this call whenever
        // a Boolean event is posted.
        presenter.handlePendingPush(this);
        //        注册事件总线
        EventBus.getDefault().register(this);
        // A deep link on a cold start arrives as the launch intent, not through onNewIntent.
        if (savedInstanceState == null) {
            presenter.handleIntent(this, getIntent());
        }
    }


    /**
     * Resets awaitingVerify so a new instance starts with no login check in progress.
     */
    private void initData() {
        awaitingVerify = false;
        isCall = SharedPrefs.getInstance().getBoolean("isCall", false);
        presenter = new PushRouter(this);
        statisticsFrom = getIntent().getStringExtra("statistics_from");
        if (TextUtils.isEmpty(statisticsFrom)) {
            statisticsFrom = "UNKNOW";
        }
    }

    /**
     * 这里只是恢复fragment的引用，并不会恢复old的fragment
     *
     * @param savedInstanceState
     */
    private void initFragments(Bundle savedInstanceState) {
        // A fresh start builds new fragments; after a recreation, fragments the manager restored
        // are looked up by their class-name tag, the same tag used when adding them, and a new one
        // is made only if that lookup returns null.
        if (null == savedInstanceState) {
            homeFragment = new HomeFragment();
            collocateFragment = new ChooseFragment();
            mineFragment = new MineFragment();
        } else {
            homeFragment = (HomeFragment) fragmentManager
                    .findFragmentByTag(HomeFragment.class.getName());
            if (null == homeFragment) {
                homeFragment = new HomeFragment();
            }
            collocateFragment = (ChooseFragment) fragmentManager
                    .findFragmentByTag(ChooseFragment.class.getName());
            if (null == collocateFragment) {
                collocateFragment = new ChooseFragment();
            }
            mineFragment = (MineFragment) fragmentManager
                    .findFragmentByTag(MineFragment.class.getName());
            if (null == mineFragment) {
                mineFragment = new MineFragment();
            }
        }
        fragments = new Fragment[]{homeFragment, collocateFragment, mineFragment};
        //        如果存在就不重复添加
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                fragmentManager.beginTransaction()
                        .hide(fragment).commit();
            } else {
                fragmentManager.beginTransaction()
                        .add(R.id.fl_content, fragment, fragment.getClass().getName()).hide(fragment).commit();
            }
        }
        // Home is shown last, so after both a fresh start and a recreation the home fragment is
        // the visible one.
        fragmentManager.beginTransaction()
                .show(fragments[0]).commit();
    }

    private void initViews() {
        findViewById(R.id.ll_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        tabIcons[0] = (ImageView) findViewById(R.id.iv_home);
        tabLabels[0] = (TextView) findViewById(R.id.tv_home);
        findViewById(R.id.ll_collocate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        tabIcons[1] = (ImageView) findViewById(R.id.iv_collocate);
        tabLabels[1] = (TextView) findViewById(R.id.tv_collocate);
        findViewById(R.id.ll_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });
        tabIcons[2] = (ImageView) findViewById(R.id.iv_mine);
        tabLabels[2] = (TextView) findViewById(R.id.tv_mine);

        mineDot = findViewById(R.id.view_mine_dot);

        callStylistImage = (ImageView) findViewById(R.id.img_call_stylist);
        // The hint shows only while the collocate tab has never been opened; otherwise it keeps
        // the visibility set in the layout.
        if (!isCall) {
            callStylistImage.setVisibility(View.VISIBLE);
        }
    }

    private void selectTab(int position) {
        // The first visit to the collocate tab saves isCall in SharedPrefs and hides the hint for
        // good.
        if (position == 1 && !isCall) {
            isCall = true;
            SharedPrefs.getInstance().putBoolean("isCall", true);
            callStylistImage.setVisibility(View.GONE);
        }

        // Without a saved user, LoginActivity opens with request code 101 and the tab stays as it
        // is; onActivityResult switches to tab 2 only if login_result comes back true.
        if (position == 2 && !UserSessionManager.getInstance().hasSavedUser()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("statistics_from", "mine_page");
            startActivityForResult(intent, 101);
        } else {
            presenter.setTab(position);
        }
    }

    /**
     * Reacts to any posted Boolean, whatever its value, by retrying the pending push on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doEventBus(Boolean check) {
        presenter.handlePendingPush(this);
    }

    /**
     * 退出确认框，确认后结束整个进程
     */
    private void createQuitDialog() {
        quitDialog = CustomDialogBuilder.create(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.quit_hint)
                .setPositiveButton(R.string.quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The activity is finished, the Session library is told the process is
                        // ending, and then System.exit(0) stops the process, so nothing after this
                        // runs.
                        finish();
                        Session.onKillProcess();
                        System.exit(0);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                });
    }


//      ***********************  事件分发  *********************************************

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A value of -1 marks a missing extra; any index of 0 or more goes straight to the
            // presenter, skipping selectTab's login and hint handling, and onResume later moves
            // off tab 2 if no user is saved.
            int tabIndex = intent.getIntExtra("default_tab_page", -1);
            if (tabIndex >= 0) {
                presenter.setTab(tabIndex);
            } else {
                // Without a tab extra, the intent is handed to the presenter just as the launch
                // intent is in onCreate.
                presenter.handleIntent(this, intent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request from selectTab is handled; a cancelled login or null data leaves
        // the current tab unchanged.
        if (requestCode == 101) {
            if (data != null && data.getBooleanExtra("login_result", false)) {
                presenter.setTab(2);
            }
        }
    }

    @Override
    public void onBackPressed() {
//        当前tab不是首页时，直接返回首页
        if (presenter.getTab() != 0) {
            presenter.setTab(0);
        } else {
            // The quit dialog is built on first use and reused afterwards.
            if (quitDialog == null) {
                createQuitDialog();
            }
            quitDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a logout that happened while the screen was away: if the mine tab is current but
        // no user is saved, it falls back to home.
        if (presenter.getTab() == 2) {
            if (!UserSessionManager.getInstance().hasSavedUser()) {
                presenter.setTab(0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The login listener is added in onPushNeedsLogin and only removed here.
        UserSessionManager.getInstance().removeLoginListener(this);
        UpdateDialog.getInstance().release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    /**
     * 从fromTab切换到toTab对应的tab
     */
    @Override
    public void onTabChanged(int fromTab, int toTab) {
//        显示图标
        tabIcons[fromTab].setImageResource(normalIcons[fromTab]);
        // Both indices must be 0 to 2, since they index the tab and fragment arrays directly; when
        // fromTab equals toTab, the selected look wins because it is applied second.
        tabIcons[toTab].setImageResource(selectedIcons[toTab]);
//        显示文字
        tabLabels[fromTab].setTextColor(getResources().getColor(R.color.color_a6a9b1));
        tabLabels[toTab].setTextColor(getResources().getColor(R.color.color_111321));

        // The old fragment is hidden before the new one is shown, so with equal indices the same
        // fragment ends up shown.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(fragments[fromTab]);
        fragmentTransaction.show(fragments[toTab]);
        // commitAllowingStateLoss lets a switch requested after the state was saved go through
        // instead of throwing, but that change is then missing from the saved state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onPushNeedsLogin(int pushType, int targetId) {
        // Each call registers this activity as a login listener and overwrites any earlier pending
        // push, so only the latest one is kept; the listener is removed in onDestroy.
        UserSessionManager.getInstance().addLoginListener(this, false);
        // This timestamp starts the window that onResult checks.
        lastRequestTime = TimeFormat.currentTime();
        awaitingVerify = true;
        pendingPushType = pushType;
        pendingTargetId = targetId;
    }

    @Override
    public void onResult(boolean success, String errorMsg) {
        // A result that arrives while no check is pending is ignored.
        if (awaitingVerify) {
            // The value from elapsedSince against lastRequestTime must be 10 or less to end the
            // wait, so 4 ends it and 12 does not; a late result leaves awaitingVerify set and the
            // push undelivered.
            long delta = TimeFormat.elapsedSince(lastRequestTime, 1000);
            if (delta <= 10) {
                awaitingVerify = false;
                // The push is only dispatched after a successful check; on failure a toast is
                // shown and the pending push is dropped.
                if (success) {
                    presenter.dispatchPush(MainActivity.this, pendingPushType, pendingTargetId);
                } else {
                    ToastUtil.showShortRes(R.string.check_message_again);
                }
            }
        }
    }


    public void setMineDotVisible(boolean visible) {
        // The null check covers calls made before initViews has found the view, and INVISIBLE
        // keeps the dot's layout space while it is hidden.
        if (mineDot != null) {
            mineDot.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }


}
