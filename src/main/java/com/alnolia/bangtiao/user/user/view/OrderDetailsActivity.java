/*
 * Shows one order's details. The order id arrives as an intent extra, and OrderDetailPresenter
 * fetches the order and the copywriting text, then calls back into the view methods here to switch
 * from the loading view to the content or to an error state. The four info widgets are refilled
 * from each loaded entity, which is also kept for the button actions. Buttons open the report,
 * pick, pay and share screens or confirm a cancellation. A successful cancel, a finished
 * unpaid-order countdown and an error retry all reload the order the same way.
 */
package com.alnolia.bangtiao.user.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.active.sharehelp.view.ShareHelpActivity;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.pick.view.HelpPickActivity;
import com.alnolia.bangtiao.pick.view.OrderPayActivity;
import com.alnolia.bangtiao.pick.view.PickReportActivity;
import com.alnolia.bangtiao.user.user.model.entity.CopywritingEntity;
import com.alnolia.bangtiao.user.user.model.entity.OrderDetailsEntity;
import com.alnolia.bangtiao.user.user.presenter.OrderDetailPresenter;
import com.alnolia.bangtiao.user.user.widget.CountDownView;
import com.alnolia.bangtiao.user.user.widget.OrderDetailBtnView;
import com.alnolia.bangtiao.user.user.widget.OrderDetailInfoView;
import com.alnolia.bangtiao.user.user.widget.OrderDetailPictureView;
import com.alnolia.bangtiao.user.user.widget.OrderDetailUserInfoView;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.LoadBaseView;

/**
 * 订单详情.
 */

public class OrderDetailsActivity extends KankanBaseStartupActivity implements OrderDetailsView, OrderDetailBtnView.OrderDetailBtnListener {

    private OrderDetailPresenter presenter;
    private LoadBaseView loadView;
    private View contentLayout;
    private OrderDetailInfoView infoView;
    private OrderDetailUserInfoView userInfoView;
    private OrderDetailPictureView pictureView;
    private OrderDetailBtnView btnView;
    private TextView copywritingText;
    private int orderId;
    private OrderDetailsEntity orderDetails;

    /**
     * Callers open the screen through this; onCreate reads "order_id" back and falls back to -1 if
     * it is absent.
     */
    public static void start(Activity activity, int orderId, String statisticsFrom) {
        Intent intent = new Intent(activity, OrderDetailsActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("statistics_from", statisticsFrom);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        orderId = getIntent().getIntExtra("order_id", -1);
        presenter = new OrderDetailPresenter(this);
        // The presenter must exist and initViews must run before loadOrderDetail, which touches
        // loadView and contentLayout and calls the presenter.
        initViews();
        loadOrderDetail();
        presenter.loadCopywriting();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadView = findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrderDetail();
            }
        });
        contentLayout = findViewById(R.id.layout_content);
        infoView = findViewById(R.id.view_order_info);
        userInfoView = findViewById(R.id.view_order_user_info);
        pictureView = findViewById(R.id.view_order_picture);
        btnView = findViewById(R.id.view_order_btn);
        btnView.setOrderDetailBtnViewListener(this);
        copywritingText = findViewById(R.id.tv_copywriting);
        //未付款订单倒计时结束后订单自动取消，重新加载订单
        infoView.getCountDownView().setListener(new CountDownView.CountDownListener() {
            @Override
            public void onFinish() {
                loadOrderDetail();
            }
        });
    }

    /**
     * Hides the content and puts the loading view into its loading state before each request;
     * hideLoading or showMessage then ends that state.
     */
    private void loadOrderDetail() {
        contentLayout.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);
        presenter.loadOrderDetail(orderId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        infoView.getCountDownView().release();
        // The presenter is destroyed and nulled once; the null check keeps a repeat pass from
        // calling it again.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    /**
     * The reverse of loadOrderDetail: the loading view returns to its content state and is hidden
     * so the order layout shows.
     */
    @Override
    public void hideLoading() {
        loadView.setState(LoadBaseView.STATE_CONTENT);
        loadView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOrderDetails(OrderDetailsEntity orderDetailsEntity) {
        // Kept for onPick, which reads the level and designer from the latest loaded order.
        orderDetails = orderDetailsEntity;
        // Stops any countdown left from an earlier load before the views are refilled from the new
        // entity.
        infoView.getCountDownView().stopCountDown();
        infoView.setInfo(orderDetailsEntity);
        userInfoView.setInfo(orderDetailsEntity);
        pictureView.setInfo(orderDetailsEntity);
        btnView.setInfo(orderDetailsEntity);
    }

    @Override
    public void showMessage(String message) {
        // Only the state changes; the loading view stays visible from loadOrderDetail, and its
        // retry view, wired in initViews, reloads the order.
        loadView.setState(LoadBaseView.STATE_ERROR);
        ToastUtil.showShort(message);
    }

    /**
     * 取消订单的结果
     */
    @Override
    public void showResult(boolean isSuccess, String message) {
        // On success the order is reloaded so the views show its new status; on failure the
        // current views stay and only the message is shown.
        if (isSuccess) {
            loadOrderDetail();
        } else {
            ToastUtil.showShort(message);
        }
    }

    @Override
    public void showCopywriting(CopywritingEntity copywriting) {
        copywritingText.setText(copywriting.getData().getDesign_desc());
    }

    // Implements OrderDetailBtnListener -----------------------------

    @Override
    public void onCheckReport() {
        PickReportActivity.start(this, orderId, "order_detail");
    }

    @Override
    public void onPick() {
        // Maps the collocation level id to a level name: 200 gives "advanced", 300 gives "senior",
        // and any other id, such as 100, stays "basic". Relies on orderDetails having been set by
        // showOrderDetails.
        String level = "basic";
        if (orderDetails.getData().getCollocation_levels_id() == 200) {
            level = "advanced";
        } else if (orderDetails.getData().getCollocation_levels_id() == 300) {
            level = "senior";
        }
        HelpPickActivity.start(this, orderDetails.getData().getDesigner().getId(), level, "order_detail");
    }

    @Override
    public void onPay() {
        OrderPayActivity.start(this, orderId, "order_detail");
    }

    @Override
    public void onCancel() {
        // The cancel request is sent only when the dialog's cancel listener fires; its outcome
        // comes back in showResult.
        CancelOrderDialog dialog = new CancelOrderDialog(this);
        dialog.setCancelListener(new CancelOrderDialog.CancelOrderListener() {
            @Override
            public void onCancel() {
                presenter.cancelOrder(orderId);
            }
        });
        dialog.show();
    }

    @Override
    public void onShare() {
        ShareHelpActivity.start(this, "order_detail", String.valueOf(orderId));
    }
}
