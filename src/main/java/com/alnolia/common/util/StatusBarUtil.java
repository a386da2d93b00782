/*
 * Sets an activity's status bar colour and icon shade, and marks content layouts so they pad for
 * the system bars.
 */
package com.alnolia.common.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * 让内容布局为状态栏留出位置
     */
    public static void fitsSystemWindows(ViewGroup contentView) {
        // Only the content view's first child gets fitsSystemWindows, so that child is the one
        // padded for the status bar; an empty container is left untouched.
        View child = contentView.getChildAt(0);
        if (child != null) {
            child.setFitsSystemWindows(true);
        }
    }

    /**
     * 设置状态栏颜色，darkText 为 true 时状态栏文字为深色
     */
    public static void setStatusBar(Activity activity, int color, boolean darkText) {
        Window window = activity.getWindow();
        // Translucent status must be cleared and bar-background drawing enabled, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decorView = window.getDecorView();
        // Existing flags are ORed in so other visibility settings survive; LAYOUT_FULLSCREEN lets
        // content draw under the status bar, which is why fitsSystemWindows is needed to keep it
        // clear.
        int flags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
