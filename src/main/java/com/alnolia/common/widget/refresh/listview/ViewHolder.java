/*
 * Caches a list row's child views by id; constructing it stores itself as the row's tag, which
 * BaseListAdapter relies on when recycling rows.
 */
package com.alnolia.common.widget.refresh.listview;

import android.util.SparseArray;
import android.view.View;

/**
 * ListView 条目的 ViewHolder，缓存按 id 查找到的子 View
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public View findViewById(int viewId) {
        View view = views.get(viewId);
        // A missing id is stored as null, but get returns null for it too, so that lookup repeats
        // every time.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
