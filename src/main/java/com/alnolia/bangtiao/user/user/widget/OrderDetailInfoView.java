/*
 * A card showing an order's summary. It inflates its layout, then fills the views from an
 * OrderDetailsEntity. Creation time, designer nickname and avatar, and the original price are set
 * on every call. A switch on order status then sets the state label and color, the countdown and
 * the pay and coupon lines. A second switch on collocation level sets the tier badge and service
 * tip. For unpaid orders the embedded CountDownView is started here, and getCountDownView lets the
 * host attach a finish listener and stop or release it.
 */
package com.alnolia.bangtiao.user.user.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.user.user.model.entity.OrderDetailsEntity;
import com.alnolia.common.image.ImageLoader;

public class OrderDetailInfoView extends ConstraintLayout {
    private static final String TAG = OrderDetailInfoView.class.getSimpleName();

    private TextView stateTv;
    private TextView timeTv;
    private TextView stylistTypeTv;
    private ImageView avatarIv;
    private TextView nicknameTv;
    private TextView priceTv;
    private CountDownView countDownView;
    private TextView tipTv;
    private TextView needPayTv;
    private TextView couponTv;

    public OrderDetailInfoView(Context context) {
        super(context);
        initView();
    }

    public OrderDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderDetailInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The ticker started by setInfo is not stopped anywhere in this class, so the host uses this
     * accessor to stop or release it.
     */
    public CountDownView getCountDownView() {
        return countDownView;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_detail_lnfo, this, true);
        stateTv = findViewById(R.id.tv_order_state);
        timeTv = findViewById(R.id.tv_order_time);
        stylistTypeTv = findViewById(R.id.tv_stylist_type);
        avatarIv = findViewById(R.id.iv_avatar);
        nicknameTv = findViewById(R.id.tv_nickname);
        priceTv = findViewById(R.id.tv_order_price);
        countDownView = findViewById(R.id.tv_deadline_time);
        tipTv = findViewById(R.id.tv_order_tip);
        needPayTv = findViewById(R.id.tv_need_pay_money);
        couponTv = findViewById(R.id.tv_use_coupon);
    }

    /**
     * Cases mostly switch views to visible and rarely hide them, so calling this again with a
     * different status leaves earlier visible views showing.
     */
    public void setInfo(OrderDetailsEntity entity) {

        timeTv.setText(entity.getData().getCreated_date());
        nicknameTv.setText(entity.getData().getDesigner().getNickname());
        priceTv.setText(getContext().getString(R.string.money_symbol,
                entity.getData().getPrices().getOrigin_priceString()));
        ImageLoader.getInstance().load(getContext(), entity.getData().getDesigner().getAvatar(),
                avatarIv, R.mipmap.img_load_default_113x113, R.mipmap.img_load_default_113x113);

        //设置不同订单状态的视图信息
        switch (entity.getData().getOrder_status()) {
            // Unpaid: expire_date is the countdown deadline in epoch milliseconds, since the
            // ticker compares it with System.currentTimeMillis(); each call here creates and
            // starts a new ticker.
            case 1:

                stateTv.setText(getContext().getString(R.string.order_unpaid));
                countDownView.setVisibility(VISIBLE);
                countDownView.setDeadline(entity.getData().getExpire_date());
                countDownView.startCountDown();
                stateTv.setTextColor(getResources().getColor(R.color.color_ff5555));
                // The amount-due line appears only when the offer is non-zero, and the coupon line
                // also needs getCoupon().isNull() to be false.
                if (entity.getData().getPrices().getOffer() !=0) {
                    needPayTv.setVisibility(VISIBLE);
                    needPayTv.setText(getContext().getString(R.string.just_pay,
                            entity.getData().getPrices().getPriceString()));

                    if (!entity.getData().getCoupon().isNull()) {
                        couponTv.setVisibility(VISIBLE);
                        couponTv.setTextColor(getResources().getColor(R.color.color_ff5555));
                        couponTv.setText(getContext().getString(R.string.use_coupon_menoy,
                                entity.getData().getPrices().getOfferString()));
                    }
                }
                break;
            case 2:
                stateTv.setText(R.string.order_going);
                stateTv.setTextColor(getResources().getColor(R.color.color_fdc90f));
                countDownView.setVisibility(VISIBLE);
                // Status 2 shows a fixed string in the countdown view instead of a running
                // countdown; no deadline is set here.
                countDownView.setText(getContext().getString(R.string.match_time_tip_2));
                needPayTv.setVisibility(VISIBLE);
                needPayTv.setText(getContext().getString(R.string.actually_pay,
                        entity.getData().getPrices().getPriceString()));
                // A free title takes precedence: it is shown as the coupon line and the paid
                // amount set just above is overwritten with "0.0". Otherwise the coupon line needs
                // both a non-zero offer and a non-empty coupon title, and reads "<title>:"
                // followed by the money_symbol_cut text of the offer.
                if (!TextUtils.isEmpty(entity.getData().getFree_title())) {
                    couponTv.setVisibility(VISIBLE);
                    couponTv.setTextColor(getResources().getColor(R.color.color_808287));
                    couponTv.setText(entity.getData().getFree_title());
                    needPayTv.setText(getContext().getString(R.string.actually_pay,"0.0"));
                } else  if (entity.getData().getPrices().getOffer() !=0 &&
                        !TextUtils.isEmpty(entity.getData().getCoupon().getTitle())) {
                    couponTv.setVisibility(VISIBLE);
                    couponTv.setTextColor(getResources().getColor(R.color.color_808287));
                    couponTv.setText(entity.getData().getCoupon().getTitle() + ":"
                                    + getContext().getString(R.string.money_symbol_cut,
                            entity.getData().getPrices().getOfferString()));
                }
                break;
            case 3:
                stateTv.setText(R.string.order_completed);
                stateTv.setTextColor(getResources().getColor(R.color.color_111321));
                needPayTv.setVisibility(VISIBLE);
                needPayTv.setText(getContext().getString(R.string.actually_pay,
                        entity.getData().getPrices().getPriceString()));

                if (!TextUtils.isEmpty(entity.getData().getFree_title())) {
                    couponTv.setVisibility(VISIBLE);
                    couponTv.setTextColor(getResources().getColor(R.color.color_808287));
                    couponTv.setText(entity.getData().getFree_title());
                    needPayTv.setText(getContext().getString(R.string.actually_pay,"0.0"));
                } else if (entity.getData().getPrices().getOffer() !=0){
                    couponTv.setVisibility(VISIBLE);
                    couponTv.setTextColor(getResources().getColor(R.color.color_808287));
                    couponTv.setText(entity.getData().getCoupon().getTitle() + ":"
                            + getContext().getString(R.string.money_symbol_cut,
                            entity.getData().getPrices().getOfferString()));
                }
                break;
            // Cancelled orders hide the countdown, coupon and amount lines.
            case 4:
                stateTv.setText(R.string.order_cancel);
                stateTv.setTextColor(getResources().getColor(R.color.color_111321));
                countDownView.setVisibility(GONE);
                couponTv.setVisibility(GONE);
                needPayTv.setVisibility(GONE);
                break;
            // Statuses 5 and 6 change only the state label; the other views keep whatever
            // visibility they already had.
            case 5:
            case 6:
                stateTv.setText(R.string.order_back_money);
                stateTv.setTextColor(getResources().getColor(R.color.color_a6a9b1));
                break;
            default:
                break;
        }
        //设置不同搭配级别的视图信息
        switch (entity.getData().getCollocation_levels_id()) {
            case 100:
                stylistTypeTv.setText(R.string.order_normal);
                stylistTypeTv.setTextColor(getResources().getColor(R.color.color_fdc90f));
                stylistTypeTv.setBackground(getResources().getDrawable(R.drawable.order_normal_bg));
                tipTv.setText(R.string.common_service_tip);
                break;
            case 200:
                stylistTypeTv.setText(R.string.order_middle);
                stylistTypeTv.setTextColor(getResources().getColor(R.color.color_c7a66d));
                stylistTypeTv.setBackground(getResources().getDrawable(R.drawable.order_middle_bg));
                tipTv.setText(R.string.middle_service_tip);
                break;
            case 300:
                stylistTypeTv.setText(R.string.order_high);
                stylistTypeTv.setTextColor(getResources().getColor(R.color.color_a4814e));
                stylistTypeTv.setBackground(getResources().getDrawable(R.drawable.order_high_bg));
                tipTv.setText(R.string.high_service_tip);
                break;
            default:
                break;
        }
    }

}
