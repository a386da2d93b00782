/*
 * Fills the order summary card from the order pay info: package price and description, the
 * stylist's nickname, avatar and level badge. For promotion types 2 and 3 it also shows the
 * promotion title and the promotional price in red, with the original package price struck through
 * beside it. setInfo is the only entry point.
 */
package com.alnolia.bangtiao.pick.widget.orderpay;

import android.content.Context;
import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.pick.model.entity.OrderPayInfoEntity;
import com.alnolia.common.util.PriceFormatter;
import com.alnolia.common.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class PayOrderInfoView extends ConstraintLayout{

    private TextView tvOrderTip;
    private TextView tvOrderNeedPrice;
    private TextView tvOrderPrice;
    private TextView tvCutTitle;
    private TextView tvNickname;
    private CircleImageView ivAvatar;
    private TextView tvStylistType;

    public PayOrderInfoView(Context context) {
        super(context);
        initView();
    }

    public PayOrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PayOrderInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_pay_order_info, this, true);
        tvStylistType = findViewById(R.id.tv_stylist_type);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvNickname = findViewById(R.id.tv_nickname);
        tvOrderTip = findViewById(R.id.tv_order_tip);
        tvCutTitle = findViewById(R.id.tv_cut_title);
        tvOrderNeedPrice = findViewById(R.id.tv_order_need_price);
        tvOrderPrice = findViewById(R.id.tv_order_price);

    }

    public void setInfo(OrderPayInfoEntity orderPayInfo){
        tvOrderNeedPrice.setText(getContext().getString(R.string.money_symbol,PriceFormatter.format(orderPayInfo.getData().getService_package().getPrice())));
        tvNickname.setText(orderPayInfo.getData().getDesigner().getNickname());
        tvOrderTip.setText(orderPayInfo.getData().getService_package().getDesc());
        ImageLoader.getInstance().load(getContext(), orderPayInfo.getData().getDesigner()
                .getAvatar(), ivAvatar, R.mipmap.img_load_default_60x60, R.mipmap
                        .img_load_default_60x60);

        // Only the values 100, 200 and 300 restyle the badge's text, colour and background; any
        // other value leaves the badge as the layout defines it.
        int order = orderPayInfo.getData().getLevel();
        if (order == 100) {
            tvStylistType.setText(R.string.order_normal);
            tvStylistType.setTextColor(getResources().getColor(R.color.color_fdc90f));
            tvStylistType.setBackground(getResources().getDrawable(R.drawable.order_normal_bg));
        }else if(order == 200){
            tvStylistType.setText(R.string.order_middle);
            tvStylistType.setTextColor(getResources().getColor(R.color.color_c7a66d));
            tvStylistType.setBackground(getResources().getDrawable(R.drawable.order_middle_bg));
        }else if(order == 300){
            tvStylistType.setText(R.string.order_high);
            tvStylistType.setTextColor(getResources().getColor(R.color.color_a4814e));
            tvStylistType.setBackground(getResources().getDrawable(R.drawable.order_high_bg));
        }

       // With no promotion, the title and the struck-through price are hidden, and
       // tvOrderNeedPrice keeps the package price set above.
       if (orderPayInfo.getData().getPromotions().isNull()) {
           tvCutTitle.setVisibility(GONE);
           tvOrderPrice.setVisibility(GONE);
       } else {
           // Types other than 2 and 3 leave tvCutTitle and tvOrderPrice as the layout declares
           // them.
           switch (orderPayInfo.getData().getPromotions().getObject_type()) {
                case 2:
                case 3:
                    tvCutTitle.setVisibility(VISIBLE);
                    tvCutTitle.setText(orderPayInfo.getData().getPromotions().getObject()
                        .getTitle());
                    // This overwrites the package price set at the top with the promotion price.
                    // The package price moves to tvOrderPrice.
                    tvOrderNeedPrice.setTextColor(getResources().getColor(R.color.color_ff5555));
                    tvOrderNeedPrice.setText(getContext().getString(R.string
                        .money_symbol,PriceFormatter.format(orderPayInfo.getData().getPromotions()
                        .getObject().getPrice())));

                    tvOrderPrice.setVisibility(VISIBLE);
                    tvOrderPrice.setText(getContext().getString(R.string
                        .money_symbol,PriceFormatter.format(orderPayInfo.getData().getService_package()
                        .getPrice())));
                    tvOrderPrice.getPaint().setAntiAlias(true);
                    // ORing keeps the paint's existing flags while adding strike-through. The flag
                    // stays on this view's paint for any later call.
                    tvOrderPrice.getPaint().setFlags(tvOrderPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                break;
               }
       }
  }

}
