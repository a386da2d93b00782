package com.alnolia.bangtiao.main.model.remote;

/**
 * Results arrive through StylistBizImpl.StylistCallback.
 */
public interface StylistBiz {
  /**
   * 获取最后一次订单
   */
  void loadLastOrder();

  /**
   * 获取发型师列表
   *
   * @param page 分页: 页数
   */
  void loadStylistList(int page);

  /**
   * 获取活动 banner
   */
  void loadActivityBanner();
}
