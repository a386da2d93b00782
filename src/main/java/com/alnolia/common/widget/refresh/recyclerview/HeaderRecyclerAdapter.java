/*
 * Wraps an inner adapter and lays out positions as headers, then inner items, then footers. Each
 * header and footer gets its own view type, offset from a fixed base, so onCreateViewHolder can
 * map a type back to the stored View and wrap it in a FixedViewHolder that is never rebound; all
 * other work is delegated with the position shifted by the header count. An observer on the inner
 * adapter re-sends its change notices at shifted positions, and in a grid headers and footers span
 * a full row.
 */
package com.alnolia.common.widget.refresh.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给内部适配器加上头部和尾部 View，内部适配器的数据变化会同步过来
 */
public class HeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types are MIN_VALUE+i and footer types MIN_VALUE/2+i, so with 3 headers the types run
     * from MIN_VALUE to MIN_VALUE+2; the inner adapter's own types must lie outside these ranges
     * for the mapping to hold.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    public HeaderRecyclerAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Inner positions are shifted by the header count: with 2 headers, an insert at
                // inner position 0 is reported at outer position 2.
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are reported as a full change rather than translated position by position.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // A new header shifts every later position, so a full change is reported.
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerViews.size();
        if (position < headers) {
            // With 2 headers, 5 inner items and 1 footer, positions 0 and 1 are headers, 2 to 6
            // map to inner 0 to 4, and 7 yields TYPE_FOOTER+0.
            return TYPE_HEADER + position;
        }
        int inner = innerAdapter.getItemCount();
        if (position >= headers + inner) {
            return TYPE_FOOTER + position - headers - inner;
        }
        return innerAdapter.getItemViewType(position - headers);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The reverse mapping: a type inside the header range indexes headerViews directly, and
        // the footer check does the same for footerViews.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
            return new FixedViewHolder(headerViews.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
            return new FixedViewHolder(footerViews.get(viewType - TYPE_FOOTER));
        }
        // Any other type belongs to the inner adapter, which creates its own holder.
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) {
            // Header and footer views are fixed content, so binding them does nothing.
            return;
        }
        // Subtracting the header count gives the inner position; outer position 3 with 2 headers
        // binds inner item 1.
        innerAdapter.onBindViewHolder(holder, position - headerViews.size());
    }

    /**
     * 网格布局中头部和尾部占满一行
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The existing lookup is kept so inner items still get the spans it gives.
            final GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int headers = headerViews.size();
                    if (position < headers || position >= headers + innerAdapter.getItemCount()) {
                        // Headers and footers take the full span count, filling a row.
                        return gridManager.getSpanCount();
                    }
                    return lookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount() + footerViews.size();
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {

        /**
         * Exists only so onBindViewHolder can tell header and footer holders apart by type.
         */
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
