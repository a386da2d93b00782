package com.alnolia.bangtiao.collocate.model.biz;

/**
 * Loads the collocation tags; the result comes back through the implementation's callback.
 */
public interface CollocateBiz {
    /**
     * The call returns at once. The outcome arrives only through the implementation's callback.
     */
    void getTag();
}
