/*
 * Phone-and-password login screen that also links to registration and to a password-recovery web
 * page. Tapping login registers the activity as a listener on UserSessionManager, shows the
 * loading view and starts the login. The result comes back through onResult: on failure the loader
 * is hidden and a toast is shown; on success a stale stored user is cleared and the presenter's
 * updatePlatform runs. The LoginView callbacks close the screen as logged in. Every exit this
 * class triggers sets RESULT_OK and carries the real outcome in the login_result extra.
 */
package com.alnolia.bangtiao.user.login.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.user.BtUserManager;
import com.alnolia.bangtiao.user.login.model.entity.BtUserEntity;
import com.alnolia.bangtiao.user.login.presenter.ThirdPartyAccountPresenter;
import com.alnolia.bangtiao.user.register.view.RegisterActivity;
import com.alnolia.bangtiao.util.PasswordInputHelper;
import com.alnolia.base.app.ThirdPartyLogin;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.base.login.callback.LoginCallback;
import com.alnolia.common.util.KeyboardUtil;
import com.alnolia.common.util.Logger;
import com.alnolia.common.util.SharedPrefs;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.network.GsonUtil;
import com.alnolia.common.widget.LoadBaseView;

/**
 * 登录界面
 */

public class PhoneLoginActivity extends KankanBaseStartupActivity implements LoginView, LoginCallback {
    /**
     * Opened in an external viewer through ACTION_VIEW when the forgot-password link is tapped.
     */
    private static final String FORGET_PASSWORD_URL = "http://security.example/?redirecturl=forgot_pwd" +
            "&referfrom=I_01";
    private static final String LOG_TAG = "LoginActivity";

    private EditText phoneInput;
    private EditText pwdInput;

    private LoadBaseView loadView;

    /**
     * Created in onCreate and used only on a successful login result, to call updatePlatform.
     */
    private ThirdPartyAccountPresenter loginPresenter;

    /**
     * Opens the login screen for a result under request code 121, with the calling page in the
     * statistics_from extra; the caller gets RESULT_OK plus a boolean login_result extra.
     */
    public static void start(Activity activity, String fromPage) {
        Intent intent = new Intent(activity, PhoneLoginActivity.class);
        intent.putExtra("statistics_from", fromPage);
        activity.startActivityForResult(intent, 121);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        // This creates the presenter; it must run before initViews so the
        // callbacks can reach loginPresenter.
        initPresenter();
        initViews();
    }

    private void initPresenter() {
        loginPresenter = new ThirdPartyAccountPresenter(this);
    }

    private void initViews() {
        loadView = (LoadBaseView) findViewById(R.id.view_base);
        loadView.setVisibility(View.GONE);
        findViewById(R.id.img_bcak).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult(false);
            }
        });
        phoneInput = (EditText) findViewById(R.id.edit_phone);
        pwdInput = (EditText) findViewById(R.id.edit_pwd);
        PasswordInputHelper.addNoSpaceFilter(pwdInput);
        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsManager.getInstance().trackKeyValue("LoginRegister", "login", "login");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage(statisticsFrom).currentPage("login").targetPage(statisticsFrom)
                        .clickType("login_login"), true);
                // The listener is attached before login starts so the result reaches onResult; it
                // is removed only in onDestroy.
                UserSessionManager.getInstance().addLoginListener(PhoneLoginActivity.this, false);
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(LoadBaseView.STATE_LOADING);
                KeyboardUtil.hideKeyboard(PhoneLoginActivity.this);
                // Both fields are trimmed before sending; the loading view stays up until a result
                // callback or onResume hides it.
                UserSessionManager.getInstance().login(phoneInput.getText().toString().trim(),
                        pwdInput.getText().toString().trim());
            }
        });
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsManager.getInstance().trackKeyValue("LoginRegister", "login", "register");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage(statisticsFrom).currentPage("login").targetPage("register")
                        .clickType("login_register"), true);
                // Request code 103 is matched in onActivityResult, where a successful registration
                // that left a saved user closes this screen as logged in.
                startActivityForResult(new Intent(PhoneLoginActivity.this, RegisterActivity.class), 103);
            }
        });

        findViewById(R.id.tv_forget_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsManager.getInstance().trackKeyValue("LoginRegister", "login", "forgetPassword");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage(statisticsFrom).currentPage("login").targetPage("forget_password")
                        .clickType("login_forgetPassword"), true);
                Uri uri = Uri.parse(FORGET_PASSWORD_URL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the loader whenever the screen becomes visible again, for example after coming
        // back from the browser or the register screen.
        if (loadView != null) {
            loadView.setState(LoadBaseView.STATE_CONTENT);
            loadView.setVisibility(View.GONE);
        }
    }

    /**
     * Success keeps the loader visible, clears the stored app-level user if it is missing or
     * belongs to another id, then calls updatePlatform. Failure hides the loader and toasts msg.
     */
    private void handleLoginResult(boolean success, String msg) {
        if (success) {
            if (isUserChanged()) {
                BtUserManager.getInstance().clearUser();
            }
            loginPresenter.updatePlatform();
        } else {
            loadView.setState(LoadBaseView.STATE_CONTENT);
            loadView.setVisibility(View.GONE);
            ToastUtil.showShort(msg);
        }
    }

    /**
     * The result code is RESULT_OK even for false, so callers must read login_result rather than
     * the result code.
     */
    private void finishWithResult(boolean result) {
        Intent intent = new Intent();
        intent.putExtra("login_result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * True when nothing is saved under bt_user_info, or when the saved entity's userid and the
     * current session user id differ under !=; an empty entry always counts as a change.
     */
    private boolean isUserChanged() {
        String info = SharedPrefs.getInstance().getString("bt_user_info", "");
        return TextUtils.isEmpty(info) || GsonUtil.fromJson(info, BtUserEntity.class).userid !=
                UserSessionManager.getInstance().getCurrentUser().getUserId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(LOG_TAG, "onActivityResult:" + requestCode + "--" + resultCode + "--" + data);
        // Every result goes to ThirdPartyLogin first, whatever its request code, before the
        // register check below.
        ThirdPartyLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103 && resultCode == RESULT_OK &&
                UserSessionManager.getInstance().hasSavedUser()) {
            finishWithResult(true);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in the login click handler.
        UserSessionManager.getInstance().removeLoginListener(this);
    }

    @Override
    public void onResult(boolean success, String msg) {
        handleLoginResult(success, msg);
    }

    @Override
    public void onLoginResult(boolean success, String msg) {
        onLoginSuccess(success, msg);
    }

    @Override
    public void onLoginSuccess(boolean success, String msg) {
        loadView.setState(LoadBaseView.STATE_CONTENT);
        loadView.setVisibility(View.GONE);
        finishWithResult(true);
    }
}
