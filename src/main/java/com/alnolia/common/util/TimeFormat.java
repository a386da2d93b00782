/*
 * Formats millisecond timestamps with pattern strings or a caller-supplied DateFormat, and
 * measures elapsed time in caller-chosen units.
 */
package com.alnolia.common.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化，时间单位为毫秒
 */
public final class TimeFormat {

    public static final String DEFAULT_PATTERN = "yyyy.MM.dd";
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    private TimeFormat() {
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static String format(long millis, String pattern) {
        // A new SimpleDateFormat is built per call with the default locale, so no formatter
        // instance is shared between threads.
        return format(millis, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    public static String format(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static String format(DateFormat format) {
        return format(currentTime(), format);
    }

    /**
     * 距 millis 过去的时间，以 unit 毫秒为单位，例如 unit 为 1000 时得到秒数
     */
    public static long elapsedSince(long millis, int unit) {
        // Integer division truncates: 90500 ms elapsed with unit 1000 gives 90, and a millis in
        // the future gives a negative count.
        return (currentTime() - millis) / unit;
    }
}
