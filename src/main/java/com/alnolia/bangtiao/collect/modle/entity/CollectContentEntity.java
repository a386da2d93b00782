/*
 * A collected content row of the collection overview. object_type tells collocation, product list
 * or article, and content holds the item with its designer, title and cover fields.
 */
package com.alnolia.bangtiao.collect.modle.entity;

import com.alnolia.bangtiao.stylist.model.entity.CoverEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;

/**
 * One collected content item of GET /favour: object_type 1 collocation, 2 product list, 3 article.
 */
public class CollectContentEntity extends MyCollectEntity {
    public int object_type;
    public Content content = new Content();

    public int getCollectType() {
        return object_type;
    }

    public Content getContent() {
        return content;
    }

    /**
     * Marks the row as a content card (layout type 2). CollectContentFragment calls it for every
     * item before adding it.
     */
    public void setLayoutType() {
        layoutType = 2;
    }

    public static class Content {
        public int id;
        public StylistEntity designer = new StylistEntity();
        public String title = "";
        public String home_cover_image = "";
        public int is_example;
        public int audited_at;

        private CoverEntity coverEntity;

        public int getId() {
            return id;
        }

        public StylistEntity getDesigner() {
            return designer;
        }

        /**
         * Builds the cover lazily, on the first call, from home_cover_image, title, is_example and
         * audited_at. Later calls return that same object, so changes made to those fields
         * afterwards do not reach the cover.
         */
        public CoverEntity getCoverEntity() {
            if (coverEntity == null) {
                coverEntity = new CoverEntity();
                coverEntity.url = home_cover_image;
                coverEntity.title = title;
                coverEntity.is_example = is_example;
                coverEntity.audited_at = audited_at;
            }
            return coverEntity;
        }
    }
}
