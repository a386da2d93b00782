/*
 * General holder for BaseRecyclerAdapter. create inflates the layout, getView finds each child by
 * id once and caches it, and the setters return this so several can be chained inside convert. It
 * also carries the data position the adapter sets at bind time.
 */
package com.alnolia.common.widget.refresh.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用 ViewHolder，缓存按 id 查找到的子 View
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    protected Context context;
    /**
     * Child views keyed by id; the holder is reused for different items of the same layout, so the
     * cached views stay valid.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * 数据在列表中的位置（不含头部）
     */
    private int itemPosition;

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public static RecyclerViewHolder create(Context context, ViewGroup parent, int layoutId) {
        return new RecyclerViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    /**
     * The cast is unchecked, so asking for the wrong view class fails with ClassCastException
     * where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return itemView;
    }

    /**
     * Updated on every bind, so click handlers can read it to find their current item.
     */
    public int getItemPosition() {
        return itemPosition;
    }

    public void setPosition(int position) {
        itemPosition = position;
    }

    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        // Requires a TextView at that id.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public RecyclerViewHolder setVisible(int viewId, boolean visible) {
        // Hidden views use GONE, which gives up their layout space, rather than INVISIBLE.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RecyclerViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
