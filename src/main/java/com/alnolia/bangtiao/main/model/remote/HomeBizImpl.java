/*
 * Fetches each section of the home screen through the shared BangtiaoApi instance and hands the
 * raw response string to one registered HomeCallback. On success each load method forwards the
 * body unchanged. On error it logs the throwable's message and forwards an empty string, so
 * receivers see failure as empty input rather than as an exception. The listener is read when a
 * response arrives, not when the request starts, so clearing it drops results that are still
 * pending.
 */
package com.alnolia.bangtiao.main.model.remote;

import io.reactivex.functions.Consumer;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

/**
 * Module 主界面 -  首页
 */
public class HomeBizImpl implements IHomeBiz {
  /**
   * Log tag passed to Logger.error by every error handler in this class.
   */
  private final String tag = "IHomeBizImpl";
  /**
   * Single receiver for all six kinds of result; while it is null, every success and error handler
   * skips delivery.
   */
  private HomeCallback listener;

  public interface HomeCallback {
    /**
     * 获取首页cycle数据结果
     *
     * @param response remote data
     */
    void onHomeCycle(String response);

    /**
     * 获取首页导航栏数据
     *
     * @param response remote data
     */
    void onNavbar(String response);

    /**
     * 获取首页最火款数据
     *
     * @param response remote data
     */
    void onPopular(String response);

    /**
     * 获取首页推荐列表数据
     *
     * @param response remote data
     */
    void onHomeListFirstPage(String response);

    /**
     * 获取首页推荐列表数据
     *
     * @param response remote data
     */
    void onHomeListNextPage(String response);

    /**
     * wear 获取结果
     *
     * @param response remote data
     */
    void onWear(String response);
  }

  /**
   * Replaces any earlier listener. Passing null also stops delivery for requests already in
   * flight, because each handler checks the field only when its response comes back.
   */
  public void setListener(HomeCallback listener) {
    this.listener = listener;
  }

  @Override
  public void loadHomeCycle() {
    BangtiaoApi.getInstance().getBanners()
        .subscribe(new Consumer<String>() {
          @Override
          public void accept(final String result) throws Exception {
            if (listener != null) {
              listener.onHomeCycle(result);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Logger.error(tag, "getHomeCycle:" + throwable.getMessage());
            if (listener != null) {
              // An empty string stands for failure, so an onHomeCycle implementation has to treat
              // empty input as an error rather than as data.
              listener.onHomeCycle("");
            }
          }
        });
  }

  @Override
  public void loadNavbar() {
    BangtiaoApi.getInstance().getNavbar()
        .subscribe(new Consumer<String>() {
          @Override
          public void accept(final String result) throws Exception {
            if (listener != null) {
              listener.onNavbar(result);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Logger.error(tag, "getNavbar:" + throwable.getMessage());
            if (listener != null) {
              listener.onNavbar("");
            }
          }
        });
  }

  @Override
  public void loadPopular(int maxId) {
    // maxId goes to getNavbarSorted unchanged; this class keeps no paging state of its own.
    BangtiaoApi.getInstance().getNavbarSorted(maxId)
        .subscribe(new Consumer<String>() {
          @Override
          public void accept(final String result) throws Exception {
            if (listener != null) {
              listener.onPopular(result);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Logger.error(tag, "getPopular:" + throwable.getMessage());
            if (listener != null) {
              listener.onPopular("");
            }
          }
        });
  }

  @Override
  public void loadHomeList(final int page) {
    BangtiaoApi.getInstance().getRecommend(page)
        .subscribe(new Consumer<String>() {
          @Override
          public void accept(final String result) throws Exception {
            if (listener != null) {
              // The page captured at request time picks the callback. Page 1 goes to
              // onHomeListFirstPage, and any other value, including 0 or a negative number, goes
              // to onHomeListNextPage; for example, loadHomeList(3) ends in onHomeListNextPage.
              if (page == 1) {
                listener.onHomeListFirstPage(result);
              } else {
                listener.onHomeListNextPage(result);
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Logger.error(tag, "getHomeList:" + throwable.getMessage());
            if (listener != null) {
              // Failures are split by the same page rule as successes, so the receiver can tell a
              // failed first page from a failed later page.
              if (page == 1) {
                listener.onHomeListFirstPage("");
              } else {
                listener.onHomeListNextPage("");
              }
            }
          }
        });
  }

  @Override
  public void loadWear(int maxId, int org) {
    BangtiaoApi.getInstance().getDailies(maxId, org)
        .subscribe(new Consumer<String>() {
          @Override
          public void accept(String s) throws Exception {
            if (listener != null) {
              listener.onWear(s);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Logger.error(tag, "getWear,error:" + throwable.getMessage());
            if (listener != null) {
              listener.onWear("");
            }
          }
        });
  }
}
