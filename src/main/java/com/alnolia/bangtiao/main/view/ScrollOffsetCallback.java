package com.alnolia.bangtiao.main.view;

/**
 * Reports a scroll offset as it changes and once it settles.
 */
public interface ScrollOffsetCallback {

    void onOffsetChanged(int oldOffset, int currentOffset);

    void onOffsetSettled(int oldOffset, int selectedOffset);
}
