/*
 * Holds one coupon and formats it for display: the denomination through PriceFormatter and the two
 * times as text.
 */
package com.alnolia.bangtiao.pick.model.entity;

import com.alnolia.common.util.PriceFormatter;
import com.alnolia.common.util.TimeFormat;

/**
 * 报告页领到的感谢券；status 1 表示可领取提示。start_time、end_time 为秒
 */
public class CouponEntity {
    private int status;
    private int denom;
    private String title = "";
    private long start_time;
    private long end_time;

    public int getStatus() {
        return status;
    }

    public String getDenom() {
        return PriceFormatter.format(denom);
    }

    public String getTitle() {
        return title;
    }

    public String getStart_time() {
        // Seconds are multiplied by 1000 in long arithmetic before formatting with the default
        // pattern, so 90 becomes 90000 ms.
        return TimeFormat.format(start_time * 1000, TimeFormat.DEFAULT_PATTERN);
    }

    public String getEnd_time() {
        return TimeFormat.format(end_time * 1000, TimeFormat.DEFAULT_PATTERN);
    }
}
