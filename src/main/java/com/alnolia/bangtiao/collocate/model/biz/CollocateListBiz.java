package com.alnolia.bangtiao.collocate.model.biz;

/**
 * Loads one page of collocations for a tag.
 */
public interface CollocateListBiz {
    /**
     * Numbering starts at 1. Page 1 is treated as a fresh list, not a continuation.
     */
    void getList(int tagId, int page);
}
