/*
 * Binds CouponEntity rows for a pick-one coupon list and reports taps on a row's select icon. Each
 * bind formats the amount, validity time and title, then compares the entity id with the
 * selectedId given at construction to pick the icon background. A selection goes out only through
 * an OnCouponSelectListener set with setListener.
 */
package com.alnolia.bangtiao.coupon.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.coupon.span.CouponSpan;
import com.alnolia.bangtiao.coupon.model.entity.CouponEntity;
import com.alnolia.common.widget.refresh.recyclerview.BaseRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.RecyclerViewHolder;

import java.util.List;

public class SelectCouponAdapter extends BaseRecyclerAdapter<CouponEntity>
{
    /**
     * Set only in the constructor, so tapping a row does not move the red icon; only the listener
     * hears about the tap.
     */
    private int selectedId;
    /**
     * Null until setListener is called, and taps are silently ignored while it stays null.
     */
    private OnCouponSelectListener listener = null;

    public SelectCouponAdapter(Context context, List<CouponEntity> datas, int selectedId)
    {
        super(context, datas, R.layout.adapter_select_coupon);
        this.selectedId = selectedId;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final CouponEntity entity)
    {
        TextView tvMoney = (TextView) holder.getView(R.id.tv_money);
        Spannable span = new SpannableString(context.getString(R.string.money_symbol, entity.getDenom()));
        // The CouponSpan covers only the first character of the formatted amount, index 0 up to 1.
        // Flags of 0 apply no special span-expansion behaviour.
        span.setSpan(new CouponSpan(14), 0, 1, 0);
        tvMoney.setText(span);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        tvTime.setText(entity.getValidityTime());
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        tvTitle.setText(entity.getTitle());
        ImageView imgSelect = (ImageView) holder.getView(R.id.img_select);
        // A new listener is attached on every bind and captures this call's entity, so a recycled
        // icon always reports the coupon it currently shows.
        imgSelect.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onCouponSelected(entity);
                }
            }
        });
        // The red icon is set only on a match; other rows get the layout's coupon_unselected
        // background back, so a recycled row does not keep showing it for another coupon.
        if (selectedId == entity.getId())
        {
            imgSelect.setBackgroundResource(R.mipmap.icon_selected_red);
        }
        else
        {
            imgSelect.setBackgroundResource(R.drawable.coupon_unselected);
        }
    }

    public void setListener(OnCouponSelectListener listener)
    {
        this.listener = listener;


    }

    public interface OnCouponSelectListener
    {
        void onCouponSelected(CouponEntity entity);
    }
}
