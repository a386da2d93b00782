/*
 * Formats a price with at most two decimals and trims trailing zeros; extra digits are rounded, so
 * 9.456 shows as "9.46".
 */
package com.alnolia.common.util;

import java.text.DecimalFormat;

/**
 * 价格显示：去掉多余的小数位，例如 70.0 显示为 "70"，9.5 显示为 "9.5"
 */
public final class PriceFormatter {

    private PriceFormatter() {
    }

    public static String format(double price) {
        return new DecimalFormat("0.##").format(price);
    }
}
