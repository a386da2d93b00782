/*
 * Shows the coupon row of the payment screen: either the chosen coupon with its amount and an
 * expiry hint, or a message saying no coupon applies. Tapping the row calls
 * CouponSelectListener.onSelect. setInfo hides the row for promotion type 2. For type 3 it shows
 * the no-suitable message and removes the row's click handler.
 */
package com.alnolia.bangtiao.pick.widget.orderpay;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.coupon.model.entity.CouponEntity;
import com.alnolia.bangtiao.pick.model.entity.OrderPayInfoEntity;

public class CouponSelectView extends ConstraintLayout implements View.OnClickListener{
    private ConstraintLayout layoutCoupon ;

    private TextView titleText;
    private TextView moneyText;
    private TextView usedText;

    private TextView tipText;


    public interface CouponSelectListener{
        public void onSelect();
    }


    public CouponSelectView(Context context) {
        super(context);
        initView();
    }

    public CouponSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CouponSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_coupon_select, this, true);
        layoutCoupon = findViewById(R.id.layout_coupon);
        layoutCoupon.setOnClickListener(this);
        titleText = findViewById(R.id.tv_title_coupon);
        moneyText = findViewById(R.id.tv_menony_coupon);
        usedText = findViewById(R.id.tv_have_use);
        tipText = findViewById(R.id.tv_coupon_tip);

    }

    /**
     * Stays null until setiCouponSelectListener is called, and taps are ignored while it is null.
     */
    private CouponSelectListener listener = null;

    public void setInfo(OrderPayInfoEntity orderPayInfo) {
        // Promotion types other than 2 and 3 leave the row as inflated and clickable.
        switch (orderPayInfo.getData().getPromotions().getObject_type()) {
            case 2:
                setVisibility(GONE);
                break;
            case 3:
                showNoSuitableCoupon();
                // Nothing in this class sets the click handler again, so after a type 3 order the
                // row stays unclickable for the life of the view.
                layoutCoupon.setOnClickListener(null);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onSelect();
        }

    }

    public void setiCouponSelectListener(CouponSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Only the amount text changes; the title, the used label and the tip keep whatever they
     * showed before.
     */
    public void showNoUsableCoupon() {
        moneyText.setVisibility(VISIBLE);
        moneyText.setText(getResources().getString(R.string.dont_hava_can_use_coupon));
        moneyText.setTextColor(getResources().getColor(R.color.color_a6a9b1));

    }

    /**
     * Clears the title, hides the amount and tip, and shows the used label instead.
     */
    public void showEmptyState() {
        titleText.setText("");
        moneyText.setVisibility(GONE);
        usedText.setVisibility(VISIBLE);
        tipText.setVisibility(GONE);
    }

    public void showCoupon(CouponEntity couponEntity) {

        titleText.setText(couponEntity.getTitle());
        moneyText.setVisibility(VISIBLE);
        moneyText.setText(getResources().getString(R.string.money_symbol_cut,couponEntity.getDenom()));
        usedText.setVisibility(GONE);
        // A null result, meaning expired or under one minute left, hides the tip.
        String remainTime = formatRemainTime(couponEntity.getEnd_timeLong());
        if (remainTime != null) {
            tipText.setText(getResources().getString(R.string.how_many_day_out, couponEntity.getTitle(), remainTime));
            tipText.setVisibility(VISIBLE);
        } else {
            tipText.setVisibility(GONE);
        }
    }


    public void showNoSuitableCoupon() {
        moneyText.setVisibility(VISIBLE);
        moneyText.setText(getResources().getString(R.string.dont_hava_suitable_coupon));
        moneyText.setTextColor(getResources().getColor(R.color.color_a6a9b1));

    }

    // remaining time until endTime as days, hours and minutes, or null once expired
    private String formatRemainTime(long endTime) {
        long now = System.currentTimeMillis();
        if (now >= endTime) {
            return null;
        }
        long remain = endTime - now;
        // Each unit subtracts the larger ones already counted. For 90,061,000 ms this gives day 1,
        // hour 25 - 24 = 1 and minute 1501 - 1440 - 60 = 1, and only the day count is returned
        // because days take priority.
        long day = remain / (24 * 3600 * 1000);
        long hour = remain / (3600 * 1000) - day * 24;
        long minute = remain / (60 * 1000) - day * 24 * 60 - hour * 60;

        if (day != 0) {
            return day + "天";
        } else if (hour != 0) {
            return hour + "小时" + minute + "分钟";
        } else if (minute != 0) {
            return minute + "分钟";
        }
        // Reached when less than a minute remains, so the caller hides the tip.
        return null;
    }
}
