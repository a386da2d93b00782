/*
 * Callback contract a presenter uses to hand loaded copywriting to the screen and to report one of
 * three payment outcomes.
 */
package com.alnolia.bangtiao.pick.view;

import com.alnolia.bangtiao.pick.model.entity.CopywritingEntity;

public interface CopywritingView {
    //加载文案请求
    void showCopywriting(CopywritingEntity copywritingEntity);
    //支付失败
    void showPayFailed();
    //支付结果未知
    void showPayUnknown();
    //支付成功
    void showPaySuccess();
}
