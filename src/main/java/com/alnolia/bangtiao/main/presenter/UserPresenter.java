/*
 * Loads and refreshes the profile of the logged-in user and passes it to a UserView. The first
 * loadUser call asks the server. Later calls use the profile cached in BtUserManager, or ask again
 * when the cache is empty. onUserInfo stores the response, binds the push account to the user id
 * and shows the profile. refreshUser works only after a first request, and it sets BtUserManager's
 * login state to false before fetching. onUserInfoRefreshed sets the state back to true if the
 * refresh fails or returns empty.
 */
package com.alnolia.bangtiao.main.presenter;

import android.text.TextUtils;

import com.alnolia.base.app.UserSessionManager;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.main.model.remote.UserInfoBiz;
import com.alnolia.bangtiao.main.model.remote.UserInfoBizImpl;
import com.alnolia.bangtiao.main.view.UserView;
import com.alnolia.bangtiao.user.BtUserManager;
import com.alnolia.bangtiao.user.login.model.entity.BtUserEntity;
import com.alnolia.bangtiao.util.push.PushBindManager;
import com.alnolia.common.network.GsonUtil;

public class UserPresenter implements UserInfoBizImpl.UserInfoCallback {

    private UserView view;
    private UserInfoBiz model;
    /**
     * Becomes true after the first server request. Until then refreshUser does nothing and
     * loadUser skips the cache.
     */
    private boolean userRequested;
    
    public UserPresenter(UserView view) {
        this.view = view;
        model = new UserInfoBizImpl();
        ((UserInfoBizImpl) model).setListener(this);
    }

    public void detach() {
        ((UserInfoBizImpl) model).setListener(null);
        model = null;
        view = null;
    }

    /**
     * Without a saved session, this method neither asks the server nor notifies the view.
     */
    public void loadUser() {
        if (UserSessionManager.getInstance().hasSavedUser()) {
            if (userRequested) {
                BtUserEntity entity = BtUserManager.getInstance().getUser();
                // A cached profile with id 0 counts as missing. The view shows the session user
                // while the profile is fetched again.
                if (entity == null || entity.id == 0) {
                    view.onUserLoaded(UserSessionManager.getInstance().getCurrentUser());
                    model.loadUserInfo(UserSessionManager.getInstance().getCurrentUser().getUserId());
                } else {
                    view.onBtUserLoaded(entity);
                }
            } else {
                model.loadUserInfo(UserSessionManager.getInstance().getCurrentUser().getUserId());
                userRequested = true;
            }
        }
    }

    @Override
    public void onUserInfo(String json) {
        // Empty or failed responses are dropped without telling the view.
        if (!TextUtils.isEmpty(json)) {
            ResponseEntity res = GsonUtil.fromJson(json, ResponseEntity.class);
            if (res.isSuccess()) {
                BtUserManager.getInstance().saveUserJson(res.getStringData());
                BtUserEntity entity = BtUserManager.getInstance().getUser();
                // Binds the push account to the id of the profile that was just saved.
                PushBindManager.getInstance().bindAccount(entity.id);
                view.onBtUserLoaded(entity);
            }
        }
    }

    public void refreshUser() {
        if (userRequested) {
            BtUserManager.getInstance().setLoginState(false);
            if (UserSessionManager.getInstance().hasSavedUser()) {
                model.refreshUserInfo(UserSessionManager.getInstance().getCurrentUser().getUserId());
            } else {
                // With no session, the view receives a null profile.
                view.onBtUserLoaded((BtUserEntity) null);
            }
        }
    }

    @Override
    public void onUserInfoRefreshed(String json) {
        // An empty response and a failed response both set the login state back to true, which
        // undoes the false set in refreshUser.
        if (TextUtils.isEmpty(json)) {
            BtUserManager.getInstance().setLoginState(true);
        } else {
            ResponseEntity res = GsonUtil.fromJson(json, ResponseEntity.class);
            if (res.isSuccess()) {
                BtUserManager.getInstance().saveUserJson(res.getStringData());
                BtUserManager.getInstance().setLoginState(false);
                BtUserEntity entity = BtUserManager.getInstance().getUser();
                view.onBtUserLoaded(entity);
            } else {
                BtUserManager.getInstance().setLoginState(true);
            }
        }
    }
}
