/*
 * Names the expanded, collapsed and in-between states of a collapsing toolbar.
 */
package com.alnolia.bangtiao.main.model.entity;

public enum CollapsingToolbarLayoutState {
    EXPANDED,       //展开状态
    COLLAPSED,      //折叠状态
    INTERNEDIATE    //中间状态
}
