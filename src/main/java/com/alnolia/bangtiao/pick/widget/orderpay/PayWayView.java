/*
 * Lets the user pick a payment method from two rows. A tap on either row swaps the two radio icons
 * and reports "wechat" or "alipay" to the PayWayListener. This class marks neither row until one
 * is tapped. setInfo hides the whole picker when the promotion type is 2.
 */
package com.alnolia.bangtiao.pick.widget.orderpay;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.pick.model.entity.OrderPayInfoEntity;

public class PayWayView extends ConstraintLayout implements View.OnClickListener{

    public interface PayWayListener {
        public void onPayWaySelected(String payWay);
    }

    private ConstraintLayout layoutWechat ;
    private ConstraintLayout layoutAlipay ;

    private ImageView ivWechatSelect;
    private ImageView ivAlipaySelect;


    public PayWayView(Context context) {
        super(context);
        initView(context);
    }

    public PayWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayWayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onClick(View v) {
        // Both icons are set on every tap, so after any tap exactly one shows the selected
        // drawable.
        switch (v.getId()) {
            case R.id.layout_wechat:
                ivWechatSelect.setBackgroundResource(R.drawable.icon_radio_selected);
                ivAlipaySelect.setBackgroundResource(R.drawable.icon_radio_normal);
                if (listener != null) {
                    // The listener receives these literal strings and has to compare against them.
                    listener.onPayWaySelected("wechat");
                }
                break;
            case R.id.layout_alipay:
                ivWechatSelect.setBackgroundResource(R.drawable.icon_radio_normal);
                ivAlipaySelect.setBackgroundResource(R.drawable.icon_radio_selected);
                if (listener != null) {
                    listener.onPayWaySelected("alipay");
                }
                break;
        }
    }


    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_pay_way, this, true);
        layoutWechat = findViewById(R.id.layout_wechat);
        layoutAlipay = findViewById(R.id.layout_alipay);
        layoutWechat.setOnClickListener(this);
        layoutAlipay.setOnClickListener(this);
        ivWechatSelect = findViewById(R.id.img_weixin_select);
        ivAlipaySelect = findViewById(R.id.img_alipay_select);

    }

    /**
     * Read at click time, so taps before setiPayWayListener still swap the icons but report
     * nothing.
     */
    private PayWayListener listener = null;

    public void setiPayWayListener(PayWayListener listener) {
        this.listener = listener;
    }

    public void setInfo(OrderPayInfoEntity orderPayInfo) {
        // Other types leave visibility unchanged, so a picker hidden by an earlier call stays
        // hidden.
        switch (orderPayInfo.getData().getPromotions().getObject_type()) {
            case 2:
                setVisibility(GONE);
                break;
        }
    }

}
