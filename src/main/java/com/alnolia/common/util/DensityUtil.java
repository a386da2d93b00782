/*
 * Converts dp or sp to pixels by multiplying by the display density or the font-scaled density,
 * then adding 0.5 before the int cast so positive values round to nearest; 3dp at density 1.5
 * gives (int)5.0 = 5.
 */
package com.alnolia.common.util;

/**
 * dp、sp 与 px 换算
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * AppContext.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * AppContext.getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
