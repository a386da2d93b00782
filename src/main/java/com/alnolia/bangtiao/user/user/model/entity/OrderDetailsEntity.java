/*
 * Models the order-detail reply: BaseDataEntity wraps an OrderDetailsDataEntity holding the order,
 * its stylist, prices, coupon and the answers the user gave when ordering. Prices and coupon reuse
 * MyOrderEntity's nested classes, so their formatting and the coupon's isNull rule match the order
 * list. No object or String field has a default, so missing values read as null.
 */
package com.alnolia.bangtiao.user.user.model.entity;

import com.alnolia.bangtiao.util.base.BaseDataEntity;
import com.alnolia.common.util.TimeFormat;

import java.text.SimpleDateFormat;

/**
 * @Description: 订单详情
 */
public class OrderDetailsEntity extends BaseDataEntity<OrderDetailsEntity.OrderDetailsDataEntity> {

    /**
     * Both overrides read and write the data field inherited from BaseDataEntity, typed as
     * OrderDetailsDataEntity.
     */
    @Override
    public OrderDetailsDataEntity getData() {
        return data;
    }

    @Override
    public void setData(OrderDetailsDataEntity data) {
        this.data = data;
    }

    public static class OrderDetailsDataEntity {
        private int id;
        private int order_status;//1：未付款； 2：进行中； 3：已完成； 4：已取消； 5：申请退款；6：已退款
        /**
         * is_pay is returned as the raw int, while OrderEntity turns the same flag into a boolean.
         */
        private int is_pay;
        private int collocation_levels_id;
        private long created_date;//创建时间（秒）
        private long expire_date;//未付款自动取消时间（秒）
        private DesignerEntity designer;
        private MyOrderEntity.PricesEntity prices;
        private MyOrderEntity.CouponInfoEntity coupon;
        private String free_title;
        private String full_body_img;
        private String face_photo;
        /**
         * The str_ fields are returned exactly as received, for display, while age, height and
         * weight come as ints.
         */
        private String str_face;
        private int age;
        private int height;
        private int weight;
        private String str_profession;
        private String str_color;
        private String str_style;
        private String wechat_id;
        private String str_quality;
        private String str_season;
        private String str_coat;
        private String str_fineries;
        private String str_targets;
        private String requirement;

        public int getId() {
            return id;
        }

        public int getOrder_status() {
            return order_status;
        }

        public int getIs_pay() {
            return is_pay;
        }

        public int getCollocation_levels_id() {
            return collocation_levels_id;
        }

        /**
         * Converts seconds to milliseconds and formats them like
         * MyOrderEntity.getCreated_dateString, but expire_date is returned as a raw number
         * instead.
         */
        public String getCreated_date() {
            return TimeFormat.format(created_date * 1000L, new SimpleDateFormat("yyyy.MM.dd HH:mm"));
        }

        /**
         * 毫秒
         */
        public long getExpire_date() {
            // Example: an expire_date of 1500 seconds returns 1500000, on the same millisecond
            // scale as System.currentTimeMillis().
            return expire_date * 1000L;
        }

        public DesignerEntity getDesigner() {
            return designer;
        }

        public MyOrderEntity.PricesEntity getPrices() {
            return prices;
        }

        public MyOrderEntity.CouponInfoEntity getCoupon() {
            return coupon;
        }

        public String getFree_title() {
            return free_title;
        }

        public String getFull_body_img() {
            return full_body_img;
        }

        public String getFace_photo() {
            return face_photo;
        }

        public String getStr_face() {
            return str_face;
        }

        public int getAge() {
            return age;
        }

        public int getHeight() {
            return height;
        }

        public int getWeight() {
            return weight;
        }

        public String getStr_profession() {
            return str_profession;
        }

        public String getStr_color() {
            return str_color;
        }

        public String getStr_style() {
            return str_style;
        }

        public String getWechat_id() {
            return wechat_id;
        }

        public String getStr_quality() {
            return str_quality;
        }

        public String getStr_season() {
            return str_season;
        }

        public String getStr_coat() {
            return str_coat;
        }

        public String getStr_fineries() {
            return str_fineries;
        }

        public String getStr_targets() {
            return str_targets;
        }

        public String getRequirement() {
            return requirement;
        }
    }

    /**
     * Carries only id, nickname and avatar, with no defaults, unlike the StylistEntity used by the
     * order list.
     */
    public static class DesignerEntity {
        private int id;
        private String nickname;
        private String avatar;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
