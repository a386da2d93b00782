/*
 * Binds each CouponEntity into one row: the amount with a styled first character, the validity
 * range and the title. Clicks on the row's use button go to an optional listener. MyCouponActivity
 * wraps this adapter in a HeaderRecyclerAdapter and registers itself as that listener.
 */
package com.alnolia.bangtiao.coupon.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.coupon.span.CouponSpan;
import com.alnolia.bangtiao.coupon.model.entity.CouponEntity;
import com.alnolia.common.widget.refresh.recyclerview.BaseRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.RecyclerViewHolder;

import java.util.List;

public class CouponAdapter extends BaseRecyclerAdapter<CouponEntity>{

    /**
     * While null, taps on the use button do nothing.
     */
    private OnCouponClickListener clickListener = null;


    public void setOnCouponClickListener(OnCouponClickListener listener) {
        clickListener = listener;
    }

    public CouponAdapter(Context context, List<CouponEntity> datas) {
        super(context, datas, R.layout.adapter_my_coupon_item);
    }

    public CouponAdapter(Context context, List<CouponEntity> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, final CouponEntity cEntity) {
        TextView money = (TextView) holder.getView(R.id.tv_money);
        // The formatted amount is inserted into the money_symbol string, and the span over index 0
        // to 1 gives CouponSpan(14) to the first character only.
        Spannable spannable = new SpannableString(context.getString(R.string.money_symbol,cEntity.getDenom()));
        spannable.setSpan(new CouponSpan(14), 0, 1, 0);
        money.setText(spannable);

        TextView time = (TextView) holder.getView(R.id.tv_time);
        time.setText(cEntity.getValidityTime());

        TextView title = (TextView) holder.getView(R.id.tv_title);
        title.setText(cEntity.getTitle());


        View use = holder.getView(R.id.tv_use);
        // The listener field is read when the tap happens, not when the row is bound, so a
        // listener set after binding still receives clicks.
        use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onCouponClick(cEntity);
                }
            }
        });
    }


    public interface OnCouponClickListener {
        void onCouponClick(CouponEntity coupons);
    }
}
