/*
 * Holds millisecond multipliers for common time units as int constants; DAY is 86,400,000, so
 * multiplying it by 25 or more overflows an int.
 */
package com.alnolia.common.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 时间转换常量类
 */
public final class TimeConstants {

    @Retention(RetentionPolicy.SOURCE)
    public @interface TimeUnit {
    }

    public static final int MILLISECOND = 1;
    public static final int SECOND = 1000;
    public static final int MINUTE = 60000;
    public static final int HOUR = 3600000;
    public static final int DAY = 86400000;
}
