/*
 * Runs third-party login in two network steps: each platform's data goes to the model, and the
 * reply, delivered to onCodeResult, onQqResult or onSinaResult, is parsed for a user ID and
 * session ID. loginBySession then sends those as JSON tagged with the platform, and
 * onCallbackResult receives that reply, saves the user on success and passes the outcome to
 * notifyResult. notifyResult restores the session on success and calls the view method matching
 * the platform, so every failure, from an empty reply to a rejected login, ends there with success
 * false. The presenter registers itself as the model's listener in the constructor and unregisters
 * in detach.
 */
package com.alnolia.base.login.presenter;

import android.text.TextUtils;

import com.alnolia.base.R;
import com.alnolia.base.login.view.ThirdPartyLoginView;
import com.alnolia.base.login.model.source.ThirdPartyModel;
import com.alnolia.base.login.model.source.ThirdPartyModelImpl;
import com.alnolia.base.login.model.entity.LoginEntity;
import com.alnolia.base.login.model.entity.LoginSessionIdRequestEntity;
import com.alnolia.base.login.model.entity.ThirdPartyEntity;
import com.alnolia.base.user.model.entity.UserEntity;
import com.alnolia.common.util.AppContext;
import com.alnolia.common.util.SharedPrefs;
import com.alnolia.common.network.GsonUtil;
import com.alnolia.base.app.UserSessionManager;

import java.util.Map;

/**
 * @Description 处理第三方登录表现层逻辑
 */

public class ThirdPartyLoginPresenter implements ThirdPartyModelImpl.ThirdPartyResponseListener {

    private ThirdPartyLoginView view;

    private ThirdPartyModel model;

    /**
     * Tags each request so the shared callback and notifyResult know which view method to call.
     */
    public enum LoginPlatform {
        WEIXIN,
        QQ,
        SINA
    }

    /**
     * 初始化登录Presenter
     *
     * @param view 处理数据后的结果，返回到接口实现者View
     */
    public ThirdPartyLoginPresenter(ThirdPartyLoginView view) {
        this.view = view;
        this.model = new ThirdPartyModelImpl();
        ((ThirdPartyModelImpl) model).setListener(this);
    }

    /**
     * Clearing the listener first keeps late model replies from reaching this presenter.
     */
    public void detach() {
        ((ThirdPartyModelImpl) model).setListener(null);
        this.model = null;
        this.view = null;
    }

    /**
     * Replaces only the view; the model set to null by detach is not recreated.
     */
    public void attachView(ThirdPartyLoginView v) {
        this.view = v;
    }

    /**
     * Restores the session even when no view is attached; each enum value has its own view method.
     */
    private void notifyResult(LoginPlatform platform, boolean success, String msg) {
        if (success) {
            UserSessionManager.getInstance().restoreSession();
        }
        if (view != null) {
            switch (platform) {
                case WEIXIN:
                    view.onWeixinResult(success, msg);
                    break;
                case QQ:
                    view.onQqResult(success, msg);
                    break;
                case SINA:
                    view.onSinaResult(success, msg);
                    break;
            }
        }
    }

    public void loginWeixin(Map<String, String> map) {
        // Only the code entry is sent; a map without it passes null to the model.
        model.loginWithCode(map.get("code"));
    }

    @Override
    public void onCodeResult(String response) {
        if (TextUtils.isEmpty(response)) {
            notifyResult(LoginPlatform.WEIXIN, false, "哎呀，网络出现异常了~");
        } else {
            ThirdPartyEntity entity = GsonUtil.fromJson(response, ThirdPartyEntity.class);
            if (entity.isSuccess()) {
                // userid arrives as text and is parsed with Integer.valueOf, so a non-numeric
                // value throws NumberFormatException instead of reaching notifyResult.
                loginBySession(LoginPlatform.WEIXIN, Integer.valueOf(entity.userid), entity.sessionid);
            } else {
                notifyResult(LoginPlatform.WEIXIN, false, AppContext.getContext().getResources().getString(R.string.login_fail));
            }
        }
    }

    public void loginQq(Map<String, String> map) {
        model.loginQq(map);
    }

    @Override
    public void onQqResult(String response) {
        if (TextUtils.isEmpty(response)) {
            notifyResult(LoginPlatform.QQ, false, "哎呀，网络出现异常了~");
        } else {
            ThirdPartyEntity entity = GsonUtil.fromJson(response, ThirdPartyEntity.class);
            if (entity.isSuccess()) {
                loginBySession(LoginPlatform.QQ, Integer.valueOf(entity.userid), entity.sessionid);
            } else {
                notifyResult(LoginPlatform.QQ, false, AppContext.getContext().getResources().getString(R.string.login_fail));
            }
        }
    }

    public void loginSina(Map<String, String> map) {
        model.loginSina(map);
    }

    @Override
    public void onSinaResult(String response) {
        if (TextUtils.isEmpty(response)) {
            notifyResult(LoginPlatform.SINA, false, "哎呀，网络出现异常了~");
        } else {
            ThirdPartyEntity entity = GsonUtil.fromJson(response, ThirdPartyEntity.class);
            if (entity.isSuccess()) {
                loginBySession(LoginPlatform.SINA, Integer.valueOf(entity.userid), entity.sessionid);
            } else {
                notifyResult(LoginPlatform.SINA, false, AppContext.getContext().getResources().getString(R.string.login_fail));
            }
        }
    }

    public void loginBySession(LoginPlatform platform, int uid, String sessionId) {
        // Rejects a missing identity without a request: uid 0 or an empty session reports
        // login_fail for that platform.
        if (uid <= 0 || TextUtils.isEmpty(sessionId)) {
            notifyResult(platform, false, AppContext.getContext().getResources().getString(R.string.login_fail));
            return;
        }

        LoginSessionIdRequestEntity entity = new LoginSessionIdRequestEntity(35);
        entity.setUserID(uid);
        entity.setSessionID(sessionId);
        model.loginWithCallback(platform, GsonUtil.toJson(entity));
    }

    @Override
    public void onCallbackResult(LoginPlatform platform, String response) {
        if (TextUtils.isEmpty(response)) {
            notifyResult(platform, false, "哎呀，网络出现异常了~");
        } else {
            LoginEntity entity = GsonUtil.fromJson(response, LoginEntity.class);

            if (entity.isSuccess()) {
                // On success the reply's fields are copied into a UserEntity and stored as JSON
                // under userInfo in the KkBase preferences together with loginKey and
                // isLogin=true, all before notifyResult runs restoreSession.
                UserEntity userEntity = new UserEntity();
                userEntity.setUserId(entity.userID);
                userEntity.setUserNewNo(entity.userNewNo);
                userEntity.setAvatar(entity.imgURL);
                userEntity.setNickname(entity.nickName);
                userEntity.setSessionId(entity.sessionID);
                userEntity.setMobile(entity.mobile);
                SharedPrefs.getInstance("KkBase").putString("userInfo",
                        GsonUtil.toJson(userEntity));
                SharedPrefs.getInstance("KkBase").putString("loginKey", entity.loginKey);
                SharedPrefs.getInstance("KkBase").putBoolean("isLogin", true);
            }

            // A failed reply still reports the server's message rather than login_fail.
            notifyResult(platform, entity.isSuccess(), entity.getMsg());
        }
    }
}
