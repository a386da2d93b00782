package com.alnolia.bangtiao.stylist.widget;

/**
 * Chooses which header and stylist sections setIsHome shows on the item views.
 */
public enum StylistViewMode {
    DEFAULT,
    HOME,
    DYNAMIC,
    CASE
}
