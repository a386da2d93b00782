/*
 * Fetches user info, uploads an avatar file and updates profile fields through BangtiaoApi,
 * passing each raw reply to the single UserInfoCallback. Each request maps to one callback method.
 * That method receives the body on success, or an empty string after the error has been logged.
 * Apart from the callback the class holds no state, so the requests are independent of each other.
 */
package com.alnolia.bangtiao.user.user.model.remote;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

import java.io.File;

import io.reactivex.functions.Consumer;

/**
 * 用户信息
 *
 */

public class UserInfoRemoteModel implements UserInfoModel {

    /**
     * May be null; each handler tests it before delivering.
     */
    private UserInfoCallback callback;
    private final String tag = UserInfoRemoteModel.class.getSimpleName();

    public interface UserInfoCallback {

        void onUserInfoLoaded(String response);

        void onAvatarUpdated(String response);

        void onInfoUpdated(String response);
    }

    /**
     * A later call replaces the receiver, including for replies still pending.
     */
    public void setCallback(UserInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void getUserInfo(int id) {

        BangtiaoApi.getInstance()
                .getUserInfo(id).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (callback != null) {
                    callback.onUserInfoLoaded(s);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(tag, "getUserInfo,Error:" + throwable.getMessage());
                if (callback != null) {
                    callback.onUserInfoLoaded("");
                }
            }
        });

    }

    @Override
    public void updateAvatar(File file, int type) {
        // The file and type go straight to uploadFile; the reply lands in onAvatarUpdated.
        BangtiaoApi.getInstance().uploadFile(file, type).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (callback != null) {
                    callback.onAvatarUpdated(s);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(tag, "updateAvatarError:" + throwable.getMessage());
                if (callback != null) {
                    // An empty string tells the receiver the upload failed.
                    callback.onAvatarUpdated("");
                }
            }
        });
    }

    @Override
    public void updateInfo(String nickname, String signature, int sex, String birthday) {

        // The four profile values go unchanged to updateUser; the reply reaches onInfoUpdated.
        BangtiaoApi.getInstance().updateUser(nickname, signature, sex, birthday).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (callback != null) {
                    callback.onInfoUpdated(s);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(tag, "updateInfoError:" + throwable.getMessage());
                if (callback != null) {
                    // An empty reply marks failure.
                    callback.onInfoUpdated("");
                }
            }
        });

    }
}
