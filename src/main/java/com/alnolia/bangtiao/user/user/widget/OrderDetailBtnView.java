/*
 * A row of order action buttons. It inflates its layout, wires four text views to click handlers
 * that forward to an OrderDetailBtnListener, and shows or hides buttons by order status.
 * updateShareButton applies setInfo first. Then, for status 1 when the order data id equals the
 * given designerId, it turns the cancel button into a share button. Handlers read the listener at
 * click time, so the listener can be set at any point; clicks while it is null are ignored.
 */
package com.alnolia.bangtiao.user.user.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.user.user.model.entity.OrderDetailsEntity;

public class OrderDetailBtnView extends ConstraintLayout {

    private ConstraintLayout layout;
    private TextView checkReportTv;
    private TextView pickTv;
    private TextView payTv;
    private TextView cancelTv;
    /**
     * Each handler checks listener when clicked, not when created, so setting the listener after
     * construction takes effect.
     */
    private OnClickListener checkReportClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onCheckReport();
            }
        }
    };
    private OnClickListener pickClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onPick();
            }
        }
    };
    private OnClickListener payClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onPay();
            }
        }
    };
    private OnClickListener cancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    };
    /**
     * Not attached in initView; only updateShareButton installs it, on the cancel view, in place
     * of the cancel handler.
     */
    private OnClickListener shareClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onShare();
            }
        }
    };

    private OrderDetailBtnListener listener = null;

    public OrderDetailBtnView(Context context) {
        super(context);
        initView();
    }

    public OrderDetailBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderDetailBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated children belong to this view and the findViewById
        // calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_detail_btn, this, true);
        layout = findViewById(R.id.layout_tv);
        checkReportTv = findViewById(R.id.tv_check_report);
        pickTv = findViewById(R.id.tv_pick);
        payTv = findViewById(R.id.tv_order_pay);
        cancelTv = findViewById(R.id.tv_cancel_order);

        checkReportTv.setOnClickListener(checkReportClickListener);
        pickTv.setOnClickListener(pickClickListener);
        payTv.setOnClickListener(payClickListener);
        cancelTv.setOnClickListener(cancelClickListener);
    }

    /**
     * Only turns views visible or gone and never resets the others, so layout defaults or earlier
     * calls carry over. Status 1 shows pay and cancel; 2, 5 and 6 hide the layout_tv container; 3
     * shows report and pick; any other value changes nothing.
     */
    public void setInfo(OrderDetailsEntity entity) {
        switch (entity.getData().getOrder_status()) {
            case 1:
                payTv.setVisibility(VISIBLE);
                cancelTv.setVisibility(VISIBLE);
                break;
            case 2:
                layout.setVisibility(GONE);

                break;
            case 3:
                checkReportTv.setVisibility(VISIBLE);
                pickTv.setVisibility(VISIBLE);
                break;
            case 4:
                layout.setVisibility(View.GONE);
                checkReportTv.setVisibility(View.VISIBLE);
                // This comes after initView's setOnClickListener, which makes a view clickable
                // again, so this order keeps the report button unclickable for status 4.
                checkReportTv.setClickable(false);
                pickTv.setVisibility(View.VISIBLE);
                payTv.setVisibility(View.GONE);
                cancelTv.setVisibility(View.GONE);
                break;
            case 5:
            case 6:
                layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * setInfo runs first so that the share changes below override the cancel button state that
     * setInfo just set for status 1.
     */
    public void updateShareButton(OrderDetailsEntity entity, int designerId) {
        setInfo(entity);
        switch (entity.getData().getOrder_status()) {
            case 1:
                if (entity.getData().getId() == designerId) {
                    cancelTv.setVisibility(View.VISIBLE);
                    cancelTv.setText(getContext().getString(R.string.help_share_free_activity_icon));
                    cancelTv.setTextColor(getContext().getResources().getColor(R.color.color_ff5555));
                    cancelTv.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                    // Replaces the cancel handler, so tapping this view now calls onShare instead
                    // of onCancel; later setInfo calls do not restore it.
                    cancelTv.setOnClickListener(shareClickListener);
                }

                break;
            default:
                break;
        }
    }

    public void setOrderDetailBtnViewListener(OrderDetailBtnListener listener) {
        this.listener = listener;
    }

    public interface OrderDetailBtnListener {
        void onCheckReport();

        void onPick();

        void onPay();

        void onCancel();

        void onShare();
    }
}
