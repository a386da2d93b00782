/*
 * Shows a popular-goods section: a cover image above a horizontally scrolling list of ranked
 * goods. The layout is inflated once; the cover is resized to the screen width and the adapter is
 * created there. setData then loads the first banner into the cover and replaces the goods list in
 * place. The inner adapter keeps no data of its own: it reads the outer goods list on every count
 * and bind. Taps on an item report that item's entity to the listener registered with
 * setOnGoodsItemClickListener.
 */
package com.alnolia.bangtiao.main.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.main.model.entity.PopularEntity;
import com.alnolia.common.util.DensityUtil;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.image.ImageLoader;
import com.alnolia.common.widget.refresh.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PopularView extends FrameLayout {

    private RecyclerView recyclerView;
    private ImageView coverView;
    /**
     * The adapter reads `goods` directly, so the list instance is never swapped out, only cleared
     * and refilled.
     */
    private GoodsAdapter adapter;
    private List<PopularEntity.GoodsEntity> goods = new ArrayList<>();
    private OnGoodsItemClickListener listener;

    public PopularView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PopularView(Context context) {
        this(context, null);
    }

    public PopularView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // With a null root, the inflated view gets default frame layout params from addView
        // instead of those in its XML root.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_home_popular, null, false);
        addView(view);
        // Sizing the cover before the recycler is set up has no dependency on it; both only need
        // the inflated root.
        layoutCover(view);
        initRecycler(view);
    }

    private void layoutCover(View rootView) {
        coverView = (ImageView) rootView.findViewById(R.id.iv_cover);
        // The cover spans the screen minus 32dp, with height in a 120:343 ratio. On a 1080px, 3x
        // screen: width 1080 - 96 = 984 and height 984 * 120 / 343 ≈ 344.3, which truncates to
        // 344.
        int coverWidth = ScreenUtils.getScreenWidth() -
                DensityUtil.dp2px(32);
        int coverHeight = (int) (coverWidth * (120d / 343d));

        // The cast assumes the cover's parent in the layout is a ConstraintLayout.
        ConstraintLayout.LayoutParams coverParams =
                (ConstraintLayout.LayoutParams) coverView.getLayoutParams();
        // When the XML supplied params, only width and height are overwritten so its constraints
        // and margins survive. Otherwise new params with 16dp sides and an 8dp top margin are
        // built.
        if (coverParams == null) {
            coverParams = new ConstraintLayout.LayoutParams(coverWidth, coverHeight);
            coverParams.setMargins(DensityUtil.dp2px(16), DensityUtil.dp2px(8),
                    DensityUtil.dp2px(16), 0);
        } else {
            coverParams.width = coverWidth;
            coverParams.height = coverHeight;

        }
        coverView.setLayoutParams(coverParams);
    }

    private void initRecycler(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new GoodsAdapter(getContext(), R.layout.adapter_home_popular_goods);
        recyclerView.setAdapter(adapter);
    }

    public void setOnGoodsItemClickListener(OnGoodsItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(PopularEntity popular) {

        // `popular` and its banner list must be non-null, and the list must hold at least one
        // entry; only the first banner is shown.
        ImageLoader.getInstance().load(getContext(),popular.banners.get(0),coverView,R.mipmap.img_load_default_343x193,R.mipmap.img_load_default_343x193);

        // Jumps back to the first item so a refreshed list does not open at a stale scroll offset.
        recyclerView.scrollToPosition(0);
        // Refills the same list the adapter reads, then notifies it of the change.
        this.goods.clear();
        this.goods.addAll(popular.items);
        adapter.notifyDataSetChanged();
    }

    public interface OnGoodsItemClickListener {
        void onItemClick(PopularEntity.GoodsEntity goods);
    }

    /**
     * A minimal adapter that inflates `layoutRes` for every row and binds from PopularView's goods
     * list by position.
     */
    private class GoodsAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        protected Context context;
        protected LayoutInflater inflater;
        private int layoutRes;

        public GoodsAdapter(final Context context, int layoutRes) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.layoutRes = layoutRes;
        }

        public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
            return RecyclerViewHolder.create(context, parent, layoutRes);
        }

        public void bindHolder(final RecyclerViewHolder holder, int position) {
            // Captured as final so a tap reports the entity bound at this position.
            final PopularEntity.GoodsEntity goods = PopularView.this.goods.get(position);
            holder.setPosition(position);
            holder.getConvertView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PopularView.this.listener != null) PopularView.this.listener.onItemClick(goods);
                }
            });

            ImageLoader.getInstance().load(getContext(),goods.image,holder.getView(R.id.iv_cover),R.mipmap.img_load_default_113x113,R.mipmap.img_load_default_113x113);

            TextView ranking = (TextView) holder.getView(R.id.tv_popular_icon);
            // The first three positions get the hot badge. Position 0 shows "1" on the hot badge;
            // position 3 shows "4" on the plain one.
            if (position < 3) {
                ranking.setBackgroundResource(R.mipmap.icon_popular_hot);
            } else {
                ranking.setBackgroundResource(R.mipmap.icon_popular_nohot);
            }

            ranking.setText(String.valueOf(position + 1));

            holder.setText(R.id.tv_title, goods.name);
            holder.setText(R.id.tv_price, goods.getPrice());
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return goods.size();
        }
    }
}
