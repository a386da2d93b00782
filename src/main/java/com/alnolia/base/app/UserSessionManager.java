/*
 * Holds the logged-in account and runs the login-related requests: account login and auto-login
 * through LoginPresenter, session pings, third-party login and registration. The account lives in
 * the "KkBase" preferences. There, the "isLogin" flag decides whether the session counts as
 * active, and "userInfo" holds the account JSON that currentUser is reloaded from. Login results
 * arrive in onLoginResult, since this object is the presenter's LoginView, and are fanned out to
 * the registered LoginCallbacks. Registration results arrive through the RegisterApiImpl callback
 * and go to a single StatusCallback. A successful registration submit leads straight into a login
 * with the same phone and password.
 */
package com.alnolia.base.app;

import com.alnolia.base.login.callback.LoginCallback;
import com.alnolia.base.login.presenter.LoginPresenter;
import com.alnolia.base.login.presenter.PingPresenter;
import com.alnolia.base.login.presenter.ThirdPartyLoginPresenter;
import com.alnolia.base.login.view.LoginView;
import com.alnolia.base.login.view.ThirdPartyLoginView;
import com.alnolia.base.register.callback.StatusCallback;
import com.alnolia.base.register.model.entity.RegisterEntity;
import com.alnolia.base.register.model.request.RegisterApiImpl;
import com.alnolia.base.register.util.RegisterCodes;
import com.alnolia.base.user.model.entity.UserEntity;
import com.alnolia.common.network.GsonUtil;
import com.alnolia.common.network.HttpManager;
import com.alnolia.common.util.SharedPrefs;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 会话管理：账号登录、自动登录、心跳、第三方登录和注册，保存当前账号并把结果分发给监听者
 */
public class UserSessionManager implements LoginView, RegisterApiImpl.RegisterCallback {

    private static UserSessionManager instance;

    private LoginPresenter loginPresenter;
    private PingPresenter pingPresenter;
    private ThirdPartyLoginPresenter thirdPartyLoginPresenter;
    private RegisterApiImpl registerApi;

    private UserEntity currentUser;

    private List<LoginCallback> loginListeners = new ArrayList<>();
    /**
     * 只接收一次登录结果的监听者
     */
    private List<LoginCallback> onceListeners = new ArrayList<>();
    private StatusCallback registerListener;

    private String registerPhone;
    private String registerPassword;

    private UserSessionManager() {
        loginPresenter = new LoginPresenter(this);
        // The ping and third-party presenters start with no view; third-party results reach a view
        // only after setThirdPartyListener.
        pingPresenter = new PingPresenter(null);
        thirdPartyLoginPresenter = new ThirdPartyLoginPresenter(null);
        registerApi = new RegisterApiImpl();
        registerApi.setListener(this);
        // Loads currentUser from preferences, so it is set even before any login in this process.
        reloadCurrentUser();
    }

    /**
     * 首次取得实例时，若保存了账号则用loginKey（或密码）自动登录
     */
    public static UserSessionManager getInstance() {
        if (instance == null) {
            synchronized (UserSessionManager.class) {
                if (instance == null) {
                    instance = new UserSessionManager();
                    // Auto-login is tried only when the instance is first created, not on later
                    // calls.
                    if (instance.loginPresenter.isLoggedIn()) {
                        instance.loginPresenter.autoLogin();
                    }
                }
            }
        }
        return instance;
    }

    public boolean hasSavedUser() {
        return SharedPrefs.getInstance("KkBase").getBoolean("isLogin", false);
    }

    public UserEntity getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(UserEntity user) {
        currentUser = user;
        SharedPrefs.getInstance("KkBase").putString("userInfo", GsonUtil.toJson(user));
    }

    public void reloadCurrentUser() {
        // With nothing stored, the "{}" default is parsed instead.
        currentUser = GsonUtil.fromJson(SharedPrefs.getInstance("KkBase").getString("userInfo", "{}"), UserEntity.class);
    }

    /**
     * 会话参数，作为cookie随接口请求发送；未登录时为空
     */
    public Map<String, String> getSessionParams() {
        Map<String, String> params = new HashMap<>();
        // Keyed on the isLogin flag, not on currentUser. For example, user 12 with session "abc"
        // gives userid "12" and sessionid "abc", while after cancelLogin the map is empty even
        // though the account is still stored.
        if (hasSavedUser()) {
            params.put("userid", String.valueOf(currentUser.getUserId()));
            params.put("sessionid", currentUser.getSessionId());
        }
        return params;
    }

    /**
     * 重新载入账号并发送心跳，保持会话
     */
    public void restoreSession() {
        // Reloads first, so the ping uses the latest stored id and session.
        reloadCurrentUser();
        if (hasSavedUser()) {
            pingPresenter.ping(currentUser.getUserId(), currentUser.getSessionId());
        }
    }

    public void login(String account, String password) {
        loginPresenter.login(account, password);
    }

    /**
     * 退出登录：清除保存的账号和会话
     */
    public void logout() {
        pingPresenter.stopPing();
        loginPresenter.logout();
        // Reloaded after the presenter's logout, so currentUser follows whatever that left in
        // preferences.
        reloadCurrentUser();
        HttpManager.getInstance().clearCookies();
    }

    /**
     * 会话失效：不再视为登录，保留账号和loginKey，下次启动时自动登录
     */
    public void cancelLogin() {
        pingPresenter.stopPing();
        // Only the flag is cleared and "userInfo" stays, so getCurrentUser still returns the
        // account while getSessionParams returns nothing.
        SharedPrefs.getInstance("KkBase").putBoolean("isLogin", false);
        HttpManager.getInstance().clearCookies();
    }

    /**
     * @param once 为true时只接收下一次登录结果
     */
    public void addLoginListener(LoginCallback listener, boolean once) {
        // A listener is kept at most once in each list. Adding it again with once false does not
        // take it out of onceListeners.
        if (!loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
        if (once && !onceListeners.contains(listener)) {
            onceListeners.add(listener);
        }
    }

    public void removeLoginListener(LoginCallback listener) {
        loginListeners.remove(listener);
        onceListeners.remove(listener);
    }

    @Override
    public void onLoginResult(boolean success, String msg) {
        // Works on a copy, so one-shot listeners still hear this result after they are removed,
        // and callbacks may add or remove listeners while the loop runs. For example, with A added
        // permanently and B once, both get this result and only A gets the next one.
        List<LoginCallback> listeners = new ArrayList<>(loginListeners);
        loginListeners.removeAll(onceListeners);
        onceListeners.clear();
        for (LoginCallback listener : listeners) {
            listener.onResult(success, msg);
        }
    }

    public void setThirdPartyListener(ThirdPartyLoginView listener) {
        thirdPartyLoginPresenter.attachView(listener);
    }

    public void clearThirdPartyListener() {
        thirdPartyLoginPresenter.attachView(null);
    }

    public void onThirdPartyResult(SHARE_MEDIA platform, Map<String, String> info) {
        // Any platform other than these three is ignored.
        switch (platform) {
            case WEIXIN:
                thirdPartyLoginPresenter.loginWeixin(info);
                break;
            case QQ:
                thirdPartyLoginPresenter.loginQq(info);
                break;
            case SINA:
                thirdPartyLoginPresenter.loginSina(info);
                break;
        }
    }

    public void setRegisterListener(StatusCallback listener) {
        registerListener = listener;
    }

    public void clearRegisterListener() {
        registerListener = null;
    }

    /**
     * The reply comes back in onRegisterResult.
     */
    public void requestRegisterCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        registerApi.register(params);
    }

    public void submitRegister(String phone, String password, String code) {
        // Kept so onSubmitResult can log in with the new account.
        registerPhone = phone;
        registerPassword = password;
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("password", password);
        params.put("code", code);
        registerApi.submitRegister(params);
    }

    @Override
    public void onRegisterResult(RegisterEntity entity) {
        // Without a listener, the result is dropped.
        if (registerListener == null) {
            return;
        }
        if (entity.isSuccess()) {
            registerListener.onSuccess(true, entity.getMsg());
        } else {
            registerListener.onFailure(false, entity.getMsg());
        }
    }

    /**
     * 注册成功后用新账号登录；手机号已注册时由注册页改为登录
     */
    @Override
    public void onSubmitResult(RegisterEntity entity) {
        if (entity.isSuccess()) {
            if (registerListener != null) {
                registerListener.onActionResult(true, entity.getMsg());
            }
            // The login runs even when no register listener is attached, and its outcome reaches
            // the login listeners through onLoginResult.
            login(registerPhone, registerPassword);
        } else if (registerListener != null) {
            // The first argument is true only when the result equals ACCOUNT_EXISTS (402); a code
            // such as 403 gives false.
            registerListener.onFailure(entity.getResult() == RegisterCodes.ACCOUNT_EXISTS, entity.getMsg());
        }
    }
}
