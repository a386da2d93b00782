/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), written from the app's calls.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer moves while the content is pulled.
 */
public enum SpinnerStyle {
    Translate
}
