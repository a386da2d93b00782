/*
 * Models the checkout reply: BaseDataEntity wraps a Data payload holding the order id, its level,
 * the stylist's avatar and nickname, and a service package and promotion that reuse ConfigEntity's
 * nested types.
 */
package com.alnolia.bangtiao.pick.model.entity;

import com.alnolia.bangtiao.util.base.BaseDataEntity;

/**
 * 订单收银台信息（整个响应）
 */
public class OrderPayInfoEntity extends BaseDataEntity<OrderPayInfoEntity.Data> {

    public static class Data {
        private int id;
        private int level;
        /**
         * Each object field starts as an empty instance, so its getter has an object to return
         * before any value is filled in.
         */
        private Designer designer = new Designer();
        private ConfigEntity.ServicePackageEntity service_package = new ConfigEntity.ServicePackageEntity();
        private ConfigEntity.PromotionsEntity promotions = new ConfigEntity.PromotionsEntity();

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public Designer getDesigner() {
            return designer;
        }

        public ConfigEntity.ServicePackageEntity getService_package() {
            return service_package;
        }

        public ConfigEntity.PromotionsEntity getPromotions() {
            return promotions;
        }
    }

    public static class Designer {
        /**
         * avatar and nickname default to empty strings, unlike OrderDetailsEntity's designer,
         * whose fields have no defaults.
         */
        private String avatar = "";
        private String nickname = "";

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
