/*
 * Renders one single-product card: a screen-sized cover with a title and a date, a horizontally
 * scrolling row of goods and an optional stylist row. The constructors inflate the layout, cache
 * child views, size the cover and attach a GoodsAdapter to the initially empty goods list. Callers
 * set visibility with setIsHome, then bind with setCoverAndGoods or with setCoverGoodsStylist,
 * which also fills the stylist. Goods clicks and stylist-row clicks go to their listeners, which
 * are read when the click happens, so setting them after binding still works.
 */
package com.alnolia.bangtiao.stylist.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.stylist.model.entity.CoverEntity;
import com.alnolia.bangtiao.stylist.model.entity.GoodsEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;
import com.alnolia.bangtiao.stylist.model.entity.TagEntity;
import com.alnolia.common.util.DensityUtil;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.image.ImageLoader;
import com.alnolia.common.widget.refresh.recyclerview.BaseRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.RecyclerViewHolder;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SingleProductItemView extends FrameLayout {

    private ImageView coverImage;
    private TextView titleView;
    private TextView dateView;
    private RecyclerView goodsList;
    private FlowLayout tagFlow;

    private ImageView avatarImage;
    private TextView nicknameView;
    private LinearLayout typeLayout;
    private View topView;
    private View bottomView;
    private LinearLayout stylistLayout;

    /**
     * Built once in findGoodsViews; each later binding passes a new list to this same adapter
     * through setData.
     */
    private GoodsAdapter goodsAdapter;
    /**
     * Empty until the first showGoods call, so the adapter can be attached during construction
     * with valid data.
     */
    private List<GoodsEntity> goods = new ArrayList<>();
    private List<TagEntity> tags;
    /**
     * Stylist given to the stylist-row listener; null until setCoverGoodsStylist has run.
     */
    private StylistEntity stylist;
    private OnGoodsItemClickListener goodsClickListener;
    private SingleProductItemView.OnTagItemClickListener tagClickListener;
    private OnUserClickListener userClickListener;

    public interface OnGoodsItemClickListener {
        void onGoodsClick(GoodsEntity goods);
    }

    public interface OnTagItemClickListener {
        void onTagClick(TagEntity tag);
    }

    public interface OnUserClickListener {
        void onUserClick(StylistEntity stylist);
    }

    public SingleProductItemView(Context context) {
        this(context, null);
    }

    public SingleProductItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleProductItemView(Context context, @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(getContext())
            .inflate(R.layout.view_stylist_single_product_item, null, false);
        addView(root);

        // The lookups run once per instance; the cached references let every later binding skip
        // findViewById.
        findCoverViews(root);
        findGoodsViews(root);
        findTagViews(root);
        findStylistViews(root);
        findTypeViews(root);
    }

    /** ----------- Cover start ----------- **/
    private void findCoverViews(View root) {
        FrameLayout coverLayout = (FrameLayout) root.findViewById(R.id.fl_cover);
        coverImage = (ImageView) root.findViewById(R.id.iv_cover);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        dateView = (TextView) root.findViewById(R.id.tv_date);

        // cover spans the screen width minus 16dp on each side, with a 4:3 ratio
        int imageWidth = ScreenUtils.getScreenWidth() - DensityUtil.dp2px(32.0F);
        // Example: a 1440px screen at density 4 gives 32dp = 128px, so width 1312px and height
        // (int)(1312 * 0.75) = 984px.
        int imageHeight = (int) (imageWidth * 0.75);
        // The cast expects fl_cover to be a direct child of a ConstraintLayout in this layout; any
        // other parent type throws ClassCastException.
        ConstraintLayout.LayoutParams imageLayoutParams =
            (ConstraintLayout.LayoutParams) coverLayout.getLayoutParams();
        // New params with 16dp side margins and an 8dp top margin are built only when the XML
        // supplied none; otherwise just the width and height are replaced.
        if (imageLayoutParams == null) {
            imageLayoutParams = new ConstraintLayout.LayoutParams(imageWidth, imageHeight);
            imageLayoutParams.setMargins(DensityUtil.dp2px(16.0F), DensityUtil.dp2px(8.0F),
                DensityUtil.dp2px(16.0F), 0);
        } else {
            imageLayoutParams.width = imageWidth;
            imageLayoutParams.height = imageHeight;
        }
        coverLayout.setLayoutParams(imageLayoutParams);
    }
    /** ----------- Cover end ----------- **/

    /** ----------- Goods start ----------- **/
    private void findGoodsViews(View root) {
        goodsList = (RecyclerView) root.findViewById(R.id.rv_content);
        // A horizontal, non-reversed manager, so the goods row scrolls left to right from its
        // first item.
        LinearLayoutManager onlyLayoutManager =
            new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        goodsList.setLayoutManager(onlyLayoutManager);
        // Uses the single-product goods row layout; convert in GoodsAdapter fills each row from a
        // GoodsEntity.
        goodsAdapter =
            new GoodsAdapter(getContext(), goods, R.layout.adapter_stylist_single_product_goods);
        goodsList.setAdapter(goodsAdapter);
    }
    /** ----------- Goods end ----------- **/

    /** ----------- Tag start ----------- **/
    private void findTagViews(View root) {
        tagFlow = (FlowLayout) root.findViewById(R.id.fl_tag);
    }
    /** ----------- Tag end ----------- **/

    private void findStylistViews(View root) {
        stylistLayout = (LinearLayout) root.findViewById(R.id.ll_stylist);
        stylistLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the click a no-op; otherwise the listener receives the
                // stored stylist, which may still be null.
                if (userClickListener != null)
                    userClickListener.onUserClick(stylist);
            }
        });
        avatarImage = (ImageView) root.findViewById(R.id.iv_avatar);
        nicknameView = (TextView) root.findViewById(R.id.tv_nickname);
    }

    private void findTypeViews(View root) {
        typeLayout = (LinearLayout) root.findViewById(R.id.ll_type);
        bottomView = root.findViewById(R.id.view_bottom);
        topView = root.findViewById(R.id.view_top);
    }

    public void setOnGoodsItemClickListener(
        SingleProductItemView.OnGoodsItemClickListener listener) {
        goodsClickListener = listener;
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        userClickListener = listener;
    }

    /**
     * HOME shows the type row and hides the top view; DYNAMIC and CASE hide the type and stylist
     * rows; DEFAULT hides only the type row. A null mode throws NullPointerException from the
     * switch.
     */
    public void setIsHome(StylistViewMode viewMode) {
        switch (viewMode) {
            case HOME:
                typeLayout.setVisibility(View.VISIBLE);
                topView.setVisibility(View.GONE);
                stylistLayout.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                break;
            case DYNAMIC:
            case CASE:
                typeLayout.setVisibility(View.GONE);
                topView.setVisibility(View.VISIBLE);
                stylistLayout.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
                break;
            case DEFAULT:
                typeLayout.setVisibility(View.GONE);
                topView.setVisibility(View.VISIBLE);
                stylistLayout.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Binds the cover and goods only; the stylist row keeps its earlier contents.
     */
    public void setCoverAndGoods(CoverEntity cover, List<GoodsEntity> goods) {
        showCover(cover);
        showGoods(goods);
    }

    public void setCoverGoodsStylist(CoverEntity cover, List<GoodsEntity> goods,
        StylistEntity stylistEntity) {
        showCover(cover);
        showGoods(goods);
        showStylist(stylistEntity);
    }

    private void showCover(CoverEntity cover) {
        // A null cover becomes a new empty entity, so the image load and text updates read its
        // default fields instead of failing.
        if (cover == null) {
            cover = new CoverEntity();
        }
        ImageLoader.getInstance().load(getContext(), cover.url, coverImage,
            R.mipmap.img_load_default_343x193, R.mipmap.img_load_default_343x193);
        titleView.setText(cover.title);
        dateView.setText(cover.getAudited_at());
    }
    /** ----------- Cover end ----------- **/

    /** ----------- Goods start ----------- **/
    private void showGoods(List<GoodsEntity> goodsList) {
        // A null list becomes an empty one, which clears the row of any previous goods.
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }
        // Resets the scroll position before the data swap, so a reused card starts at its first
        // goods item.
        this.goodsList.scrollToPosition(0);
        goods = goodsList;
        goodsAdapter.setData(goods);
    }
    /** ----------- Goods end ----------- **/

    /** ----------- Tag start ----------- **/
    private void showTags(final List<TagEntity> tagList) {
        tagFlow.removeAllViews();
        tags = tagList;
        if (tagList == null) {
            tagFlow.setVisibility(GONE);
        } else {
            tagFlow.setVisibility(VISIBLE);
            for (final TagEntity tag : tagList) {
                View item = LayoutInflater.from(getContext())
                    .inflate(R.layout.view_stylist_single_product_item, tagFlow, false);
                TextView tagText = (TextView) item.findViewById(R.id.tv_tag);
                tagText.setText(tag.name);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tagClickListener != null)
                            tagClickListener.onTagClick(tag);
                    }
                });
                tagFlow.addView(item);
            }
        }
    }
    /** ----------- Tag end ----------- **/

    /** ----------- Stylist start ----------- **/
    private void showStylist(StylistEntity stylist) {
        // The empty fallback is stored too, so a later stylist-row click passes an empty entity
        // rather than null.
        if (stylist == null) {
            stylist = new StylistEntity();
        }
        this.stylist = stylist;
        ImageLoader.getInstance().load(getContext(), stylist.avatar, avatarImage,
            R.mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
        nicknameView.setText(stylist.nickname);
    }
    /** ----------- Stylist end ----------- **/

    private class GoodsAdapter extends BaseRecyclerAdapter<GoodsEntity> {

        public GoodsAdapter(Context context, List<GoodsEntity> goods, int layoutId) {
            super(context, goods, layoutId);
        }

        /**
         * Runs for each bound row and replaces that row's click listener, so a recycled row
         * reports the goods it currently shows. It loads goods.image into iv_cover with the same
         * 113x113 placeholder resource passed twice, then sets the name and the text from
         * getPrice.
         */
        @Override
        public void convert(RecyclerViewHolder holder, final GoodsEntity goods) {
            holder.getConvertView().setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (goodsClickListener != null) {
                            goodsClickListener.onGoodsClick(goods);
                        }
                    }
                });

            // Uses the outer view's context, since the adapter is an inner class of this view.
            ImageLoader.getInstance().load(SingleProductItemView.this.getContext(), goods.image,
                holder.getView(R.id.iv_cover),
                R.mipmap.img_load_default_113x113, R.mipmap.img_load_default_113x113);
            holder.setText(R.id.tv_title, goods.name);
            holder.setText(R.id.tv_price, goods.getPrice());
        }
    }
}
