/*
 * Feeds one RecyclerView with a mixed list of collected items (product cards, content cards and
 * section titles), choosing the holder from each entity's layout type. onCreateViewHolder and
 * onBindViewHolder delegate to createHolder and bindHolder, which build and fill the matching
 * holder. A product's unfavour tap records statistics and, after a confirm dialog, hands the
 * product to a ProductRemoveListener set by the owner. Content taps open collocate, single
 * product, article or stylist screens, and section titles may open MyCollectionActivity at a tab
 * index. Every tap records statistics before acting.
 */
package com.alnolia.bangtiao.collect.view;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.article.view.ArticleDetailActivity;
import com.alnolia.bangtiao.collect.modle.entity.CollectContentEntity;
import com.alnolia.bangtiao.collect.modle.entity.CollectProductEntity;
import com.alnolia.bangtiao.collect.modle.entity.CollectTitleEntity;
import com.alnolia.bangtiao.collect.modle.entity.MyCollectEntity;
import com.alnolia.bangtiao.collect.widget.ContentItemView;
import com.alnolia.bangtiao.collocate.view.CollocateDetailActivity;
import com.alnolia.bangtiao.product.view.SingleProductDetailActivity;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistEntity;
import com.alnolia.bangtiao.stylist.view.StylistActivity;
import com.alnolia.bangtiao.util.LinkOpener;
import com.alnolia.bangtiao.widget.MessageDialog;
import com.alnolia.common.image.ImageLoader;
import com.alnolia.common.util.AppContext;
import com.alnolia.common.util.DensityUtil;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.widget.refresh.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:我的收藏Adapter
 */
public class MyCollectAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The constructor and setItems/updateItems replace it with the caller's list; getItemCount
     * treats null as empty.
     */
    private List<MyCollectEntity> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Cover edge in pixels. It is set in createHolder before any holder is built, because
     * ProductViewHolder's constructor reads it.
     */
    private int itemWidth;
    /**
     * Optional; without it, the unfavour tap still records statistics but opens no dialog.
     */
    private ProductRemoveListener listener;


    public MyCollectAdapter(Context context, List<MyCollectEntity> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * The entity's layout type doubles as the view type: 1 is a product and 2 is content.
     * createHolder treats any other value as a title, while bindHolder binds only 3 as a title.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutType();
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        // Set before the branch because ProductViewHolder's constructor calls adjustCoverSize with
        // it. For example, a 720 px screen with dp2px(40f) returning 80 gives (720 - 80) / 2 =
        // 320.
        itemWidth = (ScreenUtils.getScreenWidth() - DensityUtil.dp2px(40f)) / 2;
        if (viewType == 1) {
            //商品
            return new ProductViewHolder(inflater.inflate(R.layout.adapter_collect_product_item, null, false));
        } else if (viewType == 2) {
            //内容
            return new ContentViewHolder(inflater.inflate(R.layout.adapter_collect_content_item, null, false));
        } else {
            //标题
            return new MyCollectAdapter.TitleViewHolder(inflater.inflate(R.layout.adapter_collect_title, null, false));
        }
    }

    /**
     * Each case casts the holder for its view type and binds only if the entity has the matching
     * class; an entity whose layout type and class disagree is left unbound.
     */
    public void bindHolder(RecyclerViewHolder holder, int position) {
        MyCollectAdapter.ProductViewHolder productViewHolder;
        switch (getItemViewType(position)) {
            case 1:
                productViewHolder = (MyCollectAdapter.ProductViewHolder) holder;
                if (items.get(position) instanceof CollectProductEntity) {
                    productViewHolder.bindProduct((CollectProductEntity) items.get(position), position);
                }
                break;
            case 2:
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                if (items.get(position) instanceof CollectContentEntity) {
                    contentViewHolder.bindContent((CollectContentEntity) items.get(position));
                    // The spacer below a content item is hidden only for the last item in the
                    // whole list. Both states are set because holders are reused.
                    if (position == items.size() - 1) {
                        contentViewHolder.lacunaView.setVisibility(View.GONE);
                    } else {
                        contentViewHolder.lacunaView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 3:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                if (items.get(position) instanceof CollectTitleEntity) {
                    titleViewHolder.bindTitle((CollectTitleEntity) items.get(position));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView hands back holders made by createHolder, all of which extend
        // RecyclerViewHolder, so the cast holds.
        bindHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Guards a null list, which setItems or updateItems could pass in.
        return items != null ? items.size() : 0;
    }

    /**
     * Does not notify the RecyclerView; the caller must trigger the redraw, unlike updateItems.
     */
    public void setItems(List<MyCollectEntity> items) {
        this.items = items;
    }

    public void updateItems(List<MyCollectEntity> items) {
        this.items = items;
        // Redraws every row, since the whole list instance is replaced.
        notifyDataSetChanged();
    }

    public void setListener(ProductRemoveListener listener) {
        this.listener = listener;
    }


    /**
     * Holder for a product card; its cover is sized in the constructor, and its views and click
     * listeners are filled on each bind.
     */
    public class ProductViewHolder extends RecyclerViewHolder {

        ImageView coverImage;
        TextView titleText;
        TextView describeText;
        ImageView favourIcon;
        View leftDivider;
        View rightDivider;
        TextView priceText;

        public ProductViewHolder(View itemView) {
            super(MyCollectAdapter.this.context, itemView);
            leftDivider = itemView.findViewById(R.id.view_left);
            rightDivider = itemView.findViewById(R.id.view_right);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            describeText = (TextView) itemView.findViewById(R.id.tv_describe);
            favourIcon = (ImageView) itemView.findViewById(R.id.iv_favour);
            // Sized once per holder, since the size does not depend on the bound product.
            adjustCoverSize(coverImage);
        }

        private void adjustCoverSize(View coverImage) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) coverImage.getLayoutParams();
            if (params.width != itemWidth) {
                params.width = itemWidth;
                params.height = itemWidth;
                coverImage.setLayoutParams(params);
            }
        }

        public void bindProduct(CollectProductEntity product, int position) {
            // Even positions show the right divider and odd positions the left one; for example,
            // position 4 shows right and position 5 shows left.
            rightDivider.setVisibility(position % 2 == 0 ? View.VISIBLE : View.GONE);
            leftDivider.setVisibility(position % 2 != 0 ? View.VISIBLE : View.GONE);
            titleText.setText(product.getName());
            describeText.setText(product.getSummary());
            priceText.setText(context.getString(R.string.money_symbol, String.valueOf(product.getPrice())));
            ImageLoader.getInstance().display(context, product.getImage(), coverImage, R.mipmap.img_load_default_113x113, R.mipmap.img_load_default_113x113);

            favourIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsManager.getInstance().trackKeyValue("MineTab", "collectList", "cancelCollect");

                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage("start_page")
                            .currentPage("mine_page")
                            .clickType("minePage_collectItem_unFavour")
                            .targetId(product.getId()), true);

                    // Statistics are recorded whether or not a listener exists; only the confirm
                    // dialog depends on it.
                    if (listener != null) {
                        confirmDelete(view, product);
                    }
                }
            });
            getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsManager.getInstance().trackKeyValue("MineTab", "collectList", "buyItem");

                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage("start_page")
                            .currentPage("mine_page")
                            .targetPage("ali")
                            .clickType("minePage_collectItem_buy")
                            .targetId(product.getId()), true);

                    LinkOpener.getInstance().showPage((Activity) context, product.getLink());
                }
            });
        }

        /**
         * Passes the tapped view and the product to the listener only on confirm; the adapter
         * itself removes nothing from items.
         */
        private void confirmDelete(final View itemView, final CollectProductEntity product) {
            new MessageDialog(context, new MessageDialog.DialogButtonListener() {
                @Override
                public void onConfirm(View v) {
                    listener.onRemoveProduct(itemView, product);
                }

                @Override public void onCancel(View v) {

                }
            }, true)
                    .showMessage(context.getString(R.string.delete_collection_tip),
                            context.getString(R.string.not_delete),
                            context.getString(R.string.delete_collection));
        }
    }

    /**
     * Holder for a collected content item: a ContentItemView plus a spacer that bindHolder hides
     * for the last row.
     */
    public class ContentViewHolder extends RecyclerViewHolder {

        private ContentItemView contentView;
        private View lacunaView;

        public ContentViewHolder(View itemView) {
            super(MyCollectAdapter.this.context, itemView);
            contentView = (ContentItemView) itemView.findViewById(R.id.view_content);
            lacunaView = itemView.findViewById(R.id.lacuna_content);
        }

        /**
         * collectType picks what a tap opens: 1 is collocate detail, 2 is single product detail
         * and 3 is article detail. Any other value records nothing and opens nothing.
         */
        public void bindContent(final CollectContentEntity content) {
            contentView.bind(content.getCollectType(),
                    content.getContent().getCoverEntity(), content.getContent().getDesigner());

            // A tap on the designer opens that stylist's page, separate from a tap on the content
            // itself.
            contentView.setOnUserClickListener(new ContentItemView.OnUserClickListener() {
                @Override
                public void onUserClick(StylistEntity stylist) {
                    StatisticsManager.getInstance().trackKeyValue("MineTab", "collectList", "stylist");

                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                            .fromPage("start_page")
                            .currentPage("mine_page")
                            .targetPage("stylist")
                            .clickType("minePage_collectItem_stylist")
                            .targetId(stylist.id), true);

                    // context is cast to Activity, so the adapter must be built with an activity
                    // context for these taps to work.
                    StylistActivity.start((Activity) context, stylist.id, "mine_page");
                }
            });

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (content.getCollectType() == 1) {
                        StatisticsManager.getInstance().trackKeyValue("MineTab", "collectList", "collocate");

                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                                .fromPage("start_page")
                                .currentPage("mine_page")
                                .targetPage("collocate_detail")
                                .clickType("minePage_collectItem_collocate")
                                .targetId(content.getContent().getId()), true);

                        CollocateDetailActivity.start((Activity) context, content.getContent().getId(), "mine_page");
                    } else if (content.getCollectType() == 2) {
                        StatisticsManager.getInstance().trackKeyValue("MineTab", "collectList", "singleProduct");

                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                                .fromPage("start_page")
                                .currentPage("mine_page")
                                .targetPage("product_series_detail")
                                .clickType("minePage_collectItem_singleProduct")
                                .targetId(content.getContent().getId()), true);

                        SingleProductDetailActivity.start((Activity) context, content.getContent().getId(), "mine_page");
                    } else if (content.getCollectType() == 3) {
                        StatisticsManager.getInstance().trackKeyValue("MineTab", "collectList", "article");

                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                                .fromPage("start_page")
                                .currentPage("mine_page")
                                .targetPage("article_detail")
                                .clickType("minePage_collectItem_article")
                                .targetId(content.getContent().getId()), true);

                        ArticleDetailActivity.start((Activity) context, content.getContent().getId(), "mine_page");
                    }
                }
            });
        }
    }


    /**
     * Holder for a section header; bindTitle fills it as the content header or the product header
     * and decides whether it leads to the full collection screen.
     */
    public class TitleViewHolder extends RecyclerViewHolder {

        private LinearLayout titleLayout;
        private TextView typeText;
        private TextView moreText;
        private ImageView arrowIcon;
        private View topDivider;
        private View bottomDivider;

        public TitleViewHolder(View itemView) {
            super(MyCollectAdapter.this.context, itemView);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.title);
            topDivider = itemView.findViewById(R.id.view_top);
            bottomDivider = itemView.findViewById(R.id.view_bottom);
            typeText = (TextView) itemView.findViewById(R.id.tv_collect_type);
            moreText = (TextView) itemView.findViewById(R.id.tv_more);
            arrowIcon = (ImageView) itemView.findViewById(R.id.tv_collect_arrow);
        }

        public void bindTitle(CollectTitleEntity title) {
            // Reset first because holders are reused: a holder that showed "more" for one section
            // must not keep it for another.
            moreText.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.GONE);
            // showType 1 is the content section, with a top divider only; any other value is the
            // product section, with a bottom divider only.
            if (title.getShowType() == 1) {
                typeText.setText(AppContext.getContext().getText(R.string.collect_content));
                topDivider.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.GONE);
                // The threshold passed to isShowMore differs by section: 3 for content and 4 for
                // products.
                if (title.isShowMore(3)) {
                    moreText.setVisibility(View.VISIBLE);
                    arrowIcon.setVisibility(View.VISIBLE);
                    titleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            StatisticsManager.getInstance().trackKeyValue("MineTab", "collectList", "moreContent");

                            StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                                    .fromPage("start_page")
                                    .currentPage("mine_page")
                                    .targetPage("collect_list")
                                    .clickType("minePage_collectItem_moreContent"), true);

                            // The content title opens the collection screen at index 1.
                            MyCollectionActivity.start(MyCollectAdapter.this.context, 1);
                        }
                    });
                }
            } else {
                typeText.setText(AppContext.getContext().getText(R.string.collect_product));
                topDivider.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.VISIBLE);
                if (title.isShowMore(4)) {
                    moreText.setVisibility(View.VISIBLE);
                    arrowIcon.setVisibility(View.VISIBLE);
                    titleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            StatisticsManager.getInstance().trackKeyValue("MineTab", "collectList", "moreProduct");

                            StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get()
                                    .fromPage("start_page")
                                    .currentPage("mine_page")
                                    .targetPage("collect_list")
                                    .clickType("minePage_collectItem_moreProduct"), true);

                            // The product title opens index 0.
                            MyCollectionActivity.start(MyCollectAdapter.this.context, 0);
                        }
                    });
                }
            }
        }
    }

    /**
     * Implemented by the adapter's owner to carry out a product deletion after the user confirms
     * it.
     */
    public interface ProductRemoveListener {
        void onRemoveProduct(View itemView, CollectProductEntity product);
    }
}
