/*
 * Holds one page of the top product list plus its banner image list, with a current page number, a
 * 0/1 flag for further pages and per-item favour state.
 */
package com.alnolia.bangtiao.product.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the top list plus its banner images; has_next_page is a 0/1 flag.
 */
public class TopProductDataEntity {
    /**
     * Both lists start empty, so a reply that omits them still gives lists that can be looped
     * over.
     */
    private List<ProductEntity> items = new ArrayList<>();
    private List<String> banners = new ArrayList<>();
    private int current_page;
    private int has_next_page;

    public List<ProductEntity> getItems() {
        return items;
    }

    public List<String> getBanners() {
        return banners;
    }

    public int getCurrent_page() {
        return current_page;
    }

    /**
     * Only has_next_page 1 means another page exists; 0 or any other value stops paging.
     */
    public boolean hasMore() {
        return has_next_page == 1;
    }

    public static class ProductEntity {
        private int id;
        private String image = "";
        private String name = "";
        private String summary = "";
        /**
         * price is kept as a string, starting at "0", so the text can be shown as received.
         */
        private String price = "0";
        private String tb_link = "";
        private int has_favour;
        private int favour_num;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getSummary() {
            return summary;
        }

        public String getPrice() {
            return price;
        }

        public String getTb_link() {
            return tb_link;
        }

        public int getHas_favour() {
            return has_favour;
        }

        /**
         * The favour fields are the only ones with setters, so an item's favoured state and count
         * can be changed in place.
         */
        public void setHas_favour(int has_favour) {
            this.has_favour = has_favour;
        }

        public int getFavour_num() {
            return favour_num;
        }

        public void setFavour_num(int favour_num) {
            this.favour_num = favour_num;
        }
    }
}
