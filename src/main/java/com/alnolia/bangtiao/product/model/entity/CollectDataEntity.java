package com.alnolia.bangtiao.product.model.entity;

/**
 * Data of a favour / unfavour reply; status 1 means the object is now favoured.
 */
public class CollectDataEntity {
    /**
     * Stays 0 when no status is set.
     */
    private int status;

    public int getStatus() {
        return status;
    }
}
