package com.alnolia.bangtiao.main.model.remote;

/**
 * Results arrive through UserInfoBizImpl.UserInfoCallback.
 */
public interface UserInfoBiz {
  /**
   * 加载 用户信息数据
   *
   * @param userId 个人ID
   */
  void loadUserInfo(int userId);

  /**
   * 下拉刷新
   *
   * @param userId 个人ID
   */
  void refreshUserInfo(int userId);
}
