/*
 * Display data for a cover image, with the audit time stored in seconds.
 */
package com.alnolia.bangtiao.stylist.model.entity;

import com.alnolia.common.util.TimeFormat;

public class CoverEntity {

    public String url = "";
    public String title = "";
    public int is_example;

    public int audited_at;

    /**
     * Multiplying by 1000L widens to long, so converting seconds to milliseconds cannot overflow
     * int.
     */
    public String getAudited_at() {
        return TimeFormat.format(audited_at * 1000L, TimeFormat.DATE_PATTERN);
    }
}
