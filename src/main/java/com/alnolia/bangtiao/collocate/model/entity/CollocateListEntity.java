/*
 * Holds one collocation of a tag list and derives a CoverEntity from its title, cover image,
 * example flag and audit time on demand.
 */
package com.alnolia.bangtiao.collocate.model.entity;

import com.alnolia.bangtiao.stylist.model.entity.CoverEntity;
import com.alnolia.bangtiao.stylist.model.entity.GoodsEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;
import com.alnolia.bangtiao.stylist.model.entity.TagEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One collocation in a tag list; fields default to empty values rather than null.
 */
public class CollocateListEntity {
    public int id;
    public List<TagEntity> styles = new ArrayList<>();
    public List<GoodsEntity> goods = new ArrayList<>();
    public StylistEntity designer = new StylistEntity();
    public String title = "";
    public String home_cover_image = "";
    public int is_example;
    public int audited_at;

    public CoverEntity coverEntity;

    /**
     * Built on the first call and cached in coverEntity. Later changes to title, home_cover_image,
     * is_example or audited_at do not reach an entity already built, and a coverEntity assigned
     * directly is returned unchanged.
     */
    public CoverEntity getCoverEntity() {
        if (null != coverEntity) return coverEntity;
        coverEntity = new CoverEntity();
        coverEntity.title = title;
        coverEntity.url = home_cover_image;
        coverEntity.is_example = is_example;
        coverEntity.audited_at = audited_at;
        return coverEntity;
    }
}
