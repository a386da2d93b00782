package com.alnolia.bangtiao.collect.modle.request;

/**
 * Pages of the collected content.
 */
public interface CollectListLoader {
    /**
     * page starts at 1, and page 1 is taken as a fresh list.
     */
    void loadCollectList(int page, int perPage);
}
