/*
 * Holds one page of a paged list response together with its paging counters. The items list starts
 * empty rather than null.
 */
package com.alnolia.bangtiao.data.entity.common;

import java.util.ArrayList;
import java.util.List;

public class ResponseListWrapper<T> {
    public int current_page;
    public int has_next_page;
    public int total;
    public int per_page;
    public List<T> items = new ArrayList<T>();

    /**
     * The next-page flag is an int, and only the value 1 means more pages follow.
     */
    public boolean hasMore() {
        return has_next_page == 1;
    }

    public boolean hasData() {
        return (items != null) && (items.size() > 0);
    }
}
