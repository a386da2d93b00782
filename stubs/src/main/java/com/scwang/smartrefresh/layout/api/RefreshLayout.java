/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), written from the app's calls.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout as seen by headers, footers and listeners.
 */
public interface RefreshLayout {
}
