package com.alnolia.bangtiao.collocate.model.entity;

import com.alnolia.bangtiao.stylist.model.entity.TagEntity;

/**
 * A collocation tag is a style tag (id and name).
 */
public class CollocateTagEntity extends TagEntity {
}
