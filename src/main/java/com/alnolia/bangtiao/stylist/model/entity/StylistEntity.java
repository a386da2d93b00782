/*
 * Profile of one stylist, with its style names joined into one display string.
 */
package com.alnolia.bangtiao.stylist.model.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class StylistEntity {

    public String avatar = "";
    public String nickname = "";
    public int gender;
    public List<String> styles = new ArrayList<>();

    public float score;
    public int id;

    public String desc = "";

    /**
     * Caches the joined styles; an empty value means not yet built.
     */
    private String styleStr = "";

    /**
     * Appends each style followed by "、" and then drops the final separator, e.g. ["a", "b"] gives
     * "a、b"; the result is cached, so later edits to styles are not seen.
     */
    public String getStyleStr() {
        if (styles == null || styles.size() == 0) return "";
        if (TextUtils.isEmpty(styleStr)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < styles.size(); i++) {
                builder.append(styles.get(i)).append("、");
            }
            styleStr = builder.toString();
            styleStr = styleStr.substring(0, styleStr.length() - 1);
        }
        return styleStr;
    }
}
