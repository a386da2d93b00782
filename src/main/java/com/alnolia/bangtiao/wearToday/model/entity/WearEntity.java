/*
 * Holds one wear item's display data and turns its stored creation time into display text. The
 * string fields and nested entities start non-null, so views can read them without null checks
 * unless a setter stores null. The date getter returns a fixed label for recent items and a dotted
 * year, month and day date otherwise.
 */
package com.alnolia.bangtiao.wearToday.model.entity;

import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;
import com.alnolia.base.share.model.entity.ShareEntity;
import com.alnolia.common.util.TimeFormat;

import java.text.SimpleDateFormat;

public class WearEntity {
     private int id;
    private String title = "";
    private String index_poster = "";
    /**
     * Stored in seconds; the getter multiplies by 1000L so the result is a long, because
     * 1,500,000,000 seconds times 1000 would overflow an int.
     */
    private int created_at;
    /**
     * 0 means not favoured; the views show the checked icon for any other value.
     */
    private int has_favour;
    private StylistEntity designer = new StylistEntity();
    private ShareEntity share = new ShareEntity();
    /**
     * Pattern gives a four-digit year, two-digit month and two-digit day joined by dots.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIndex_poster() {
        return index_poster;
    }

    public void setIndex_poster(String index_poster) {
        this.index_poster = index_poster;
    }

    /**
     * The setter takes raw seconds, but this getter returns finished text, which the views put
     * straight into text fields.
     */
    public String getCreated_at() {
        // created within the last day shows as "today"
        if(TimeFormat.elapsedSince(created_at * 1000L,86400000)<=1){
            return "今天";
        }
        return TimeFormat.format(created_at * 1000L, sdf);
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public int getHas_favour() {
        return has_favour;
    }

    public void setHas_favour(int has_favour) {
        this.has_favour = has_favour;
    }

    public StylistEntity getDesigner() {
        return designer;
    }

    public void setDesigner(StylistEntity designer) {
        this.designer = designer;
    }

    public ShareEntity getShare() {
        return share;
    }

    public void setShare(ShareEntity share) {
        this.share = share;
    }
}
