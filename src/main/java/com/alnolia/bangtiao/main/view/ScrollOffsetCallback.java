package com.alnolia.bangtiao.main.view;

/**
 * A push that needs a login check first, and a switch between the main tabs.
 */
public interface ScrollOffsetCallback {

    void onPushNeedsLogin(int pushType, int targetId);

    void onTabChanged(int fromTab, int toTab);
}
