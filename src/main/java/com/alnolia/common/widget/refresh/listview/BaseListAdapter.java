/*
 * Single-layout ListView adapter. getView inflates a row on first use and wraps it in a ViewHolder
 * that tags itself on the view; on recycle it takes that holder back from the tag, then hands
 * holder and item to the subclass's convert.
 */
package com.alnolia.common.widget.refresh.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一布局的 ListView 适配器，子类只需实现 convert
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> datas;
    protected int layoutId;

    public BaseListAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    public void setData(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem still needs a non-null list and a valid position.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // without adding the row, which ListView does itself.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            // The cast holds because every row this adapter creates went through the ViewHolder
            // constructor, which sets the tag.
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position));
        return convertView;
    }

    public abstract void convert(ViewHolder holder, T item);
}
