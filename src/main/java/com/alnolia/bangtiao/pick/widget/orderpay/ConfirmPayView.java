/*
 * Renders the bottom bar of the order payment screen: a price text and a pay-button label chosen
 * from the order's promotion. setInfo shows the plain package price when there is no promotion.
 * Otherwise object_type 1, 3 and 4 select the split-price, sure-pay and discount-title layouts,
 * and type 2 selects the promotion layout. Taps on the button, and on the price text once a
 * discount layout has registered for them, are forwarded to the PayConfirmListener.
 * showPriceWithOffer and showCutPrice let callers repaint the same two views later, so each
 * display method resets size and colour instead of relying on earlier state.
 */
package com.alnolia.bangtiao.pick.widget.orderpay;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.pick.model.entity.OrderPayInfoEntity;
import com.alnolia.common.util.PriceFormatter;

public class ConfirmPayView extends ConstraintLayout {
    /**
     * onConfirm comes from the pay button. onDiscount fires only after showDiscountTitle or
     * showCutPrice has attached discountClickListener to the price text.
     */
    public interface PayConfirmListener {
        public void onConfirm();

        public void onDiscount();
    }

    private TextView tvConfirmPay;
    private TextView tvFinalPrice;

    private OrderPayInfoEntity orderPayInfo;

    /**
     * Both click handlers read the listener field at click time, so a listener set after inflation
     * still receives clicks, and taps before one is set are dropped.
     */
    private OnClickListener confirmClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
    };

    private OnClickListener discountClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onDiscount();
            }
        }
    };

    public ConfirmPayView(Context context) {
        super(context);
        initView(context);
    }

    public ConfirmPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConfirmPayView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root and attach true makes the layout's views children of this
        // view, which is what the findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.view_confirm_pay, this, true);
        tvConfirmPay = findViewById(R.id.tv_confirm_pay);
        tvConfirmPay.setOnClickListener(confirmClickListener);
        tvFinalPrice = findViewById(R.id.tv_final_price);

    }


    private PayConfirmListener listener = null;

    public void setiConfirmPayListener(PayConfirmListener listener) {
        this.listener = listener;
    }

    public void setInfo(OrderPayInfoEntity orderPayInfo) {
        this.orderPayInfo = orderPayInfo;

        // The isNull check must come first, because the switch below reads object_type from the
        // promotions object.
        if (orderPayInfo.getData().getPromotions().isNull()) {
            showPrice(PriceFormatter.format(orderPayInfo.getData().getService_package().getPrice()));
        } else {
            // Case 2 runs showPromotionPrice and then continues into default, which only breaks.
            // Types other than 1 to 4 leave both views as the layout inflated them.
            switch (orderPayInfo.getData().getPromotions().getObject_type()) {
                case 1:
                    showSplitPrice(orderPayInfo);
                    break;
                case 2:
                    showPromotionPrice(orderPayInfo);
                default:
                    break;
                case 3:
                    showSurePay(orderPayInfo);
                    break;
                case 4:
                    showDiscountTitle(orderPayInfo);
                    break;
            }
        }


    }

    /**
     * The text sizes are in TextView's default unit. They are set on every call because the other
     * display methods share these two views.
     */
    public void showPrice(String price) {
        tvConfirmPay.setTextSize(17);
        tvConfirmPay.setTextColor(getContext().getResources().getColor(R.color.color_111321));
        tvConfirmPay.setText(getContext().getString(R.string.confirm_pay));

        tvFinalPrice.setTextSize(18);
        tvFinalPrice.setTextColor(getContext().getResources().getColor(R.color.color_ff5555));
        tvFinalPrice.setText(getContext().getString(R.string.money_symbol,  price));
    }

    public void showPriceWithOffer(String price, String deduction) {
        // Only the exact string "0" shows the free label; for example "0.00" goes to the else
        // branch and shows the confirm label.
        if (price.equals("0")) {
            tvFinalPrice.setText(getContext().getString(R.string.money_symbol, "0"));
            tvFinalPrice.setTextSize(18);
            tvFinalPrice.setTextColor(getContext().getResources().getColor(R.color.color_ff5555));
            tvConfirmPay.setTextSize(17);
            tvConfirmPay.setTextColor(getContext().getResources().getColor(R.color.color_111321));
            tvConfirmPay.setText(getContext().getString(R.string.free_get));
        } else {
            tvConfirmPay.setTextSize(17);
            tvConfirmPay.setTextColor(getContext().getResources().getColor(R.color.color_111321));
            tvConfirmPay.setText(getContext().getString(R.string.confirm_pay));

            // The first price.length() + 1 characters of allstr keep the view's own style, and the
            // rest is drawn by SizedColorSpan at 10 dp in grey. With price "99" the span starts at
            // index 3.
            String allstr = getContext().getString(R.string.price_and_offer_money, price, deduction);

            SpannableString spannableString = new SpannableString(allstr);
            SizedColorSpan spanColor = new SizedColorSpan(10,
                    getContext().getResources().getColor(R.color.color_808288));
            spannableString.setSpan(spanColor, price.length() + 1, allstr.length(), 0);
            tvFinalPrice.setText(spannableString);
        }

    }

    /**
     * The promotion price is shown via String.valueOf, not PriceFormatter, unlike the other
     * layouts.
     */
    private void showPromotionPrice(OrderPayInfoEntity orderPayInfo) {

        tvConfirmPay.setTextSize(17);
        tvConfirmPay.setTextColor(getContext().getResources().getColor(R.color.color_111321));
        tvConfirmPay.setText(getContext().getString(R.string.free_get));

        tvFinalPrice.setTextSize(18);
        tvFinalPrice.setTextColor(getContext().getResources().getColor(R.color.color_ff5555));
        tvFinalPrice.setText(getContext().getString(R.string.money_symbol, String.valueOf
                (orderPayInfo.getData().getPromotions().getObject().getPrice())));
    }

    /**
     * Shows the sure-pay label and the formatted promotion price in red.
     */
    private void showSurePay(OrderPayInfoEntity orderPayInfo){
        tvConfirmPay.setTextSize(17);
        tvConfirmPay.setTextColor(getContext().getResources().getColor(R.color.color_111321));
        tvConfirmPay.setText(getContext().getString(R.string.sure_pay));

        tvFinalPrice.setTextSize(18);
        tvFinalPrice.setTextColor(getContext().getResources().getColor(R.color.color_ff5555));
        tvFinalPrice.setText(getContext().getString(R.string.money_symbol, PriceFormatter.format
                (orderPayInfo.getData().getPromotions().getObject().getPrice())));
    }


    /**
     * The button shows the full package price. The price text shows the promotion title and
     * becomes clickable, so tapping it calls onDiscount.
     */
    private void showDiscountTitle(OrderPayInfoEntity orderPayInfo) {
        tvConfirmPay.setTextSize(17);
        tvConfirmPay.setTextColor(getContext().getResources().getColor(R.color.color_111321));
        tvConfirmPay.setText(getContext().getString(R.string.confirm_pay_yuan, PriceFormatter.format
                (orderPayInfo.getData().getService_package().getPrice())));

        tvFinalPrice.setTextSize(18);
        tvFinalPrice.setTextColor(getContext().getResources().getColor(R.color.color_ff5555));
        tvFinalPrice.setText(orderPayInfo.getData().getPromotions().getObject().getTitle());
        tvFinalPrice.setOnClickListener(discountClickListener);
    }

    /**
     * Does nothing unless the promotion type is 4. For example, a package price of 100 with
     * cutPrice 20 formats 80 into the button label, and the title and discount click are set as in
     * showDiscountTitle.
     */
    public void showCutPrice(OrderPayInfoEntity orderPayInfo, int cutPrice) {

        if (orderPayInfo.getData().getPromotions().getObject_type() == 4) {
            tvConfirmPay.setTextSize(17);
            tvConfirmPay.setTextColor(getContext().getResources().getColor(R.color.color_111321));
            String cutPriceResult = PriceFormatter.format(orderPayInfo.getData().getService_package()
                    .getPrice() - cutPrice);
            tvConfirmPay.setText(getContext().getString(R.string.confirm_pay_yuan,
                    cutPriceResult));

            tvFinalPrice.setTextSize(18);
            tvFinalPrice.setTextColor(getContext().getResources().getColor(R.color.color_ff5555));
            tvFinalPrice.setText(orderPayInfo.getData().getPromotions().getObject().getTitle());
            tvFinalPrice.setOnClickListener(discountClickListener);
        }

    }

    /**
     * The promotion price is placed first and the package price minus the promotion price second.
     * For example, 300 and 100 give format(100) and format(200), and only the part after the first
     * offerStr.length() + 1 characters is made small and grey.
     */
    private void showSplitPrice(OrderPayInfoEntity orderPayInfo){
        tvConfirmPay.setTextSize(17);
        tvConfirmPay.setTextColor(getContext().getResources().getColor(R.color.color_111321));
        tvConfirmPay.setText(getContext().getString(R.string.confirm_pay));
        String offerStr = PriceFormatter.format(orderPayInfo.getData().getPromotions().getObject()
                .getPrice());
        String price = PriceFormatter.format(orderPayInfo.getData().getService_package().getPrice
                () - orderPayInfo.getData().getPromotions().getObject().getPrice());
        String allstr = getContext().getString(R.string.price_and_offer_money, offerStr,price);

        SpannableString spannableString = new SpannableString(allstr);
        SizedColorSpan spanColor = new SizedColorSpan(10,
                getContext().getResources().getColor(R.color.color_808288));
        spannableString.setSpan(spanColor, offerStr.length() + 1, allstr.length(), 0);
        tvFinalPrice.setText(spannableString);
    }



}
