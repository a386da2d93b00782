/*
 * Runs the settings screen. It closes itself when no user is saved; otherwise it shows the bound
 * phone number and notification state, and it routes row clicks. The profile and feedback rows
 * first record a pendingAction and ask PermissionPresenter for permissions. The answer comes back
 * through onPermissionResult, which uses pendingAction to open the profile screen or the feedback
 * screen. Phone binding returns through onActivityResult, which writes the new number into the
 * session. Logout sets the reload flags, clears the session, push binding and user cache, and then
 * returns to MainActivity.
 */
package com.alnolia.bangtiao.user.user.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.Constants;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.main.view.MainActivity;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.update.view.UpdateDialog;
import com.alnolia.bangtiao.user.BtUserManager;
import com.alnolia.bangtiao.user.login.view.PhoneBindActivity;
import com.alnolia.bangtiao.user.user.presenter.PermissionPresenter;
import com.alnolia.bangtiao.util.PermissionUtil;
import com.alnolia.bangtiao.util.push.PushBindManager;
import com.alnolia.bangtiao.util.push.PushPermissionHelper;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.base.user.model.entity.UserEntity;
import com.alnolia.common.util.PermissionHelper;
import com.alnolia.common.util.StatusBarUtil;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.LoadBaseView;

/**
 * 设置页面
 */

public class SettingActivity extends KankanBaseStartupActivity implements PermissionResultCallback{
    private LoadBaseView loadBaseView;
    private TextView phoneText;
    private TextView logoutButton;
    private String phoneNumber;
    private TextView notifyStatusText;

    private PermissionPresenter permissionManager;
    /**
     * Stores which row started the current permission request: 1 for the profile row and 2 for
     * feedback. onPermissionResult treats any value other than 1 as feedback.
     */
    private int pendingAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is set up before setContentView, and initUserState runs before initViews
        // so that phoneNumber and permissionManager are ready when the views are wired.
        initStatusBar();
        setContentView(R.layout.activity_setting);
        initUserState();
        initViews();
    }


    /**
     * 强制透明
     */
    private void initStatusBar() {
        StatusBarUtil.fitsSystemWindows((ViewGroup) findViewById(android.R.id.content));
        // These flags let the window lay out under the status bar, and fitsSystemWindows on the
        // content view keeps the content out from under it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        StatusBarUtil.setStatusBar(this, 0xFF, true);
    }

    /**
     * 初始化用户telephone
     */
    private void initUserState() {
        // With no saved user, finish() is called, but onCreate still goes on to initViews. In that
        // case permissionManager and phoneNumber stay null, which is why onDestroy checks
        // permissionManager for null.
        if (!UserSessionManager.getInstance().hasSavedUser()) {
            finish();
        } else {
            permissionManager = new PermissionPresenter(this);
            phoneNumber = TextUtils.isEmpty(UserSessionManager.getInstance().getCurrentUser().getMobile()) ? getResources().getString(R.string.not_set) : UserSessionManager.getInstance().getCurrentUser().getMobile();
        }
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadBaseView = (LoadBaseView) findViewById(R.id.view_base);

        loadBaseView.setVisibility(View.GONE);

        findViewById(R.id.ll_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged first. The activity opens only after permissions come back,
                // in onPermissionResult with pendingAction 1.
                StatisticsManager.getInstance().trackKeyValue("MineTab", "setting", "changeInfo");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("mine_page").currentPage("setting").targetPage("change_info").clickType("setting_info").targetId(UserSessionManager.getInstance().getCurrentUser().getUserId()), true);
                pendingAction = 1;
                permissionManager.requestPermissions(SettingActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
            }
        });

        notifyStatusText = (TextView) findViewById(R.id.tv_notify);

        // onResume repeats the same check, so the label is refreshed after the user comes back
        // from the system settings opened by the notify row.
        if (PushPermissionHelper.isNotificationEnabled(this)) {
            notifyStatusText.setText(R.string.has_open);
        } else {
            notifyStatusText.setText(R.string.dout_open);
        }

        findViewById(R.id.ll_notify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushPermissionHelper.openNotificationSettings(SettingActivity.this);
            }
        });

        findViewById(R.id.ll_phone_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackKeyValue("MineTab", "setting", "phoneBind");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("mine_page").currentPage("setting").targetPage("bind_phone").clickType("setting_bindPhone").targetId(UserSessionManager.getInstance().getCurrentUser().getUserId()), true);
                // Binding is offered only while the session has no mobile number, and the result
                // comes back under request code 102. Once onActivityResult stores a number, later
                // clicks show the already-bound hint instead.
                if (TextUtils.isEmpty(UserSessionManager.getInstance().getCurrentUser().getMobile())) {
                    Intent intent = new Intent(SettingActivity.this, PhoneBindActivity.class);
                    intent.putExtra("is_show_skip", false);
                    startActivityForResult(intent, 102);
                } else {
                    ToastUtil.showShortRes(R.string.phone_binded_hint);
                }
            }
        });
        phoneText = (TextView) findViewById(R.id.tv_phone);
        phoneText.setText(phoneNumber);

        findViewById(R.id.ll_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackKeyValue("MineTab", "setting", "feedback");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("mine_page").currentPage("setting").targetPage("feedback").clickType("setting_feedback").targetId(UserSessionManager.getInstance().getCurrentUser().getUserId()), true);
                pendingAction = 2;
                // Feedback asks for one more permission than the profile row, RECORD_AUDIO, and
                // pendingAction 2 sends the granted case to the feedback screen.
                permissionManager.requestPermissions(SettingActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
            }
        });

        findViewById(R.id.ll_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("mine_page").currentPage("setting").targetPage("about").clickType("setting_about"), true);
                Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        logoutButton = (TextView) findViewById(R.id.tv_logout);
        // The button is visible only when a saved user exists.
        logoutButton.setVisibility(UserSessionManager.getInstance().hasSavedUser() ? View.VISIBLE : View.GONE);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StatisticsManager.getInstance().trackKeyValue("MineTab", "setting", "logout");
                // The click is logged before logout(), so the user id it reads comes from the
                // session as it was before logout.
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage("mine_page").currentPage("setting").targetPage("homepage").clickType("setting_logout").targetId(UserSessionManager.getInstance().getCurrentUser().getUserId()), true);
                // The three reload flags are set before the session, push account and user cache
                // are cleared. MainActivity is then opened with tab 0, and this activity finishes.
                Constants.LoginState.reloadOrderList = true;
                Constants.LoginState.reloadCollectList = true;
                Constants.LoginState.reloadHelpPick = true;
                UserSessionManager.getInstance().logout();
                PushBindManager.getInstance().unbindAccount();
                BtUserManager.getInstance().clearUser();
                logoutButton.setVisibility(View.GONE);
                Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                intent.putExtra("default_tab_page", 0);
                startActivity(intent);
                finish();

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the phone-bind request that returned RESULT_OK is handled. An empty number changes
        // nothing; otherwise the mobile is written back to the session user and shown, so the bind
        // row's check sees it.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            String phone_num = data.getStringExtra("phone_num");
            if (!TextUtils.isEmpty(phone_num)) {
                //反写当前的phone
                UserEntity entity = UserSessionManager.getInstance().getCurrentUser();
                entity.setMobile(phone_num);
                UserSessionManager.getInstance().setCurrentUser(entity);
                phoneNumber = phone_num;
                phoneText.setText(phoneNumber);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the notification state every time the screen resumes, not only in initViews.
        if (PushPermissionHelper.isNotificationEnabled(this)) {
            notifyStatusText.setText(R.string.has_open);
        } else {
            notifyStatusText.setText(R.string.dout_open);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UpdateDialog.getInstance().release();

        // The null check covers the case where no user was saved and no presenter was created; the
        // field is then cleared after detaching.
        if (permissionManager != null) {
            permissionManager.detachView();
            permissionManager = null;
        }
    }


    @Override
    public void onPermissionResult(boolean result, String[] deniedPermissions) {
        if (!result) {
            PermissionUtil.showPermissionDenied(deniedPermissions, this, false);
        } else {
            // pendingAction 1 opens the profile screen; any other value opens feedback. On denial,
            // the denied permissions are passed to PermissionUtil instead.
            if (pendingAction == 1) {
                Intent intent = new Intent(SettingActivity.this, MyInfoActivity.class);
                startActivity(intent);
            } else {
                FeedbackAPI.openFeedbackActivity();
            }
        }
    }
}
