/*
 * Loads a user's profile through BangtiaoApi.getUserInfo and passes the raw response string to a
 * registered UserInfoCallback; failures are logged and reported as an empty string. Both public
 * methods send the same request and differ only in which callback receives the result, which lets
 * the receiver tell a first load from a pull-to-refresh.
 */
package com.alnolia.bangtiao.main.model.remote;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

public class UserInfoBizImpl implements UserInfoBiz {
  private final String tag = UserInfoBizImpl.class.getSimpleName();
  /**
   * Read when the response arrives; while it is null, the result is dropped.
   */
  private UserInfoCallback listener;

  public interface UserInfoCallback {
    /**
     * 用户信息 请求结果
     *
     * @param response 返回 初次加载数据
     */
    void onUserInfo(String response);

    /**
     * 下拉刷新 用户信息 请求结果
     *
     * @param response 返回值
     */
    void onUserInfoRefreshed(String response);
  }

  public void setListener(UserInfoCallback listener) {
    this.listener = listener;
  }

  @Override
  public void loadUserInfo(int userId) {
    BangtiaoApi.getInstance().getUserInfo(userId)
        .subscribe(new Consumer<String>() {
          @Override
          public void accept(final String response) throws Exception {
            if (listener != null) {
              listener.onUserInfo(response);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Logger.error(tag, "getUserInfo,error:" + throwable.getMessage());
            if (listener != null) {
              listener.onUserInfo("");
            }
          }
        });
  }

  @Override
  public void refreshUserInfo(int userId) {
    // Same request as loadUserInfo; only the callback target, onUserInfoRefreshed, differs.
    BangtiaoApi.getInstance().getUserInfo(userId)
        .subscribe(new Consumer<String>() {
          @Override
          public void accept(final String response) throws Exception {
            if (listener != null) {
              listener.onUserInfoRefreshed(response);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Logger.error(tag, "refreshUserInfo,error:" + throwable.getMessage());
            if (listener != null) {
              // An empty string marks a failed refresh, matching the convention in loadUserInfo.
              listener.onUserInfoRefreshed("");
            }
          }
        });
  }
}
