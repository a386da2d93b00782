/*
 * Holds the service configuration for a selection level: seasons to show, one promotion, the
 * service package and two style lists. Every field except the promotion's object has a non-null
 * default. Getters therefore return empty lists, empty strings or blank objects when nothing was
 * assigned.
 */
package com.alnolia.bangtiao.pick.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选款等级的服务配置：可选季节、优惠、服务包、风格
 */
public class ConfigEntity {
    private List<String> show_season_list = new ArrayList<>();
    private PromotionsEntity promotions = new PromotionsEntity();
    private ServicePackageEntity service_package = new ServicePackageEntity();
    private List<StyleEntity> styles = new ArrayList<>();
    /**
     * finery has the same item type as styles.
     */
    private List<StyleEntity> finery = new ArrayList<>();

    public List<String> getShow_season_list() {
        return show_season_list;
    }

    public PromotionsEntity getPromotions() {
        return promotions;
    }

    public ServicePackageEntity getService_package() {
        return service_package;
    }

    public List<StyleEntity> getStyles() {
        return styles;
    }

    public List<StyleEntity> getFinery() {
        return finery;
    }

    /**
     * 优惠：object_type 1 分摊价，2 免费领，3 确认支付，4 助力减价
     */
    public static class PromotionsEntity {
        private boolean show_promotions_title;
        /**
         * Defaults to 0, which is none of the four types listed above.
         */
        private int object_type;
        /**
         * No default, unlike the other fields; isNull reports when it is missing, since getObject
         * then returns null.
         */
        private PromotionEntity object;

        /**
         * Reads show_promotions_title; the getter name differs from the field name.
         */
        public boolean isShowPromotionsTitle() {
            return show_promotions_title;
        }

        public boolean isNull() {
            return object == null;
        }

        public int getObject_type() {
            return object_type;
        }

        public PromotionEntity getObject() {
            return object;
        }
    }

    public static class PromotionEntity {
        private String title = "";
        private int price;

        public String getTitle() {
            return title;
        }

        public int getPrice() {
            return price;
        }
    }

    public static class ServicePackageEntity {
        private int price;
        private String url = "";
        private String image = "";
        private String desc = "";

        public int getPrice() {
            return price;
        }

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }

        public String getDesc() {
            return desc;
        }
    }
}
