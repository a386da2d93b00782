/*
 * Checks login input, turns it into a JSON request entity and hands it to the model, which answers
 * through the onResult callback. On success, onResult saves the user profile, the login key and a
 * login flag under "KkBase" in shared preferences, then asks UserSessionManager to reload and
 * restore the session. isLoggedIn and autoLogin read back those same entries, and logout resets
 * them. The view may be null after detach, so every report to it is guarded.
 */
package com.alnolia.base.login.presenter;

import android.text.TextUtils;

import com.alnolia.base.R;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.base.login.view.LoginView;
import com.alnolia.base.login.model.source.LoginModel;
import com.alnolia.base.login.model.source.LoginModelImpl;
import com.alnolia.base.login.model.entity.LoginEntity;
import com.alnolia.base.login.model.entity.LoginKeyLoginRequestEntity;
import com.alnolia.base.login.model.entity.LoginRequestEntity;
import com.alnolia.base.user.model.entity.UserEntity;
import com.alnolia.common.util.AppContext;
import com.alnolia.common.util.SharedPrefs;
import com.alnolia.common.network.GsonUtil;

/**
 * @Description 登录模块Presenter
 */
public class LoginPresenter implements LoginModelImpl.LoginResponseListener {

    /**
     * Cleared by detach and replaced by attachView.
     */
    private LoginView view;

    /**
     * Password from the last login call that passed validation; onResult copies it into the saved
     * user only when the response carries no login key.
     */
    private String password;
    private LoginModel model;

    /**
     * 初始化登录模块Presenter
     *
     * @param view 处理数据后的结果，返回到接口实现者View
     */
    public LoginPresenter(LoginView view) {
        // Starts empty, so a key login answered before any password login stores an empty
        // password.
        this.password = "";
        this.view = view;
        // The presenter registers itself as the listener of the concrete model, so model must be a
        // LoginModelImpl; detach removes this registration.
        this.model = new LoginModelImpl();
        ((LoginModelImpl) model).setListener(this);
    }

    /**
     * 接触绑定，释放资源
     */
    public void detach() {
        ((LoginModelImpl) model).setListener(null);
        // attachView sets only the view, so login and loginByKey need a presenter that has not
        // been detached.
        this.model = null;
        this.view = null;
    }

    /**
     * 绑定接口实现者View
     *
     * @param v 登录模块实现接口的实例
     */
    public void attachView(LoginView v) {
        this.view = v;
    }

    public void login(String username, String password) {
        // Username is checked first, so when both fields are empty only the account message is
        // reported.
        if (TextUtils.isEmpty(username)) {
            if (view != null) {
                view.onLoginResult(false, AppContext.getContext().getResources().getString(R.string.account_null));
            }
            return;
        }
        if (TextUtils.isEmpty(password)) {
            if (view != null) {
                view.onLoginResult(false, AppContext.getContext().getResources().getString(R.string.pwd_null));
            }
            return;
        }

        // Kept here because onResult receives only the response text and needs the password to
        // save it.
        this.password = password;

        LoginRequestEntity entity = new LoginRequestEntity(35);
        entity.setUserName(username);
        entity.setPassWord(password);
        model.login(GsonUtil.toJson(entity));
    }

    public void loginByKey(int uid, String loginKey) {
        // Bad input returns without calling the view, unlike login.
        if (uid <= 0 || TextUtils.isEmpty(loginKey)) return;

        LoginKeyLoginRequestEntity entity = new LoginKeyLoginRequestEntity(35);
        entity.setUserID(uid);
        entity.setLoginKey(loginKey);
        model.login(GsonUtil.toJson(entity));
    }

    @Override
    public void onResult(String response) {
        if (TextUtils.isEmpty(response)) {
            if (view != null) {
                view.onLoginResult(false, "哎呀，网络出现异常了~");
            }
        } else {
            LoginEntity entity = GsonUtil.fromJson(response, LoginEntity.class);

            if (entity.isSuccess()) {
                UserEntity userEntity = new UserEntity();
                userEntity.setUserId(entity.userID);
                userEntity.setUserNewNo(entity.userNewNo);
                userEntity.setAvatar(entity.imgURL);
                userEntity.setNickname(entity.nickName);
                userEntity.setSessionId(entity.sessionID);
                // With an empty loginKey the saved password is the one last sent; with any
                // non-empty key an empty password is saved.
                userEntity.setPassword(TextUtils.isEmpty(entity.loginKey) ? password : "");
                userEntity.setMobile(entity.mobile);
                SharedPrefs.getInstance("KkBase").putString("userInfo",
                        GsonUtil.toJson(userEntity));
                SharedPrefs.getInstance("KkBase").putString("loginKey", entity.loginKey);
                SharedPrefs.getInstance("KkBase").putBoolean("isLogin", true);
            }

            // Runs on failure as well and reads whatever the preferences hold, while
            // restoreSession runs only on success.
            UserSessionManager.getInstance().reloadCurrentUser();

            if (entity.isSuccess()) {
                UserSessionManager.getInstance().restoreSession();
            }

            if (view != null) {
                view.onLoginResult(entity.isSuccess(), entity.getMsg());
            }
        }
    }

    public boolean isLoggedIn() {
        // With no saved data, the "{}" default parses as an empty JSON object. The result is true
        // when userId is positive and either a login key or a saved password is present.
        String user = SharedPrefs.getInstance("KkBase").getString("userInfo", "{}");
        String loginKey = SharedPrefs.getInstance("KkBase").getString("loginKey", "");
        UserEntity userEntity = GsonUtil.fromJson(user, UserEntity.class);
        return (userEntity.getUserId() > 0 && !TextUtils.isEmpty(loginKey))
                || (userEntity.getUserId() > 0 && !TextUtils.isEmpty(userEntity.getPassword()));
    }

    public void autoLogin() {
        String user = SharedPrefs.getInstance("KkBase").getString("userInfo", "{}");
        String loginKey = SharedPrefs.getInstance("KkBase").getString("loginKey", "");
        UserEntity userEntity = GsonUtil.fromJson(user, UserEntity.class);
        // A stored login key takes priority. Otherwise it logs in with userNewNo as the account
        // name and the saved password.
        if (userEntity.getUserId() > 0 && !TextUtils.isEmpty(loginKey)) {
            loginByKey(userEntity.getUserId(), loginKey);
        } else if (userEntity.getUserNewNo() > 0 && !TextUtils.isEmpty(userEntity.getPassword())) {
            login(String.valueOf(userEntity.getUserNewNo()), userEntity.getPassword());
        }
    }

    public boolean logout() {
        // Writes the same defaults that isLoggedIn and autoLogin read, so afterwards neither finds
        // a stored login. Always returns true.
        SharedPrefs.getInstance("KkBase").putString("userInfo", "{}");
        SharedPrefs.getInstance("KkBase").putString("loginKey", "");
        SharedPrefs.getInstance("KkBase").putBoolean("isLogin", false);
        return true;
    }
}
