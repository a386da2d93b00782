/*
 * Binds CouponEntity rows for a coupon list, showing the amount, validity time, title and a status
 * text. When a row is bound, it compares the current clock with the coupon's end time and may
 * rewrite the entity's status before displaying it. The two-argument constructor uses
 * adapter_no_use_coupon_item, and the three-argument one lets callers supply a layout that still
 * has the same view ids.
 */
package com.alnolia.bangtiao.coupon.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.coupon.span.CouponSpan;
import com.alnolia.bangtiao.coupon.model.entity.CouponEntity;
import com.alnolia.common.widget.refresh.recyclerview.BaseRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.RecyclerViewHolder;

import java.util.List;

public class UnusedCouponAdapter extends BaseRecyclerAdapter<CouponEntity>
{
    private static final String TAG = UnusedCouponAdapter.class.getSimpleName();

    public UnusedCouponAdapter(Context context, List<CouponEntity> datas)
    {
        super(context, datas, R.layout.adapter_no_use_coupon_item);
    }

    public UnusedCouponAdapter(Context context, List<CouponEntity> datas, int layoutId)
    {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, final CouponEntity entity)
    {
        TextView tvMoney = (TextView) holder.getView(R.id.tv_money);
        Spannable span = new SpannableString(context.getString(R.string.money_symbol, entity.getDenom()));
        // Only the first character of the formatted amount gets the CouponSpan.
        span.setSpan(new CouponSpan(14), 0, 1, 0);
        tvMoney.setText(span);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        tvTime.setText(entity.getValidityTime());
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        tvTitle.setText(entity.getTitle());
        TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
        // The clock is read on each bind, so a coupon can change status between two scrolls past
        // the same row.
        long nowTime = System.currentTimeMillis();
        // Coupon with status 1 whose end time has passed is switched to status 3
        if (nowTime >= entity.getEnd_timeLong() && entity.getStatusInt() == 1)
        {
            // This changes the entity object itself, not just the text, so later binds and
            // anything else reading this entity see status 3. Because the test uses >=, a coupon
            // whose end time equals the current millisecond already counts as past.
            entity.setStatus(3);
        }
        tvStatus.setText(entity.getStatus());
    }
}
