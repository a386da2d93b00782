/*
 * Holds byte-count multipliers as int constants, each unit 1024 times the one before, so GB is
 * 2^30 and still fits in an int.
 */
package com.alnolia.common.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 字节转换常量类
 */
public final class ByteSize {

    @Retention(RetentionPolicy.SOURCE)
    public @interface SizeUnit {
    }

    public static final int BYTE = 1;
    public static final int KB = 0x00000400;
    public static final int MB = 0x00100000;
    public static final int GB = 0x40000000;
}
