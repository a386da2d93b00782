/*
 * Drives the checkout screen for one order. onCreate reads the order id and preferred coupon id
 * from the intent and asks PayPresenter for the pay status, and the presenter answers through the
 * PayView callbacks showPayInfo, showCoupons and onPayResult. Three child widgets report coupon
 * choice, pay way and confirmation through listeners that update selectedCoupon and payType, and
 * the confirm handler sends both to startPay. When startPay succeeds, the returned pay order id
 * goes to PayHandler for the chosen channel, and every PayHandler outcome except cancel opens
 * OrderProgressActivity for result under payRequestCode. payInfo must arrive before coupons are
 * shown, because prices and designer data are read from it.
 */
package com.alnolia.bangtiao.pick.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.active.sharehelp.view.ShareHelpActivity;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.coupon.model.entity.CouponEntity;
import com.alnolia.bangtiao.coupon.view.SelectCouponActivity;
import com.alnolia.bangtiao.pick.model.entity.OrderPayInfoEntity;
import com.alnolia.bangtiao.pick.presenter.PayPresenter;
import com.alnolia.bangtiao.pick.widget.orderpay.ConfirmPayView;
import com.alnolia.bangtiao.pick.widget.orderpay.CouponSelectView;
import com.alnolia.bangtiao.pick.widget.orderpay.PayOrderInfoView;
import com.alnolia.bangtiao.pick.widget.orderpay.PayWayView;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.user.BtUserManager;
import com.alnolia.bangtiao.util.pay.PayCallback;
import com.alnolia.bangtiao.util.pay.PayChannel;
import com.alnolia.bangtiao.util.pay.PayHandler;
import com.alnolia.common.util.PriceFormatter;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.LoadBaseView;

import java.util.ArrayList;

/**
 * Description:订单支付详情界面
 */
public class OrderPayActivity extends KankanBaseStartupActivity implements PayView {
    private CouponSelectView couponSelectView;
    private PayWayView payWayView;
    private ConfirmPayView confirmPayView;
    private LoadBaseView loadView;
    private PayPresenter orderPayPresenter;
    private PayOrderInfoView payOrderInfoView;
    /**
     * Holds "wechat", "alipay" or "internal", as matched in onPayResult. It starts as "wechat",
     * the pay way widget replaces it, and showPayInfo forces "internal" for promotion object type
     * 2.
     */
    private String payType = "wechat";
    private PayHandler payHandler;
    /**
     * Request code for OrderProgressActivity. Its result is handled in onActivityResult, where
     * RESULT_OK closes this screen.
     */
    private final int payRequestCode = 100;

    /**
     * Coupon applied to the shown price and sent to startPay; null means the order is paid without
     * a coupon.
     */
    private CouponEntity selectedCoupon = null;
    /**
     * Usable coupons kept by showCoupons, or null when none qualify. When it is null, the picker
     * opens without a list.
     */
    private ArrayList<CouponEntity> coupons = null;
    private int orderId = -1;
    //从优惠券列表选用的优惠券id
    private int couponId = -1;
    /**
     * Set by showPayInfo and read without a null check by selectCoupon, the pay callbacks and the
     * discount action, so it must be loaded before any of those run.
     */
    private OrderPayInfoEntity payInfo = null;

    public static void start(Context context, int orderId, String statusFrom) {
        // Passes -1 as the coupon id, the same value onCreate falls back to when the extra is
        // missing.
        startWithCoupon(context, orderId, statusFrom, -1);
    }

    /**
     * couponId is selected when it is among the order's usable coupons.
     */
    public static void startWithCoupon(Context context, int orderId, String statusFrom, int couponId) {
        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.putExtra("statistics_from",statusFrom);
        intent.putExtra("order_id", orderId);
        intent.putExtra("coupon_id", couponId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);

        // If the extra is absent, -1 stays the order id and is still sent to queryPayStatus
        // unchanged.
        orderId = getIntent().getIntExtra("order_id", -1);
        couponId = getIntent().getIntExtra("coupon_id", -1);

        orderPayPresenter = new PayPresenter(this);
        // bindViews runs before queryPayStatus because the PayView callbacks write into the
        // widgets and listeners it sets up.
        bindViews();
        //加载订单信息
        orderPayPresenter.queryPayStatus(orderId);

    }

    private void bindViews() {
        Toolbar toolBar = findViewById(R.id.tb_top);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadView = findViewById(R.id.view_base);
        payOrderInfoView = findViewById(R.id.payOrderInfoView);
        couponSelectView = findViewById(R.id.couponSelectView);
        couponSelectView.setiCouponSelectListener(couponSelectListener);
        payWayView = findViewById(R.id.payWayView);
        payWayView.setiPayWayListener(payWayListener);
        confirmPayView = findViewById(R.id.confirmPayView);
        confirmPayView.setiConfirmPayListener(confirmPayListener);

        // Every outcome except cancel opens OrderProgressActivity with the applied coupon id (or
        // -1) and the designer's avatar and nickname from payInfo. Only onError passes a message,
        // and that message makes the progress screen show its error layout instead of polling.
        payHandler = PayHandler.create(this, new PayCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                OrderProgressActivity.start(OrderPayActivity.this, orderId, selectedCoupon != null ? selectedCoupon.getId() : -1, payInfo.getData().getDesigner().getAvatar(), payInfo.getData().getDesigner().getNickname(), "", payRequestCode);
            }

            @Override
            public void onError(String errorMessage) {
                OrderProgressActivity.start(OrderPayActivity.this, orderId, selectedCoupon != null ? selectedCoupon.getId() : -1, payInfo.getData().getDesigner().getAvatar(), payInfo.getData().getDesigner().getNickname(), errorMessage, payRequestCode);
            }

            @Override
            public void onPending() {
                OrderProgressActivity.start(OrderPayActivity.this, orderId, selectedCoupon != null ? selectedCoupon.getId() : -1, payInfo.getData().getDesigner().getAvatar(), payInfo.getData().getDesigner().getNickname(), "", payRequestCode);
            }

            @Override
            public void onCancel() {
                // On cancel this screen stays open: the presenter is asked for the pay result with
                // the coupon id or -1, and a cancel toast is shown.
                orderPayPresenter.queryPayResult(selectedCoupon != null ? selectedCoupon.getId() : -1);
                ToastUtil.showShortRes(R.string.cancel_pay);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Releases the PayHandler created in bindViews before the activity is destroyed.
        payHandler.release();
        super.onDestroy();
    }

    @Override
    public void onPayResult(boolean isSuccess, String payOrderId) {
        // On failure, the second argument carries the message shown in the toast rather than an
        // order id.
        if (!isSuccess) {
            loadView.setState(LoadBaseView.STATE_ERROR);
            loadView.setVisibility(View.GONE);
            ToastUtil.showShort(payOrderId);
        } else {
            loadView.setState(LoadBaseView.STATE_CONTENT);
            loadView.setVisibility(View.GONE);
            // payType picks the channel: "wechat" goes to Wx and "alipay" to ALi. "internal" skips
            // the third-party step and opens the progress screen directly. Any other value does
            // nothing after the loader is hidden.
            if (payType.equals("wechat")) {
                payHandler.pay(PayChannel.Wx, payOrderId);
            } else if (payType.equals("alipay")) {
                payHandler.pay(PayChannel.ALi, payOrderId);
            } else if (payType.equals("internal")) {
                OrderProgressActivity.start(OrderPayActivity.this, orderId, selectedCoupon != null ? selectedCoupon.getId() : -1, payInfo.getData().getDesigner().getAvatar(), payInfo.getData().getDesigner().getNickname(), "", payRequestCode);
            }
        }
    }

    @Override
    public void onCreateOrderResult(boolean isSuccess, String errorMsg) {
        ToastUtil.showShort(errorMsg);
    }

    @Override
    public void showNoUsableCoupon() {
        couponSelectView.showNoUsableCoupon();
    }

    @Override
    public void showCoupons(ArrayList<CouponEntity> couponEntities) {
        // A fresh list is built on each call, so a later call replaces the earlier coupons rather
        // than adding to them.
        coupons = new ArrayList<>();

        // Keeps coupons with status 1, plus status-4 coupons whose order id equals this order.
        // Example with orderId 7: A (status 1, id 5), B (status 4, order 7) and C (status 4, order
        // 9) leave A and B.
        for (CouponEntity coupon : couponEntities) {

            if (coupon.getStatusInt() == 1) {
                coupons.add(coupon);
            }

            if (coupon.getStatusInt() == 4 && coupon.getOrder_id() == orderId) {
                coupons.add(coupon);
            }
        }

        if (coupons.size() <= 0) {
            coupons = null;
            //没有优惠券更新为空状态
            showNoUsableCoupon();
        } else {
            //默认选择第一张，选用的优惠券可用时选择它
            CouponEntity chosen = coupons.get(0);
            // The loop does not stop at the first match, so if several coupons share couponId the
            // last one wins. With no match, the first filtered coupon stays chosen; for example,
            // couponId 8 against A and B picks A.
            for (CouponEntity coupon : coupons) {
                if (coupon.getId() == couponId) {
                    chosen = coupon;
                }
            }
            selectCoupon(chosen);
        }

    }

    @Override
    public void showPayInfo(OrderPayInfoEntity payInfo) {
        // A null info is ignored and leaves the earlier payInfo and the widgets untouched.
        if (payInfo == null) {
            return;
        }
        this.payInfo = payInfo;
        payOrderInfoView.setInfo(payInfo);
        confirmPayView.setInfo(payInfo);
        payWayView.setInfo(payInfo);
        couponSelectView.setInfo(payInfo);

        // Promotion object type 2 switches payment to "internal". Type 3 keeps the current payType
        // without loading options, and every other type asks the presenter for the pay options.
        if (payInfo.getData().getPromotions().getObject_type() == 2) {
            payType = "internal";
        } else if (payInfo.getData().getPromotions().getObject_type() == 3 || payInfo.getData().getPromotions().getObject_type() == 2) {
        } else {
            orderPayPresenter.loadPayOptions();
        }
    }

    private PayWayView.PayWayListener payWayListener = new PayWayView.PayWayListener() {
        @Override
        public void onPayWaySelected(String payWay) {
            payType = payWay;
        }
    };

    private ConfirmPayView.PayConfirmListener confirmPayListener = new ConfirmPayView.PayConfirmListener() {
        @Override
        public void onConfirm() {
            // The loader is shown before startPay and hidden again in onPayResult on both
            // outcomes.
            loadView.setVisibility(View.VISIBLE);
            loadView.setState(LoadBaseView.STATE_LOADING);

            // Without a coupon, the use-coupon flag is false and 0 is sent as the coupon id;
            // otherwise the flag is true and the selected coupon's id is sent.
            if (selectedCoupon == null) {
                orderPayPresenter.startPay(orderId, false, 0, payType, statisticsFrom);
            } else {
                orderPayPresenter.startPay(orderId, true, selectedCoupon.getId(), payType, statisticsFrom);
            }
            BtUserManager.getInstance().setLoginState(true);
        }

        @Override
        public void onDiscount() {
            // Logs the click in both statistics calls and opens ShareHelpActivity with this
            // order's id as a string, so payInfo must already be loaded.
            StatisticsManager.getInstance().trackKeyValue("PickInfo", "pay", "startFreeActivity");
            StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                    .fromPage(statisticsFrom)
                    .currentPage("order_pay")
                    .targetPage("share_help")
                    .clickType("share_help_start")
                    .targetId(payInfo.getData().getId()), true);
            ShareHelpActivity.start(OrderPayActivity.this, "order_pay",String.valueOf(payInfo.getData().getId()));
        }
    };

    private CouponSelectView.CouponSelectListener couponSelectListener = new CouponSelectView.CouponSelectListener() {
        @Override
        public void onSelect() {
            StatisticsManager.getInstance().trackKeyValue("PickInfo", "selectCouponList", "selectCoupon");
            StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                    .fromPage(statisticsFrom)
                    .currentPage("order_pay")
                    .targetPage("select_coupon_list")
                    .clickType("select_coupon")
                    .targetId(selectedCoupon != null ? selectedCoupon.getId() : -1), true);
            if (coupons != null) {
                if (selectedCoupon != null) {
                    // The second argument is the coupon id to preselect. SELECT_ID_DONT_USE takes its
                    // place when nothing is selected, and SELECT_ID_NONE is passed when there is no list.
                    SelectCouponActivity.startForResultWithList(OrderPayActivity.this, selectedCoupon.getId(), coupons);
                } else {
                    SelectCouponActivity.startForResultWithList(OrderPayActivity.this, SelectCouponActivity.SELECT_ID_DONT_USE, coupons);
                }
            } else {
                SelectCouponActivity.startForResult(OrderPayActivity.this, SelectCouponActivity.SELECT_ID_NONE);
            }
        }
    };


    private void selectCoupon(CouponEntity coupon) {
        // The shown price is the service package price minus the coupon's integer value. For
        // example, a price of 100 with a coupon worth 30 shows 70 beside the coupon's denomination
        // text.
        selectedCoupon = coupon;
        couponSelectView.showCoupon(coupon);
        //可以根据折扣优惠，实时计算价格
        confirmPayView.showPriceWithOffer(PriceFormatter.format(payInfo.getData().getService_package().getPrice() - coupon.getDenomInt()), coupon.getDenom());
        confirmPayView.showCutPrice(payInfo, coupon.getDenomInt());
        // The pay way picker is hidden only when the formatted remainder is exactly the string
        // "0"; any other text keeps it visible.
        if (PriceFormatter.format(payInfo.getData().getService_package().getPrice() - coupon.getDenomInt()).equals("0")) {
            payWayView.setVisibility(View.GONE);
        } else {
            payWayView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check ignores requestCode. OrderProgressActivity sets RESULT_OK when it opens, so
        // returning from it closes this screen too. Its "pay again" button returns RESULT_CANCELED
        // instead, which keeps this screen open and marks later statistics as coming from
        // "pay_result".
        if (resultCode == Activity.RESULT_OK) {
            finish();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            statisticsFrom = "pay_result";
        }

        CouponEntity coupon;
        // 110: coupon selection
        if (requestCode == 110) {
            // A picked status-4 coupon triggers queryPayResult with its id before it is applied.
            if (resultCode == SelectCouponActivity.RESULT_PICKED) {
                coupon = data.getParcelableExtra(SelectCouponActivity.EXTRA_COUPON);
                if (coupon.getStatusInt() == 4) {
                    orderPayPresenter.queryPayResult(coupon.getId());
                }
                selectCoupon(coupon);
            } else if (resultCode == SelectCouponActivity.RESULT_DONT_USE) {
                // No coupon may be selected when "don't use" is picked again.
                if (selectedCoupon != null && selectedCoupon.getStatusInt() == 4) {
                    orderPayPresenter.queryPayResult(selectedCoupon.getId());
                }
                // Clearing the coupon restores the empty coupon state and the full package price.
                selectedCoupon = null;
                couponSelectView.showEmptyState();
                confirmPayView.showPrice(PriceFormatter.format(payInfo.getData().getService_package().getPrice()));
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the give-up dialog and is consumed; the screen closes only on give up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PayDialog dialog = new PayDialog(this);
            dialog.setListener(new PayDialog.PayDialogListener() {
                @Override
                public void onGiveUp() {
                    StatisticsManager.getInstance().trackKeyValue("PickInfo", "payDialog", "giveUpPay");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage("order_pay")
                            .currentPage("order_pay_dialog")
                            .targetPage("order_list")
                            .clickType("give_up_pay")
                            .targetId(1), true);
                    finish();
                }

                // Continue only records statistics; the screen stays open.
                @Override
                public void onContinue() {
                    StatisticsManager.getInstance().trackKeyValue("PickInfo", "payDialog", "contiunePay");
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage("order_pay")
                            .currentPage("order_pay_dialog")
                            .targetPage("order_pay")
                            .clickType("contiune_pay")
                            .targetId(0), true);
                }
            });
            dialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
