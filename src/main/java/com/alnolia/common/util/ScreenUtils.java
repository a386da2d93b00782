/*
 * Returns the display's width and height in pixels, read from the shared application context's
 * display metrics on each call.
 */
package com.alnolia.common.util;

/**
 * 屏幕尺寸（px）
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppContext.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
