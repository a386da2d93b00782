/*
 * Drives profile completion through two chained requests. updateProfile checks the nickname and
 * local image path, remembers the nickname and uploads the file. onAvatarUploaded pulls the
 * returned url and sends it with that nickname through updateInfo, and onInfoUpdated reports the
 * final outcome. A failure at any step ends in view.onProfileResult(false, message), so the view
 * hears back whether a step fails or all succeed.
 */
package com.alnolia.bangtiao.user.register.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.user.register.model.api.RegisterApi;
import com.alnolia.bangtiao.user.register.model.api.RegisterApiClient;
import com.alnolia.bangtiao.user.register.view.RegisterView;
import com.alnolia.common.util.AppContext;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.util.PermissionHelper;
import com.alnolia.common.network.GsonUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter implements RegisterApiClient.RegisterApiCallback {
    /**
     * Always the concrete RegisterApiClient; the casts in the constructor and in detach depend on
     * that.
     */
    private RegisterApi api;
    private RegisterView view;

    /**
     * Saved by updateProfile and read after the upload returns, linking the two requests.
     */
    private String nickname;
    /**
     * Never reassigned here; passed as is to uploadAvatar.
     */
    private int avatarType = 1;

    public RegisterPresenter(RegisterView view) {
        this.view = view;
        api = new RegisterApiClient();
        ((RegisterApiClient) api).setCallback(this);
    }

    /**
     * Clearing the client's callback first means late responses are dropped rather than reaching
     * the nulled view; no other method may be called afterwards.
     */
    public void detach() {
        ((RegisterApiClient) api).setCallback(null);
        api = null;
        view = null;
    }

    public void requestPermissions(Activity activity, String[] permissions) {
        PermissionHelper.request(activity, 100, permissions, new PermissionHelper
                .PermissionCallback() {
            @Override
            public void onGranted() {
                if (view != null) {
                    view.onPermissionChecked(true, null);
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions) {
                if (view != null) {
                    view.onPermissionChecked(false, deniedPermissions);
                }
            }
        });
    }

    @Override
    public void onAvatarUploaded(String jsonStr) {
        // Empty means the client's error path; the message chosen depends on whether the network
        // is available at this moment.
        if (TextUtils.isEmpty(jsonStr)) {
            view.onProfileResult(false, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" :
                    "网络未连接，请检查网络设置");
            return;
        }
        ResponseEntity respEntity = GsonUtil.fromJson(jsonStr, ResponseEntity.class);
        if (respEntity.isFail()) {
            view.onProfileResult(false, respEntity.getMessage());
            return;
        }
        try {
            JSONObject object = new JSONObject(respEntity.getStringData());
            String url = object.getString("url");
            // Any url starting with http, https included, is accepted; a relative path such as
            // /a.png is reported as an error.
            if (!url.startsWith("http")) {
                view.onProfileResult(false, "哎呀，网络出现异常了~");
            } else {
                api.updateInfo(nickname, url);
            }
        } catch (JSONException e) {
            view.onProfileResult(false, "哎呀，网络出现异常了~");
        }
    }

    public void updateProfile(String nickname, String picUrl) {
        if (TextUtils.isEmpty(nickname)) {
            view.onProfileResult(false, AppContext.getContext().getResources().getString(R.string.nickname_null));
        } else if (TextUtils.isEmpty(picUrl)) {
            view.onProfileResult(false, AppContext.getContext().getResources().getString(R.string.photo_get_error));
        } else {
            File file = new File(picUrl);
            if (!file.exists()) {
                view.onProfileResult(false, AppContext.getContext().getResources().getString(R.string.photo_get_error));
            } else {
                this.nickname = nickname;
                api.uploadAvatar(file, avatarType);
            }
        }
    }

    @Override
    public void onInfoUpdated(String result) {
        if (TextUtils.isEmpty(result)) {
            view.onProfileResult(false, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" :
                    "网络未连接，请检查网络设置");
            return;
        }
        ResponseEntity respEntity = GsonUtil.fromJson(result, ResponseEntity.class);
        view.onProfileResult(respEntity.isSuccess(), respEntity.getMessage());
    }
}
