/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), written from the app's calls.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Handle of the layout handed to a header or footer when it is set up.
 */
public interface RefreshKernel {
}
