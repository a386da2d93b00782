/*
 * Pairs a designer with their content items, both created non-null at construction.
 */
package com.alnolia.bangtiao.stylist.model.entity;

import java.util.ArrayList;
import java.util.List;

public class StylistListEntity {

    public StylistEntity designer;
    public List<StylistListItemEntity> contents;

    public StylistListEntity() {
        designer = new StylistEntity();
        contents = new ArrayList<>();
    }
}
