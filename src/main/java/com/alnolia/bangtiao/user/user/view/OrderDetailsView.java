/*
 * Declares the callbacks an order details screen receives: hiding its loading state, showing the
 * details entity and a copywriting entity, plain messages, and success or failure results.
 */
package com.alnolia.bangtiao.user.user.view;

import com.alnolia.bangtiao.user.user.model.entity.CopywritingEntity;
import com.alnolia.bangtiao.user.user.model.entity.OrderDetailsEntity;

/**
 * order details 相关接口
 */

public interface OrderDetailsView {
    public void hideLoading();
    void showOrderDetails(OrderDetailsEntity orderDetailsEntity);
    void showMessage(final String message);
    void showResult(final boolean isSuccess, final String message);
    void showCopywriting(CopywritingEntity copywriting);
}
