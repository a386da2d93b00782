/*
 * Shows the outcome of a payment for one order. The pay screen opens it for result with the order
 * id, coupon id, designer avatar and name, and an error tip. With an empty tip and a non-zero
 * order id, it shows a loader and has OrderStatusPresenter poll the order; the presenter's
 * callbacks showPaySuccess, showPayFailed or showPayUnknown then update the screen. Otherwise the
 * error layout is shown at once, and the coupon id is passed to untieCoupon. The result is
 * RESULT_OK from the start, which makes the pay screen close; only "pay again" changes it to
 * RESULT_CANCELED.
 */
package com.alnolia.bangtiao.pick.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.Constants;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.main.view.MainActivity;
import com.alnolia.bangtiao.pick.model.entity.CopywritingEntity;
import com.alnolia.bangtiao.pick.presenter.OrderStatusPresenter;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.user.BtUserManager;
import com.alnolia.bangtiao.user.login.model.entity.BtUserEntity;
import com.alnolia.bangtiao.util.push.PushBindManager;
import com.alnolia.bangtiao.util.push.PushPermissionHelper;
import com.alnolia.common.image.ImageLoader;
import com.alnolia.common.widget.LoadBaseView;

public class OrderProgressActivity extends KankanBaseStartupActivity implements CopywritingView {
    private TextView timeTipView;
    private TextView checkView;
    private LoadBaseView loadView;
    private ConstraintLayout paySuccessLayout;
    private OrderStatusPresenter progressPresenter;

    /**
     * Defaults to 0 when the extra is missing, and refreshState treats 0 as no order.
     */
    private int orderId;
    /**
     * -1 when no coupon was applied; it is passed as is to untieCoupon.
     */
    private int couponId;
    private String stylistName;
    private String stylistAvatar;
    /**
     * The pay screen passes "" for success, pending and internal payment. Any text here routes
     * refreshState to the error layout.
     */
    private String errorTip;

    private ConstraintLayout payErrorLayout;
    private TextView payErrorTip;


    /**
     * Started for result so the caller's onActivityResult can decide whether to close; requestCode
     * is passed through unchanged.
     */
    public static void start(Activity activity, int orderId, int couponId, String stylistAvatar, String stylistName, String errorTip, int requestCode) {
        Intent intent = new Intent(activity, OrderProgressActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("stylist_avatar", stylistAvatar);
        intent.putExtra("stylist_name", stylistName);
        intent.putExtra("error_tip", errorTip);
        intent.putExtra("coupon_id", couponId);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_progress);
        // initData must run before initViews and refreshState, since both read the ids, name,
        // avatar and tip that it loads from the intent.
        initData();
        initViews();
        refreshState();
    }

    private void initData() {
        progressPresenter = new OrderStatusPresenter(this);
        orderId = getIntent().getIntExtra("order_id", 0);
        couponId = getIntent().getIntExtra("coupon_id", -1);
        stylistName = getIntent().getStringExtra("stylist_name");
        stylistAvatar = getIntent().getStringExtra("stylist_avatar");
        errorTip = getIntent().getStringExtra("error_tip");
        // Set at creation so every finish returns RESULT_OK unless "pay again" overrides it.
        setResult(RESULT_OK);
    }

    private void initViews() {
        // The whole toolbar, not just its navigation icon, shows the notification tip. The screen
        // closes only when the tip reports completion.
        findViewById(R.id.tb_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushPermissionHelper.showOpenNotifyTip(OrderProgressActivity.this, getString(R.string.open_notify_tip_1), new PushPermissionHelper.PushPermissionCallback() {
                    @Override
                    public void onComplete() {
                        finish();
                    }
                });
            }
        });
        paySuccessLayout = findViewById(R.id.layout_pay_success);
        payErrorLayout = findViewById(R.id.layout_pay_error);

        timeTipView = findViewById(R.id.tv_time_tip);
        checkView = findViewById(R.id.tv_check);
        loadView = findViewById(R.id.view_base);
        loadView.setLoadingText(getString(R.string.pay_loading));


        payErrorTip = findViewById(R.id.tv_pay_error_tip);
        TextView tvStylistName = findViewById(R.id.tv_stylist_name);
        tvStylistName.setText(stylistName);

        findViewById(R.id.tv_check_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackKeyValue("PayResult", "payError", "orderList");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage("third_party_pay")
                        .currentPage("pay_result")
                        .targetPage("mine_page")
                        .clickType("payResult_error_orderList")
                        .targetId(orderId), true);
                // Opens the main screen with default_tab_page 2 without finishing this screen.
                Intent intent = new Intent(OrderProgressActivity.this, MainActivity.class);
                intent.putExtra("default_tab_page", 2);
                OrderProgressActivity.this.startActivity(intent);
            }
        });

        findViewById(R.id.tv_again_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackKeyValue("PayResult", "payError", "againPay");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                        .fromPage("third_party_pay")
                        .currentPage("pay_result")
                        .targetPage("order_pay")
                        .clickType("payResult_error_againPay")
                        .targetId(orderId), true);
                // RESULT_CANCELED tells the pay screen to stay open so the user can pay again.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        ImageView stylistAvatarView = findViewById(R.id.img_stylist_avatar);
        ImageLoader.getInstance().load(this, stylistAvatar, stylistAvatarView, R.mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
    }

    private void refreshState() {
        // TextUtils.isEmpty is true for both null and "", so a missing tip also counts as no
        // error. For example, tip "" with order 42 starts polling, while tip "timeout" or order 0
        // shows the error layout with the tip text.
        if (TextUtils.isEmpty(errorTip) && orderId != 0) {

            paySuccessLayout.setVisibility(View.GONE);
            payErrorLayout.setVisibility(View.GONE);
            loadView.setVisibility(View.VISIBLE);
            loadView.setState(LoadBaseView.STATE_LOADING);
            progressPresenter.startPolling(orderId);
        } else {
            paySuccessLayout.setVisibility(View.GONE);
            payErrorLayout.setVisibility(View.VISIBLE);
            loadView.setVisibility(View.GONE);
            payErrorTip.setText(errorTip);
            // The coupon id, possibly -1, goes to untieCoupon whenever the error layout is shown
            // here.
            progressPresenter.untieCoupon(couponId);
        }
    }

    @Override
    public void showPaySuccess() {
        paySuccessLayout.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_CONTENT);
        loadView.setVisibility(View.GONE);
        // These shared flags are raised on success and unknown results, not on failure.
        Constants.LoginState.reloadHelpPick = true;
        Constants.LoginState.reloadOrderList = true;
        bindPushAlias();
        StatisticsManager.getInstance().trackKeyValue("PayResult", "paySuccess", "success");
        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                .fromPage("third_party_pay")
                .currentPage("pay_result")
                .clickType("payResult_sccess")
                .targetId(orderId), true);
        // Copywriting is loaded only after success, and its answer arrives in showCopywriting.
        progressPresenter.loadCopywriting();
    }

    @Override
    public void showPayFailed() {
        payErrorLayout.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_CONTENT);
        loadView.setVisibility(View.GONE);
        progressPresenter.untieCoupon(couponId);
    }

    @Override
    public void showPayUnknown() {
        // An unknown result hides the loader without showing either layout and opens the main
        // screen with default_tab_page 2.
        loadView.setState(LoadBaseView.STATE_CONTENT);
        loadView.setVisibility(View.GONE);
        Constants.LoginState.reloadHelpPick = true;
        Constants.LoginState.reloadOrderList = true;
        bindPushAlias();
        StatisticsManager.getInstance().trackKeyValue("PayResult", "payUnKnown", "orderList");
        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                .fromPage("third_party_pay")
                .currentPage("pay_result")
                .targetPage("mine_page")
                .clickType("payResult_unknown_orderList")
                .targetId(orderId), true);
        Intent intent = new Intent(OrderProgressActivity.this, MainActivity.class);
        intent.putExtra("default_tab_page", 2);
        OrderProgressActivity.this.startActivity(intent);
    }

    @Override
    public void showCopywriting(CopywritingEntity copywritingEntity) {
        // A null entity leaves the layout's default texts in place.
        if (copywritingEntity != null) {
            timeTipView.setText(copywritingEntity.getDesign_desc());
            checkView.setText(copywritingEntity.getReport_desc());
        }
    }

    public void bindPushAlias() {
        // Needs a logged-in user, because the id is read straight from getUser() when a success or
        // unknown result arrives.
        BtUserEntity user = BtUserManager.getInstance().getUser();
        PushBindManager.getInstance().bindAccount(user.id);
    }

}
