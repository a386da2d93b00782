package com.alnolia.bangtiao.main.model.remote;

import b.a.f.g;

import com.alnolia.bangtiao.data.BangtiaoApi;
import com.alnolia.common.util.Logger;

/**
 * Module 主界面 -  首页
 */
public class HomeBizImpl implements IHomeBiz {
  /**
   * Log tag shared by all requests in this class.
   */
  private final String tag = "IHomeBizImpl";
  /**
   * May be null. Every callback checks it first, so results arriving after the listener is cleared
   * are discarded.
   */
  private HomeCallback listener;

  /**
   * Every method receives the raw response body on success, or "" when the request failed.
   * Receivers must treat an empty string as an error.
   */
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

  public void setListener(HomeCallback listener) {
    this.listener = listener;
  }

  @Override
  public void loadHomeCycle() {
    BangtiaoApi.getInstance().getBanners()
        .b(new g<String>() {
          @Override
          public void a(final String result) throws Exception {
            if (listener != null) {
              listener.onHomeCycle(result);
            }
          }
        }, new g<Throwable>() {
          @Override
          public void a(Throwable throwable) throws Exception {
            Logger.e(tag, "getHomeCycle:" + throwable.getMessage());
            if (listener != null) {
              listener.onHomeCycle("");
            }
          }
        });
  }

  @Override
  public void loadNavbar() {
    BangtiaoApi.getInstance().getNavbar()
        .b(new g<String>() {
          @Override
          public void a(final String result) throws Exception {
            if (listener != null) {
              listener.onNavbar(result);
            }
          }
        }, new g<Throwable>() {
          @Override
          public void a(Throwable throwable) throws Exception {
            Logger.e(tag, "getNavbar:" + throwable.getMessage());
            if (listener != null) {
              listener.onNavbar("");
            }
          }
        });
  }

  @Override
  public void loadPopular(int maxId) {
    // maxId is passed straight through to the API as the paging cursor.
    BangtiaoApi.getInstance().getSortedGoods(maxId)
        .b(new g<String>() {
          @Override
          public void a(final String result) throws Exception {
            if (listener != null) {
              listener.onPopular(result);
            }
          }
        }, new g<Throwable>() {
          @Override
          public void a(Throwable throwable) throws Exception {
            Logger.e(tag, "getPopular:" + throwable.getMessage());
            if (listener != null) {
              listener.onPopular("");
            }
          }
        });
  }

  @Override
  public void loadHomeList(final int page) {
    BangtiaoApi.getInstance().getRecommend(page)
        .b(new g<String>() {
          @Override
          public void a(final String result) throws Exception {
            if (listener != null) {
              if (page == 1) {
                listener.onHomeListFirstPage(result);
              } else {
                listener.onHomeListNextPage(result);
              }
            }
          }
        }, new g<Throwable>() {
          @Override
          public void a(Throwable throwable) throws Exception {
            Logger.e(tag, "getHomeList:" + throwable.getMessage());
            if (listener != null) {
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
    // maxId and org are forwarded as given. The result arrives through onWear.
    BangtiaoApi.getInstance().getDailies(maxId, org)
        .b(new g<String>() {
          @Override
          public void a(String s) throws Exception {
            if (listener != null) {
              listener.onWear(s);
            }
          }
        }, new g<Throwable>() {
          @Override
          public void a(Throwable throwable) throws Exception {
            Logger.e(tag, "getWear,error:" + throwable.getMessage());
            if (listener != null) {
              listener.onWear("");
            }
          }
        });
  }
}
