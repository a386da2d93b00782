/*
 * Holds the application-wide Context set by init; the other utilities read it through getContext,
 * so init must run before any of them is used.
 */
package com.alnolia.common.util;

import android.content.Context;

/**
 * 持有 Application 的 Context，应用启动时设置
 */
public final class AppContext {

    private static Context context;

    private AppContext() {
    }

    public static void init(Context context) {
        // Keeping the application context rather than the one passed in means no Activity is held
        // for the life of the process.
        AppContext.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
