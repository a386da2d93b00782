/*
 * Connects the order details screen to OrderDetailRemoteModel. The public load and cancel methods
 * start requests, and the callback methods parse the raw replies with GsonUtil and update the
 * OrderDetailsView. An empty reply is treated as failure. It is shown as a network message or a
 * generic retry message, depending on NetworkUtils.isNetworkAvailable(). destroy must be the last
 * call, because it nulls the model and the view.
 */
package com.alnolia.bangtiao.user.user.presenter;

import android.text.TextUtils;

import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.user.BtUserManager;
import com.alnolia.bangtiao.user.user.model.remote.OrderDetailModel;
import com.alnolia.bangtiao.user.user.model.remote.OrderDetailRemoteModel;
import com.alnolia.bangtiao.user.user.model.entity.CopywritingEntity;
import com.alnolia.bangtiao.user.user.model.entity.OrderDetailsEntity;
import com.alnolia.bangtiao.user.user.view.OrderDetailsView;
import com.alnolia.common.util.NetworkUtils;
import com.alnolia.common.network.GsonUtil;

/**
 * 订单详情Presenter
 */

public class OrderDetailPresenter implements OrderDetailRemoteModel.OrderDetailCallback {

    /**
     * Set to null by destroy; replies reach it only while the model's callback is still this
     * presenter.
     */
    private OrderDetailsView view;
    private OrderDetailModel model;

    /**
     * Registers itself as the model's callback at once, so the reply to any request is delivered
     * here.
     */
    public OrderDetailPresenter(OrderDetailsView view) {
        this.view = view;
        model = new OrderDetailRemoteModel();
        ((OrderDetailRemoteModel) model).setCallback(this);
    }

    /**
     * The model's callback is cleared first so that late replies never reach the view after it is
     * nulled; any load call made after this hits a null model.
     */
    public void destroy() {
        ((OrderDetailRemoteModel) model).setCallback(null);
        model = null;
        view = null;
    }

    public void loadOrderDetail(int id) {
        model.getOrderDetail(id);
    }

    /**
     * 获取订单进度
     *
     * @param id 订单id
     */
    public void cancelOrder(int id) {
        model.cancelOrder(id);
    }

    /**
     *  获取文案
     */
    public void loadCopywriting() {
        model.getCopywriting();
    }


    @Override
    public void onOrderDetailLoaded(String response) {
        if (TextUtils.isEmpty(response)) {
            // When offline, the network-settings message is shown ("network not connected");
            // otherwise a generic "something went wrong, retry later" message.
            view.showMessage(NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            OrderDetailsEntity entity = GsonUtil.fromJson(response, OrderDetailsEntity.class);
            // A parsed but failed response shows the server's message and leaves the loading state
            // as it is; hideLoading runs only on success.
            if (entity.isFail()) {
                view.showMessage(entity.getMessage());
            } else {
                view.hideLoading();
                view.showOrderDetails(entity);
            }
        }
    }

    @Override
    public void onOrderCancelled(String response) {

        if (TextUtils.isEmpty(response)) {
            view.showResult(false, NetworkUtils.isNetworkAvailable() ? "出了点问题，请稍后重试" : "网络未连接，请检查网络设置");
        } else {
            ResponseEntity entity = GsonUtil.fromJson(response, ResponseEntity.class);
            // Code 0 is the only success value; any other code shows the server message with a
            // false result.
            if(entity.getCode() == 0){
                view.showResult(true,null);
                BtUserManager.getInstance().setLoginState(true);
            }else {
                view.showResult(false,entity.getMessage());
            }
        }

    }

    @Override
    public void onCopywritingLoaded(String response) {

        // Empty replies and replies with a non-zero code are dropped without any message to the
        // view.
        if (!TextUtils.isEmpty(response)) {
            CopywritingEntity copywritingEntity = GsonUtil.fromJson(response,CopywritingEntity.class);
                if (copywritingEntity.getCode() == 0){
                    view.showCopywriting(copywritingEntity);
                }
            }
        }

}
