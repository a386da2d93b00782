/*
 * Wraps android.util.Log at debug, info and error levels; the varargs forms join their arguments
 * with no separator, and the tagless error form logs under the fixed TAG.
 */
package com.alnolia.common.util;

import android.util.Log;

/**
 * 日志工具
 */
public final class Logger {

    private static final String TAG = "Bangtiao";

    private Logger() {
    }

    public static void log(String tag, Object... msgs) {
        Log.d(tag, join(msgs));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, Object... msgs) {
        Log.e(tag, join(msgs));
    }

    public static void error(Object... msgs) {
        Log.e(TAG, join(msgs));
    }

    private static String join(Object[] msgs) {
        StringBuilder builder = new StringBuilder();
        for (Object msg : msgs) {
            // StringBuilder.append(Object) writes "null" for null elements, so ("a", null, 1) logs
            // "anull1".
            builder.append(msg);
        }
        return builder.toString();
    }
}
