package com.alnolia.bangtiao.collect.modle.entity;

/**
 * One row of the collection overview. The layout type picks the row: 1 product, 2 content, 3 title.
 */
public abstract class MyCollectEntity {
    /**
     * Stays 0 until a subclass sets it, and 0 matches no row.
     */
    protected int layoutType;

    public int getLayoutType() {
        return layoutType;
    }
}
