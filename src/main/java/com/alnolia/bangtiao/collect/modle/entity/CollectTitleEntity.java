package com.alnolia.bangtiao.collect.modle.entity;

/**
 * Section title of the overview: show type 0 products, 1 content, with the section's total.
 */
public class CollectTitleEntity extends MyCollectEntity {
    private int showType;
    private int total;

    public CollectTitleEntity(int showType, int total) {
        this.showType = showType;
        this.total = total;
        layoutType = 3;
    }

    public int getShowType() {
        return showType;
    }

    /**
     * "More" is offered when the section holds more than the overview shows.
     */
    public boolean isShowMore(int shown) {
        // Example: total 12 with 4 shown offers more; total 4 with 4 shown does not.
        return total > shown;
    }
}
