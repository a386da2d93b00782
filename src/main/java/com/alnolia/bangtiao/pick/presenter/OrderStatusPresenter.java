/*
 * Polls an order's payment state, and also loads copywriting and unties coupons for a
 * CopywritingView. startPolling resets the delay to one second and schedules a detail query on a
 * Timer. Each reply goes through onOrderDetails into handleOrderDetails, which either ends polling
 * with a paid or failed view call or schedules the next query with a doubled delay. Once the delay
 * reaches eight seconds, an undecided reply ends polling with showPayUnknown. orderId and
 * pollDelay are shared between the caller thread and timer-driven replies.
 */
package com.alnolia.bangtiao.pick.presenter;

import android.text.TextUtils;

import com.alnolia.bangtiao.data.entity.common.ResponseEntity;
import com.alnolia.bangtiao.pick.model.entity.CopywritingEntity;
import com.alnolia.bangtiao.pick.model.remote.OrderStatusModel;
import com.alnolia.bangtiao.pick.model.remote.OrderStatusModelImpl;
import com.alnolia.bangtiao.pick.model.remote.OrderStatusModelImpl.OrderStatusCallback;
import com.alnolia.bangtiao.pick.view.CopywritingView;
import com.alnolia.bangtiao.user.BtUserManager;
import com.alnolia.bangtiao.user.user.model.entity.OrderDetailsEntity;
import com.alnolia.common.util.Logger;
import com.alnolia.common.network.GsonUtil;

import java.util.Timer;
import java.util.TimerTask;

public class OrderStatusPresenter implements OrderStatusCallback {

    private static final String TAG = OrderStatusPresenter.class.getSimpleName();

    private OrderStatusModel model;
    private CopywritingView view;

    private int orderId;
    /**
     * Seconds before the next detail query; it starts at 1 and is doubled by handleOrderDetails up
     * to 8.
     */
    private int pollDelay = 1;

    public OrderStatusPresenter(CopywritingView view) {
        this.view = view;

        model = new OrderStatusModelImpl();
        ((OrderStatusModelImpl) model).setCallback(this);
    }

    public void detach() {
        ((OrderStatusModelImpl) model).setCallback(null);
        this.model = null;

        this.view = null;
    }

    /**
     * Resets the delay so a second polling run starts fresh at one second instead of carrying over
     * a previous run's value.
     */
    public void startPolling(int orderId) {
        this.pollDelay = 1;

        this.orderId = orderId;
        schedulePoll(pollDelay);
    }

    public void loadCopywriting() {
        model.loadCopywriting();
    }

    public void untieCoupon(int orderId) {
        model.untieCoupon(orderId);
    }

    /**
     * The TimerTask reads the orderId field when it runs, not when scheduled, so a later
     * startPolling with another id redirects pending polls too.
     */
    private void schedulePoll(int delay) {
        TimerTask timerTask = new TimerTask(){
            @Override
            public void run() {
                model.queryOrderDetails(orderId);
            }
        };
        // A new Timer is created for every poll; the delay in seconds is converted to
        // milliseconds.
        Timer timer = new Timer();
        timer.schedule(timerTask, delay * 1000);
    }

    @Override
    public void onOrderDetails(String data) {
        // Empty replies and failed envelopes both pass null, which counts as undecided and leads
        // to another poll or the unknown state.
        if (TextUtils.isEmpty(data)) {
            handleOrderDetails(null);
        } else {
            OrderDetailsEntity entity = GsonUtil.fromJson(data, OrderDetailsEntity.class);
            if (entity.isFail()) {
                handleOrderDetails(null);
            } else {
                handleOrderDetails(entity);
            }
        }
    }

    @Override
    public void onUntieCoupon(String data) {
        // The raw reply is logged whether it is empty or not.
        Logger.log(TAG, new Object[]{"untiedCoupon : " + data});

        if (!TextUtils.isEmpty(data)) {
            ResponseEntity entity = GsonUtil.fromJson(data, ResponseEntity.class);
            // Login state is set to true only on a successful envelope; empty or failed replies
            // change nothing.
            if (entity.isSuccess()) {
                BtUserManager.getInstance().setLoginState(true);
            }
        }
    }

    @Override
    public void onCopywriting(String data) {
        // Empty or failed copywriting replies are ignored and the view is not called.
        if (!TextUtils.isEmpty(data)) {
            ResponseEntity entity = GsonUtil.fromJson(data, ResponseEntity.class);
            if (!entity.isFail()) {
                CopywritingEntity copywritingEntity = GsonUtil.fromJson(entity.getStringData(), CopywritingEntity.class);
                this.view.showCopywriting(copywritingEntity);
            }
        }
    }

    /**
     * A null entity skips the paid and not-paid checks and falls straight through to the retry
     * logic.
     */
    private void handleOrderDetails(OrderDetailsEntity entity) {
        if (entity != null) {
            // is_pay 1 (paid) and 2 (not paid) stop polling; any other
            // value polls again.
            if (entity.getData().getIs_pay() == 1) {
                this.view.showPaySuccess();
                BtUserManager.getInstance().setLoginState(true);
                return;
            } else if (entity.getData().getIs_pay() == 2) {
                this.view.showPayFailed();
                return;
            }
        }

        // Poll again with a doubled delay until it reaches 8 seconds
        if (pollDelay >= 8) {
            // Example run with undecided replies: queries at delays 1, 2, 4 and 8 seconds, about
            // 15 seconds in total, then the fourth undecided reply finds pollDelay at 8 and shows
            // unknown.
            this.view.showPayUnknown();
        } else {
            pollDelay *= 2;
            schedulePoll(pollDelay);
        }
    }
}
