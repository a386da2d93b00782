/*
 * Drives the stylist screen. It registers itself as StylistBizImpl's callback, parses each raw
 * JSON string with GsonUtil and tells the ChooseView what to show. Loading is chained: the
 * last-order callback, whatever its outcome, starts the first stylist page and then the banner
 * request. currentPage is advanced by loadStylists before each request, reset from the server's
 * current_page on success, and rolled back when a load-more fails. destroy must be the last call.
 */
package com.alnolia.bangtiao.main.presenter;

import android.text.TextUtils;

import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.data.entity.common.ResponseListWrapper;
import com.alnolia.bangtiao.main.model.remote.StylistBiz;
import com.alnolia.bangtiao.main.model.remote.StylistBizImpl;
import com.alnolia.bangtiao.main.model.remote.StylistBizImpl.StylistCallback;
import com.alnolia.bangtiao.main.view.ChooseView;
import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistListEntity;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;
import com.alnolia.common.widget.cycleview.CycleEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StylistPresenter implements StylistCallback {
  private ChooseView view;
  private StylistBiz model;

  /**
   * Page last requested; it becomes 1 on a first-page load and is synced to the server's
   * current_page after each successful response.
   */
  private int currentPage;

  public StylistPresenter(ChooseView view) {
    this.view = view;
    model = new StylistBizImpl();
    // The cast is needed because setListener exists only on StylistBizImpl, not on the StylistBiz
    // interface.
    StylistBizImpl impl = (StylistBizImpl) model;
    impl.setListener(this);
  }

  public void destroy() {
    ((StylistBizImpl) model).setListener(null);
    model = null;
    view = null;
  }

  public void loadLastOrder() {
    model.loadLastOrder();
  }

  public void loadStylists(boolean firstPage) {
    // Example: with currentPage 2, firstPage false requests page 3. firstPage true always requests
    // page 1, whatever was loaded before.
    if (firstPage) {
      currentPage = 1;
    } else {
      currentPage++;
    }
    model.loadStylistList(currentPage);
  }

  public void loadBanner() {
    model.loadActivityBanner();
  }

  @Override
  public void onLastOrder(String result) {
    if (TextUtils.isEmpty(result)) {
      // 拉取最后一条订单失败
      view.showStylist(false, null);
    } else {
      ResponseEntity remoteResult = GsonUtil.fromJson(result, ResponseEntity.class);
      if (remoteResult.isFail()) {
        // 拉取最后一条订单失败
        view.showStylist(false, null);
      } else {
        try {
          JSONObject jObj = new JSONObject(remoteResult.getStringData());
          // A missing designer key throws JSONException, which is shown the same way as a failed
          // request.
          StylistEntity lastStylist = GsonUtil.fromJson(jObj.getString("designer"), StylistEntity.class);
          if (lastStylist == null) {
            // 没有最后一条订单
            view.showStylist(false, null);
          } else {
            // 展示最后一条订单
            view.showStylist(true, lastStylist);
          }
        } catch (JSONException e) {
          // 拉取最后一条订单失败
          view.showStylist(false, null);
        }
      }
    }

    // 加载第一页发型师
    loadStylists(true);
    // 加载banner
    loadBanner();
  }

  @Override
  public void onActivityBanner(String result) {
    // An empty result means the request itself failed, so the message shown depends on whether the
    // device has a network connection.
    if (TextUtils.isEmpty(result)) {
      // 拉取banner失败
      view.showCycles(false, null, NetworkUtils.isNetworkAvailable() ?
          "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
    } else {
      ResponseEntity remoteResult = GsonUtil.fromJson(result, ResponseEntity.class);
      if (remoteResult.isFail()) {
        // 拉取banner失败
        view.showCycles(false, null, remoteResult.getMessage());
      } else {
        ResponseListWrapper<CycleEntity> bannerData = GsonUtil.fromJson(remoteResult.getStringData(),
            new TypeToken<ResponseListWrapper<CycleEntity>>() {
            }.getType());
        if (bannerData.hasData()) {
          view.showCycles(true, bannerData.items, "");
        } else {
          view.showCycles(false, null, "");
        }
      }
    }
  }

  @Override
  public void onStylistsRefreshed(String result) {
    if (TextUtils.isEmpty(result)) {
      // 加载第一页发型师失败
      view.showError(true, "哎呀，网络出现异常了~");
    } else {
      ResponseEntity remoteResult = GsonUtil.fromJson(result, ResponseEntity.class);
      if (remoteResult.isFail()) {
        // 加载第一页发型师失败
        view.showError(true, remoteResult.getMessage());
      } else {
        ResponseListWrapper<StylistListEntity> resultData = GsonUtil.fromJson(remoteResult.getStringData(),
            new TypeToken<ResponseListWrapper<StylistListEntity>>() {
            }.getType());
        // The server's page number replaces the local count, so later load-more requests continue
        // from it.
        currentPage = resultData.current_page;
        // An empty first page calls showEmpty without calling finishLoading.
        if (resultData.hasData()) {
          view.finishLoading(true, resultData.hasMore());
          view.showStylists(resultData.items);
        } else {
          // An empty first page shows the empty state.
          view.showEmpty();
        }
      }
    }
  }

  @Override
  public void onStylistsLoadedMore(String result) {
    // Each failure branch decrements currentPage to undo the increment from loadStylists. For
    // example, 2 becomes 3 for the request, the request fails, and the count goes back to 2, so
    // the next load-more asks for page 3 again.
    if (TextUtils.isEmpty(result)) {
      // 加载更多发型师失败
      currentPage--;
      view.showError(false, "哎呀，网络出现异常了~");
    } else {
      ResponseEntity remoteResult = GsonUtil.fromJson(result, ResponseEntity.class);
      if (remoteResult.isFail()) {
        // 加载更多发型师失败
        currentPage--;
        view.showError(false, remoteResult.getMessage());
      } else {
        ResponseListWrapper<StylistListEntity> resultData = GsonUtil.fromJson(remoteResult.getStringData(),
            new TypeToken<ResponseListWrapper<StylistListEntity>>() {
            }.getType());
        currentPage = resultData.current_page;
        // A null items list becomes an empty one, so appendStylists always gets a list and
        // finishLoading still ends the load-more state.
        if (resultData.items == null) {
          resultData.items = new ArrayList<>();
        }
        view.finishLoading(false, resultData.hasMore());
        view.appendStylists(resultData.items);
      }
    }
  }
}
