/*
 * Single-layout RecyclerView adapter: every view type inflates layoutId through
 * RecyclerViewHolder.create, and binding records the data position on the holder before the
 * subclass's convert fills it.
 */
package com.alnolia.common.widget.refresh.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * 单一布局的列表适配器，子类只需实现 convert
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context context;
    protected List<T> datas;
    protected int layoutId;

    public BaseRecyclerAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    public void setData(List<T> datas) {
        this.datas = datas;
        // Replacing the list and reporting a full change redraws every row.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.create(context, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The stored position indexes datas; when wrapped by HeaderRecyclerAdapter, this index
        // already has the header count subtracted.
        holder.setPosition(position);
        convert(holder, datas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is only called for positions below this
        // count.
        return datas == null ? 0 : datas.size();
    }

    public abstract void convert(RecyclerViewHolder holder, T item);
}
