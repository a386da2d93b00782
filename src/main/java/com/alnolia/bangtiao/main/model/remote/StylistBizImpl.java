/*
 * Requests the stylist screen's data through BangtiaoApi (the last paid order, a page of selected
 * designers and the help banners) and delivers each raw response string to a registered
 * StylistCallback. Errors are logged and turned into an empty string sent to the same callback
 * method, so a receiver has to check for empty input. The listener is looked up when a response
 * arrives, so setListener(null) drops results still in flight.
 */
package com.alnolia.bangtiao.main.model.remote;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

/**
 * Module 主界面 - 发型师
 */
public class StylistBizImpl implements StylistBiz {
  /**
   * Simple class name, used as the Logger tag in every error handler.
   */
  private final String tag = StylistBizImpl.class.getSimpleName();
  /**
   * Null until setListener is called; while it is null, every result and failure is discarded.
   */
  private StylistCallback listener;

  public interface StylistCallback {
    /**
     * 获取最后一次订单数据结果
     *
     * @param response remote data
     */
    void onLastOrder(String response);

    /**
     * 获取活动banner数据结果
     *
     * @param response remote data
     */
    void onActivityBanner(String response);

    /**
     * 获取发型师列表数据结果
     *
     * @param response remote data
     */
    void onStylistsRefreshed(String response);

    /**
     * 获取发型师列表下一页数据结果
     *
     * @param response remote data
     */
    void onStylistsLoadedMore(String response);
  }

  public void setListener(StylistCallback listener) {
    this.listener = listener;
  }

  @Override
  public void loadLastOrder() {
    BangtiaoApi.getInstance().getPaidLastOrder()
        .subscribe(new Consumer<String>() {
          @Override
          public void accept(final String response) throws Exception {
            if (listener != null) {
              listener.onLastOrder(response);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Logger.error(tag, "getLastOrderData,error:" + throwable.getMessage());
            if (listener != null) {
              listener.onLastOrder("");
            }
          }
        });
  }

  @Override
  public void loadStylistList(final int page) {
    BangtiaoApi.getInstance().getSelectedDesignersPage(page)
        .subscribe(new Consumer<String>() {
          @Override
          public void accept(final String response) throws Exception {
            if (listener != null) {
              // Page 1 is reported as a refresh and any other page as load-more, using the page
              // value captured when the request was made; for example, loadStylistList(2) ends in
              // onStylistsLoadedMore.
              if (page == 1) {
                listener.onStylistsRefreshed(response);
              } else {
                listener.onStylistsLoadedMore(response);
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Logger.error(tag, "getStylistList:" + throwable.getMessage());
            if (listener != null) {
              // Failures follow the same split, so the receiver knows whether the first page or a
              // later page failed.
              if (page == 1) {
                listener.onStylistsRefreshed("");
              } else {
                listener.onStylistsLoadedMore("");
              }
            }
          }
        });
  }

  @Override
  public void loadActivityBanner() {
    BangtiaoApi.getInstance().getHelpBanners()
        .subscribe(new Consumer<String>() {
          @Override
          public void accept(final String response) throws Exception {
            if (listener != null) {
              listener.onActivityBanner(response);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Logger.error(tag, "getActivityBanner:" + throwable.getMessage());
            if (listener != null) {
              listener.onActivityBanner("");
            }
          }
        });
  }
}
