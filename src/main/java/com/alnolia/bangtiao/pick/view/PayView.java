/*
 * Callbacks a payment presenter uses to show order pay info and usable coupons, and to report
 * payment and order-creation results with a coupon flag and message.
 */
package com.alnolia.bangtiao.pick.view;

import com.alnolia.bangtiao.coupon.model.entity.CouponEntity;
import com.alnolia.bangtiao.pick.model.entity.OrderPayInfoEntity;

import java.util.ArrayList;

public interface PayView {
    //显示支付信息
    void showPayInfo(OrderPayInfoEntity infoEntity);
    //展现优惠券列表
    void showCoupons(ArrayList<CouponEntity> coupons);
    //支付结果
    void onPayResult(boolean couponFlag, String message);
    //展示订单创建结果
    void onCreateOrderResult(boolean couponFlag, String message);
    //显示等待页面
    void showNoUsableCoupon();
}
