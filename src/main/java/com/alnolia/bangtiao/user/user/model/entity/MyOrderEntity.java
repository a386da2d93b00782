/*
 * Holds one row of the order list: order ids, status and level, a creation time in seconds, and
 * nested price and coupon parts. The price part formats its floats through PriceFormatter, and the
 * coupon part treats id 0 as "no coupon".
 */
package com.alnolia.bangtiao.user.user.model.entity;

import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;
import com.alnolia.common.util.PriceFormatter;
import com.alnolia.common.util.TimeFormat;

import java.text.SimpleDateFormat;

/**
 * @Description: 我的订单
 */
public class MyOrderEntity {

    private int id;//订单id
    private int order_status;//1：未付款； 2：进行中； 3：已完成； 4：已取消； 5：申请退款；6：已退款
    private int collocation_levels_id;//100/200/300
    private long created_date;//创建时间（秒）
    /**
     * designer, prices and coupon have no initialisers, so they are null when the reply leaves
     * them out.
     */
    private StylistEntity designer;
    private PricesEntity prices;
    private CouponInfoEntity coupon;

    public int getId() {
        return id;
    }

    public int getOrder_status() {
        return order_status;
    }

    public int getCollocation_levels_id() {
        return collocation_levels_id;
    }

    public String getCreated_dateString() {
        // Seconds are multiplied by 1000L into milliseconds, in long arithmetic, before formatting
        // with "yyyy.MM.dd HH:mm"; a new formatter on each call means no instance is shared.
        return TimeFormat.format(created_date * 1000L, new SimpleDateFormat("yyyy.MM.dd HH:mm"));
    }

    public StylistEntity getDesigner() {
        return designer;
    }

    public PricesEntity getPrices() {
        return prices;
    }

    public CouponInfoEntity getCoupon() {
        return coupon;
    }

    /**
     * 价格：原价、应付/实付、优惠
     */
    public static class PricesEntity {
        private float origin_price;
        private float price;
        private float offer;

        public String getOrigin_priceString() {
            return PriceFormatter.format(origin_price);
        }

        public String getPriceString() {
            return PriceFormatter.format(price);
        }

        /**
         * offer is exposed both as the raw float and as formatted text, unlike the other two
         * prices, which come only as strings.
         */
        public float getOffer() {
            return offer;
        }

        public String getOfferString() {
            return PriceFormatter.format(offer);
        }
    }

    /**
     * 订单使用的优惠券，没有时为空对象
     */
    public static class CouponInfoEntity {
        private int id;
        private String title;

        public boolean isNull() {
            // An object whose id is 0, such as one parsed from an empty coupon, counts as no
            // coupon; a coupon field that is wholly absent still leaves getCoupon null.
            return id == 0;
        }

        public String getTitle() {
            return title;
        }
    }
}
