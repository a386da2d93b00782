/*
 * Bridges BangtiaoApi's reactive upload and profile-update calls to a single RegisterApiCallback.
 * Each call subscribes at once. Success passes the raw response string on, while an error is
 * logged and reported as an empty string, so the callback uses emptiness to detect failure. With a
 * null callback, results go nowhere, which is how the presenter detaches.
 */
package com.alnolia.bangtiao.user.register.model.api;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

import java.io.File;

/**
 * 注册请求客户端
 */

public class RegisterApiClient implements RegisterApi {
    private final String TAG = RegisterApiClient.class.getSimpleName();

    private RegisterApiCallback callback;

    public interface RegisterApiCallback {
        void onAvatarUploaded(String jsonStr);

        void onInfoUpdated(String result);
    }

    public void setCallback(RegisterApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void uploadAvatar(File file, int genderType) {
        BangtiaoApi.getInstance().uploadFile(file, genderType).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                if (callback != null) {
                    callback.onAvatarUploaded(result);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.log(TAG, "updateAvatarError:" + throwable.getMessage());
                if (callback != null) {
                    // The empty string is the failure signal that
                    // RegisterPresenter.onAvatarUploaded checks with TextUtils.isEmpty.
                    callback.onAvatarUploaded("");
                }
            }
        });
    }

    @Override
    public void updateInfo(String nickname, String avatarUrl) {
        // Only the nickname and avatar URL come from the caller; the other two arguments are fixed
        // at 0 and null.
        BangtiaoApi.getInstance().updateUser(nickname, avatarUrl, 0, null).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                if (callback != null) {
                    callback.onInfoUpdated(result);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.log(TAG, "updateInfoError:" + throwable.getMessage());
                if (callback != null) {
                    callback.onInfoUpdated("");
                }
            }
        });
    }
}
