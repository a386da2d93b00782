/*
 * Loads, edits and stores the signed-in user's profile through UserInfoRemoteModel, which answers
 * with raw JSON strings to the callback methods here. Each callback treats an empty string as a
 * network problem, then checks a ResponseEntity before reading its data payload and reporting to
 * BtUserView. The last loaded profile is kept so isUserChanged can compare it with a saved copy.
 * Avatar and profile edits are checked locally before any request is sent.
 */
package com.alnolia.bangtiao.user.user.presenter;

import android.text.TextUtils;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.user.BtUserManager;
import com.alnolia.bangtiao.user.login.model.entity.BtUserEntity;
import com.alnolia.bangtiao.user.user.model.remote.UserInfoModel;
import com.alnolia.bangtiao.user.user.model.remote.UserInfoRemoteModel;
import com.alnolia.bangtiao.user.user.view.BtUserView;
import com.alnolia.base.app.UserSessionManager;
import com.alnolia.common.util.AppContext;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPresenter implements UserInfoRemoteModel.UserInfoCallback {

    private BtUserView view;
    private UserInfoModel model;
    private BtUserEntity userEntity;
    /**
     * Passed unchanged with every avatar upload.
     */
    private int uploadMode = 1;

    public UserInfoPresenter(BtUserView view) {
        this.view = view;
        model = new UserInfoRemoteModel();
        ((UserInfoRemoteModel) model).setCallback(this);
    }

    public void detachView() {
        ((UserInfoRemoteModel) model).setCallback(null);
        model = null;
        view = null;
    }

    /**
     * Without a saved user no request is made and the view receives no callback.
     */
    public void loadUserInfo() {
        if (UserSessionManager.getInstance().hasSavedUser()) {
            model.getUserInfo(UserSessionManager.getInstance().getCurrentUser().getUserId());
        }
    }

    @Override
    public void onUserInfoLoaded(String result) {
        if (TextUtils.isEmpty(result)) {
            view.showMessage(NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity entity = GsonUtil.fromJson(result, ResponseEntity.class);
            if (entity.isFail()) {
                view.showMessage(entity.getMessage());
            } else {
                // Stored for isUserChanged; it stays null until a load succeeds.
                userEntity = GsonUtil.fromJson(entity.getStringData(), BtUserEntity.class);
                BtUserEntity userEntity = GsonUtil.fromJson(entity.getStringData(), BtUserEntity.class);
                view.showContent();
                view.showUserInfo(userEntity);
            }
        }
    }

    /**
     * False when either side is null, so no change is reported before the first successful load;
     * otherwise the result depends on BtUserEntity.equals.
     */
    public boolean isUserChanged(BtUserEntity saved) {
        return userEntity != null && saved != null && !userEntity.equals(saved);
    }

    /**
     * An empty path and a path to a missing file both give the same photo error, and no upload
     * starts.
     */
    public void uploadAvatar(String realPath) {
        if (TextUtils.isEmpty(realPath)) {
            view.showResultDetail(false, AppContext.getContext().getResources().getString(R.string.photo_get_error), "");
        } else {
            File file = new File(realPath);
            if (!file.exists()) {
                view.showResultDetail(false, AppContext.getContext().getResources().getString(R.string.photo_get_error), "");
            } else {
                model.updateAvatar(file, uploadMode);
            }
        }
    }


    @Override
    public void onAvatarUpdated(String result) {
        if (TextUtils.isEmpty(result)) {
            view.showMessage(NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity entity = GsonUtil.fromJson(result, ResponseEntity.class);
            if (entity.isFail()) {
                view.showMessage(entity.getMessage());
            } else {
                try {
                    JSONObject object = new JSONObject(entity.getStringData());
                    String url = object.getString("url");
                    // A url that does not start with http, such as /img/a.png, is reported as a
                    // failure; a missing url key throws and shows the generic error text.
                    if (!url.startsWith("http")) {
                        view.showResultDetail(false, "哎呀，网络出现异常了~", "");
                    } else {
                        // Otherwise the response's own success flag and message are passed on with
                        // the url.
                        view.showResultDetail(entity.isSuccess(), entity.getMessage(), url);
                    }
                } catch (JSONException e) {
                    view.showMessage("哎呀，网络出现异常了~");
                }
            }
        }
    }

    public void updateUserInfo(String nickname, String about, int sex, String birthday) {
        // Only the nickname is checked; an empty about or birthday is sent as given.
        if (TextUtils.isEmpty(nickname)) {
            view.showResult(false, AppContext.getContext().getResources().getString(R.string.nickname_null));
        } else {
            model.updateInfo(nickname, about, sex, birthday);
        }
    }

    @Override
    public void onInfoUpdated(String result) {
        if (TextUtils.isEmpty(result)) {
            view.showResult(false, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity entity = GsonUtil.fromJson(result, ResponseEntity.class);
            // The server's success flag and message go straight to the view.
            view.showResult(entity.isSuccess(), entity.getMessage());
        }
    }

    public void saveUser(BtUserEntity user) {
        // A null user is ignored; otherwise BtUserManager stores it.
        if (user != null) {
            BtUserManager.getInstance().saveUser(user);
        }
    }

}
