/*
 * A stylist case that exposes its cover image and title as a CoverEntity.
 */
package com.alnolia.bangtiao.stylist.model.entity;

public class StylistCaseEntity {

    public int id;
    public String title = "";
    public String home_cover_image = "";

    private CoverEntity coverEntity;

    /**
     * Built once on first call and cached, so title or home_cover_image changes made afterwards
     * are not reflected; is_example is always set to 1.
     */
    public CoverEntity getCoverEntity() {
        if (coverEntity == null) {
            coverEntity = new CoverEntity();
            coverEntity.url = home_cover_image;
            coverEntity.title = title;
            coverEntity.is_example = 1;
        }

        return coverEntity;
    }
}
