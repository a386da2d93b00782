/*
 * Binds a list of orders to a RecyclerView with one holder class per order status. The status is
 * used as the view type, and createItemViewHolder inflates a status-specific layout for each type.
 * Each holder's bind first runs the shared BaseOrderViewHolder.bind for avatar, name, time, price,
 * level badge and row click. It then sets its own status text, amounts and buttons. Button clicks
 * go to the shared OrderItemListener. Unpaid rows also read highlightedOrderId to decide whether
 * to show the share entry instead of the cancel button and coupon block.
 */
package com.alnolia.bangtiao.user.user.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.user.user.model.entity.MyOrderEntity;
import com.alnolia.common.image.ImageLoader;
import com.alnolia.common.widget.refresh.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 我的订单列表的adapter
 */

public class MyOrderAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    private List<MyOrderEntity> orders;
    /**
     * Holds the order id whose unpaid row shows the share entry. With the default -1, no row
     * matches unless an entity's id is -1. Changing it only affects rows bound after the change.
     */
    private int highlightedOrderId = -1;

    /**
     * Every holder reads this field inside its click handlers at click time, so a listener set
     * after binding still receives clicks, and a null listener makes those clicks do nothing.
     */
    private OrderItemListener itemListener = null;

    public MyOrderAdapter(Context context, List<MyOrderEntity> orders) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.orders = orders;
    }

    /**
     * 1：未付款； 2：进行中； 3：已完成； 4：已取消； 5：申请退款；6：已退款
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // The order status becomes the view type, so statuses 5 and 6 are separate types that
        // createItemViewHolder maps to the same refund holder. Rows of one status are only
        // recycled into holders of that status.
        return orders.get(position).getOrder_status();
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so RecyclerView never asks for a view type or binding,
        // and the orders.get calls elsewhere are not reached.
        return orders == null ? 0 : orders.size();
    }

    public BaseOrderViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Picks the holder and layout from the status passed in as viewType. For example, viewType
        // 3 inflates adapter_my_order_completed into a CompletedViewHolder.
        switch (viewType) {
            case 1:
                return new UnpaidViewHolder(context, inflater.inflate(R.layout.adapter_my_order_pay_not, null, false));
            case 2:
                return new GoingViewHolder(context, inflater.inflate(R.layout.adapter_my_order_going, null, false));
            case 3:
                return new CompletedViewHolder(context, inflater.inflate(R.layout.adapter_my_order_completed, null, false));
            case 4:
                return new CancelledViewHolder(context, inflater.inflate(R.layout.adapter_my_order_cancel, null, false));
            case 5:
            case 6:
                return new RefundViewHolder(context, inflater.inflate(R.layout.adapter_my_order_pay_back, null, false));
            default:
                return null;
        }
    }

    public void bindViewHolder(BaseOrderViewHolder holder, int position) {
        // Dispatches through the overridden bind, so each subclass runs the shared base binding
        // first and then its status-specific part.
        holder.bind(orders.get(position));
    }

    public void setOrders(List<MyOrderEntity> orders) {
        // Only swaps the list reference. RecyclerView sees the new data after the caller issues a
        // notify call; until then, getItemCount and binding read the new list while the displayed
        // rows still match the old one.
        this.orders = orders;
    }

    public void setHighlightedOrderId(int orderId) {
        this.highlightedOrderId = orderId;
    }

    public void setItemListener(OrderItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface OrderItemListener{
        /**
         * 点击整个item的时候
         */
        void onOrderClick(MyOrderEntity myOrderEntity);

        /**
         * 支付订单
         * @param level  order的等级
         */
        void onPayOrder(MyOrderEntity myOrderEntity, String level);

        /** 分享有奖活动
         * order_id : 订单id
         */
        void onShareHelp(int orderId);

        /**
         * 取消订单
         */
        void onCancelOrder(MyOrderEntity myOrderEntity);

        /**
         * 重新下单
         */
        void onAgainOrder(MyOrderEntity myOrderEntity, String level);
        /**
         * 举报搭哥
         */

        void onReportStylist(MyOrderEntity myOrderEntity);

    }
    /**
     * The fields below are initialized after super(context, itemView) returns, so each view lookup
     * happens once per holder, not on every bind.
     */
    class BaseOrderViewHolder extends RecyclerViewHolder {
        protected TextView levelText = (TextView) getView(R.id.tv_stylist_type);
        protected TextView statusText = (TextView) getView(R.id.tv_progress);
        protected View commonLayout = getView(R.id.layout_common);
        public BaseOrderViewHolder(Context context, View itemView) {
            super(context, itemView);
        }

        /**
         * Writes the fields shared by every status. Subclasses call this first and then overwrite
         * or add their own views, so anything they set afterwards wins.
         */
        public void bind(final MyOrderEntity entity) {

            //设置并搭师头像，并搭师姓名，订单创建时间，应付金额，并搭等级，item点击事件
            ImageLoader.getInstance().load(context, entity.getDesigner().avatar, getView(R.id.iv_avatar),
                    R.mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
            setText(R.id.tv_nickname, entity.getDesigner().nickname);
            setText(R.id.tv_order_time, context.getString(R.string.order_time, entity.getCreated_dateString()));
            setText(R.id.tv_price,context.getString(R.string.money_symbol, entity.getPrices().getOrigin_priceString()));
            // Only levels 100, 200 and 300 change the badge, each with its own string, text color
            // and background. Any other value leaves levelText as it was.
            int level = entity.getCollocation_levels_id();
            if (level == 100) {
                levelText.setText(R.string.order_normal);
                levelText.setTextColor(context.getResources().getColor(R.color.color_fdc90f));
                levelText.setBackground(context.getResources().getDrawable(R.drawable.order_normal_bg));
            } else if (level == 200) {
                levelText.setText(R.string.order_middle);
                levelText.setTextColor(context.getResources().getColor(R.color.color_c7a66d));
                levelText.setBackground(context.getResources().getDrawable(R.drawable.order_middle_bg));
            } else if (level == 300) {
                levelText.setText(R.string.order_high);
                levelText.setTextColor(context.getResources().getColor(R.color.color_a4814e));
                levelText.setBackground(context.getResources().getDrawable(R.drawable.order_high_bg));
            }
            // A new listener is set on each bind, capturing the entity being bound, so a recycled
            // row reports the order it currently shows.
            commonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onOrderClick(entity);
                    }
                }
            });
        }
    }

    /**
     * 5：申请退款；6：已退款
     */
    class RefundViewHolder extends BaseOrderViewHolder {
        private TextView couponMoneyText = (TextView) getView(R.id.tv_coupon_money);
        private ConstraintLayout couponLayout = (ConstraintLayout) getView(R.id.layout_coupon);
        private TextView couponTitleText = (TextView) getView(R.id.tv_coupon_title);

        public RefundViewHolder(Context context, View itemView) {
            super(context, itemView);
        }

        @Override
        public void bind(final MyOrderEntity entity) {
            super.bind(entity);
            //设置订单状态、文字颜色，显示实付金额，隐藏优惠券标题
            statusText.setText(R.string.order_back_money);
            statusText.setTextColor(context.getResources().getColor(R.color.color_a6a9b1));
            couponLayout.setVisibility(View.VISIBLE);
            couponMoneyText.setText(context.getString(R.string.actually_pay, entity.getPrices().getPriceString()));
            couponTitleText.setVisibility(View.GONE);
        }
    }

    /**
     * 4：已取消；
     */
    class CancelledViewHolder extends BaseOrderViewHolder{
        private TextView couponMoneyText = (TextView) getView(R.id.tv_coupon_money);
        private ConstraintLayout couponLayout = (ConstraintLayout) getView(R.id.layout_coupon);
        private TextView couponTitleText = (TextView) getView(R.id.tv_coupon_title);

        public CancelledViewHolder(Context context, View itemView) {
            super(context, itemView);
        }

        @Override
        public void bind(final MyOrderEntity entity) {
            super.bind(entity);
            //设置订单状态、文字颜色，显示应付金额，隐藏优惠券标题
            statusText.setText(R.string.order_cancel);
            statusText.setTextColor(context.getResources().getColor(R.color.color_a6a9b1));
            couponLayout.setVisibility(View.VISIBLE);
            couponMoneyText.setText(context.getString(R.string.just_pay, entity.getPrices().getPriceString()));
            couponTitleText.setVisibility(View.GONE);
        }
    }

    /**
     * 3：已完成；
     */
    class CompletedViewHolder extends BaseOrderViewHolder{
        private ConstraintLayout couponLayout = (ConstraintLayout) getView(R.id.layout_coupon);
        private TextView couponMoneyText = (TextView) getView(R.id.tv_coupon_money);
        private TextView couponTitleText = (TextView) getView(R.id.tv_coupon_title);
        private TextView reportButton = (TextView) getView(R.id.tv_stylist_report);
        private TextView againButton = (TextView) getView(R.id.tv_again_stylist);
        public CompletedViewHolder(Context context, View itemView) {
            super(context, itemView);
        }

        @Override
        public void bind(final MyOrderEntity entity) {
            super.bind(entity);
            //设置订单状态、文字颜色，显示实付金额，有优惠时隐藏优惠券标题

            statusText.setText(R.string.order_completed);
            statusText.setTextColor(context.getResources().getColor(R.color.color_a6a9b1));
            couponLayout.setVisibility(View.VISIBLE);

            couponMoneyText.setText(context.getString(R.string.actually_pay, entity.getPrices().getPriceString()));
            // The coupon title is hidden only when there is an offer. When the offer is 0, this
            // method leaves its visibility untouched.
            if (entity.getPrices().getOffer() != 0) {
                couponTitleText.setVisibility(View.GONE);
            }

            // Report and order-again both pass the bound entity. Order-again also passes the level
            // name from getLevelName, for example "senior" for level 300.
            reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onReportStylist(entity);
                    }
                }
            });
            againButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onAgainOrder(entity, getLevelName(entity.getCollocation_levels_id()));
                    }
                }
            });
        }
    }

    /**
     * 1：未付款；
     */
    class UnpaidViewHolder extends BaseOrderViewHolder{

        private ConstraintLayout couponLayout = (ConstraintLayout) getView(R.id.layout_coupon);
        private TextView couponTitleText = (TextView) getView(R.id.tv_coupon_title);
        private TextView couponMoneyText = (TextView) getView(R.id.tv_coupon_money);
        private TextView payButton = (TextView) getView(R.id.tv_pay);
        private TextView cancelButton = (TextView) getView(R.id.tv_order_cancel);
        private TextView shareHelpButton = (TextView) getView(R.id.tv_share_help);

        public UnpaidViewHolder(Context context, View itemView) {
            super(context, itemView);
        }

        @Override
        public void bind(final MyOrderEntity entity) {
            super.bind(entity);
            //设置订单状态、文字颜色，显示应付金额和优惠券信息
            statusText.setText(R.string.order_unpaid);
            statusText.setTextColor(context.getResources().getColor(R.color.color_ff5555));
            couponLayout.setVisibility(View.VISIBLE);

            couponMoneyText.setText(context.getString(R.string.just_pay, entity.getPrices().getPriceString()));
            // For the highlighted order, the share entry replaces the coupon block and the cancel
            // button. Both branches set every visibility they touch, because a recycled holder may
            // carry state from either branch.
            if (highlightedOrderId == entity.getId()) {
                shareHelpButton.setVisibility(View.VISIBLE);
                String tip = context.getString(R.string.help_share_free_activity);
                shareHelpButton.setText(tip + ">>");
                shareHelpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onShareHelp(entity.getId());
                        }
                    }
                });
                couponLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
            } else {
                cancelButton.setVisibility(View.VISIBLE);
                shareHelpButton.setVisibility(View.GONE);
                // The share listener is cleared on non-highlighted rows, so a recycled holder that
                // was highlighted before cannot still report share clicks for an earlier order.
                shareHelpButton.setOnClickListener(null);
                // The coupon title is shown only when the offer is non-zero and the coupon is not
                // null-flagged. For example, an offer of 0 hides it even when a coupon exists, and
                // otherwise the text carries the offer amount.
                if (entity.getPrices().getOffer() == 0 ||entity.getCoupon().isNull()) {
                    couponTitleText.setVisibility(View.GONE);
                } else {
                    couponTitleText.setVisibility(View.VISIBLE);
                    couponTitleText.setText(context.getString(R.string.use_coupon_menoy, entity.getPrices().getOfferString()));
                }
            }
            // The pay and cancel listeners are set in both branches. The cancel button is hidden
            // for the highlighted order, but it still has a listener.
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onPayOrder(entity, getLevelName(entity.getCollocation_levels_id()));
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onCancelOrder(entity);
                    }
                }
            });
        }
    }

    /**
     * 2：进行中；
     */
    class GoingViewHolder extends BaseOrderViewHolder{
        private ConstraintLayout couponLayout = (ConstraintLayout) getView(R.id.layout_coupon);
        private TextView couponMoneyText = (TextView) getView(R.id.tv_coupon_money);
        private TextView couponTitleText = (TextView) getView(R.id.tv_coupon_title);
        public GoingViewHolder(Context context, View itemView) {
            super(context, itemView);
        }

        @Override
        public void bind(final MyOrderEntity entity) {
            super.bind(entity);
            //设置订单状态、文字颜色，显示实付金额和优惠券信息
            statusText.setText(R.string.order_going);
            statusText.setTextColor(context.getResources().getColor(R.color.color_fdc90f));
            couponLayout.setVisibility(View.VISIBLE);

            couponMoneyText.setText(context.getString(R.string.actually_pay, entity.getPrices().getPriceString()));
            // The title needs both a non-zero offer and a non-empty coupon title. It is built as
            // the coupon title, a colon, and the offer through money_symbol_cut; if either
            // condition fails, the title is hidden.
            if (entity.getPrices().getOffer() != 0 && !TextUtils.isEmpty(entity.getCoupon().getTitle())) {
                couponTitleText.setVisibility(View.VISIBLE);
                couponTitleText.setText(entity.getCoupon().getTitle() + ":" + context.getString(R.string.money_symbol_cut, entity.getPrices().getOfferString()));
            } else {
                couponTitleText.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 根据等级id返回等级名称
     * @param level
     * @return
     */
    public String getLevelName(int level) {
        // Maps the level id to the name passed to onPayOrder and onAgainOrder. For example, 200
        // gives "advanced", and any id other than 100, 200 or 300 gives "".
        String finalLevel = "";
        if (level == 100) {
            finalLevel = "basic";
        } else if (level == 200) {
            finalLevel = "advanced";
        } else if (level == 300) {
            finalLevel = "senior";
        }
        return finalLevel;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on createItemViewHolder producing only BaseOrderViewHolder subclasses
        // for this adapter.
        bindViewHolder(((BaseOrderViewHolder) holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is not used; createItemViewHolder inflates each layout with a null root.
        return createItemViewHolder(parent, viewType);
    }
}
