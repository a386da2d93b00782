/*
 * Keeps one process-wide cache of the signed-in user's profile, backed by the preferences key
 * bt_user_info, plus an in-memory login flag with one listener. Profile reads and JSON updates
 * only take effect while UserSessionManager reports a saved user. getUser loads the profile
 * lazily, and saveUser sets the cache directly.
 */
package com.alnolia.bangtiao.user;

import android.text.TextUtils;

import com.alnolia.bangtiao.user.login.model.entity.BtUserEntity;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.base.user.model.entity.UserEntity;
import com.alnolia.common.util.SharedPrefs;
import com.alnolia.common.network.GsonUtil;

public class BtUserManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed object.
     */
    private static volatile BtUserManager instance;

    private LoginStateListener loginListener;

    /**
     * Cached profile; null until first loaded or saved, and reset to null by clearUser.
     */
    private BtUserEntity user;

    private boolean loginState = false;

    private BtUserManager() {
    }

    public static BtUserManager getInstance() {
        if (instance == null) {
            synchronized (BtUserManager.class) {
                if (instance == null) {
                    instance = new BtUserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Leaves user unchanged when there is no saved session user. An empty stored value, such as
     * the one clearUser writes, makes it copy userid, nickname, avatar and sex from the session
     * user.
     */
    private void loadUser() {
        if (UserSessionManager.getInstance().hasSavedUser()) {

            String userJson = SharedPrefs.getInstance().getString("bt_user_info", "");

            if (TextUtils.isEmpty(userJson)) {
                user = new BtUserEntity();
                UserEntity kankanUser = UserSessionManager.getInstance().getCurrentUser();
                user.userid = kankanUser.getUserId();
                user.nickname = kankanUser.getNickname();
                user.avatar = kankanUser.getAvatar();
                user.sex = kankanUser.getSex();
            } else {
                user = GsonUtil.fromJson(userJson, BtUserEntity.class);
            }
        }
    }

    /**
     * Same rules as loadUser, but parses the given JSON instead of reading preferences.
     */
    private void applyUserJson(String userJson) {
        if (UserSessionManager.getInstance().hasSavedUser()) {
            if (TextUtils.isEmpty(userJson)) {
                user = new BtUserEntity();
                UserEntity kankanUser = UserSessionManager.getInstance().getCurrentUser();
                user.userid = kankanUser.getUserId();
                user.nickname = kankanUser.getNickname();
                user.avatar = kankanUser.getAvatar();
                user.sex = kankanUser.getSex();
            } else {
                user = GsonUtil.fromJson(userJson, BtUserEntity.class);
            }
        }
    }

    public BtUserEntity getUser() {

        // Returns null without a saved session user, even when a profile is cached.
        if (!UserSessionManager.getInstance().hasSavedUser()) {
            return null;
        }

        if (user == null) {
            loadUser();
        }

        return user;
    }

    public boolean saveUserJson(String userJson) {

        if (TextUtils.isEmpty(userJson)) {
            return false;
        }

        SharedPrefs.getInstance().putString("bt_user_info", userJson);
        applyUserJson(userJson);
        return true;
    }

    public boolean saveUser(BtUserEntity aUser) {

        if (aUser == null) {
            return false;
        }

        String userJson = GsonUtil.toJson(aUser);

        SharedPrefs.getInstance().putString("bt_user_info", userJson);

        // Unlike saveUserJson, the cache is replaced without checking the session.
        user = aUser;

        return true;
    }

    public void clearUser() {
        user = null;
        SharedPrefs.getInstance().putString("bt_user_info", "");
    }

    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
        // Fires onLogin on each set to true, even if the flag was already true; setting false
        // notifies nobody.
        if (this.loginState && loginListener != null) {
            loginListener.onLogin();
        }
    }

    public boolean getLoginState() {
        return loginState;
    }

    public void setLoginListener(LoginStateListener listener) {
        this.loginListener = listener;
    }

    public void clearLoginListener() {
        loginListener = null;
    }

    public interface LoginStateListener {
        void onLogin();
    }
}
