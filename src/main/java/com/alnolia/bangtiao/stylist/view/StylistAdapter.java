/*
 * Binds a vertical list of stylist rows, each showing a designer's avatar, nickname and style
 * text, plus a horizontal strip of that designer's content items drawn by a nested adapter. Taps
 * on the avatar, nickname, help-pick button or a content item go to one handler per target. Each
 * handler reads the page mode to choose tracking labels and a source-page name, records the click
 * with StatisticsManager, then starts the matching activity with the designer or item id. The mode
 * and, for the stylist-list page, the from-page label are shared state the host sets before any
 * tap.
 */
package com.alnolia.bangtiao.stylist.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.article.view.ArticleDetailActivity;
import com.alnolia.bangtiao.collocate.view.CollocateDetailActivity;
import com.alnolia.bangtiao.pick.view.HelpPickActivity;
import com.alnolia.bangtiao.product.view.SingleProductDetailActivity;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistListEntity;
import com.alnolia.bangtiao.stylist.model.entity.StylistListItemEntity;
import com.alnolia.common.image.ImageLoader;
import com.alnolia.common.widget.refresh.recyclerview.BaseRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.RecyclerViewHolder;

import java.util.List;

public class StylistAdapter extends BaseRecyclerAdapter<StylistListEntity> {

    /**
     * The host page the list is shown in; each value selects a fixed set of statistics labels and
     * the source-page string passed to the next activity.
     */
    public enum PageSource {
        STYLIST_LIST, MY_ORDER, STYLIST_CHOICE
    }

    /**
     * Read on every tap and never given a default, so setMode must be called before the first
     * click; switching on a null enum throws NullPointerException in openStylist and the other
     * open methods.
     */
    private PageSource mode;
    /**
     * Only the STYLIST_LIST branches use this as the statistic's fromPage; the other modes always
     * report "start_page", so a value set for them is ignored.
     */
    private String fromPage = "UNKNOW";

    /**
     * The context is later cast to Activity to start screens, so it must be an Activity rather
     * than an application context, or a tap throws ClassCastException.
     */
    public StylistAdapter(Context context, List<StylistListEntity> list, int layoutId) {
        super(context, list, layoutId);
    }

    public void setMode(PageSource mode) {
        this.mode = mode;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    /**
     * Called each time a row is bound; because holders are recycled, the nested list, listeners
     * and texts are all set again for the given entity instead of kept from the previous binding.
     */
    @Override
    public void convert(RecyclerViewHolder holder, final StylistListEntity entity) {
        // The row layout must hold a RecyclerView under rv_content, since the view is cast without
        // a check.
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_content);
        // The first time a holder is bound, its nested RecyclerView has no adapter, so a
        // horizontal layout manager and a ContentAdapter are created once; later bindings of the
        // recycled holder only swap in the new entity's contents.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            final ContentAdapter contentAdapter = new ContentAdapter(context, entity.contents, R.layout.adapter_stylist_list_item);
            recyclerView.setAdapter(contentAdapter);
        } else {
            ContentAdapter contentAdapter = (ContentAdapter) recyclerView.getAdapter();
            contentAdapter.setData(entity.contents);
        }
        // Resets the horizontal strip to its first item, otherwise a recycled row would keep the
        // scroll offset left by the designer it showed before.
        recyclerView.scrollToPosition(0);

        // Avatar and nickname both lead to the same stylist page; each listener captures this
        // row's entity, and rebinding replaces it with the new one.
        holder.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStylist(entity);
            }
        });

        holder.setOnClickListener(R.id.tv_nickname, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStylist(entity);
            }
        });

        // This button starts the help-pick flow, not a collocation detail; collocations are opened
        // only from content items of type 1.
        holder.setOnClickListener(R.id.tv_collocate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelpPick(entity);
            }
        });

        // The same default image is passed for both image-resource arguments; designer must be
        // non-null here, since avatar, nickname and style are all read from it.
        ImageLoader.getInstance().load(context, entity.designer.avatar, holder.getView(R.id.iv_avatar), R
                .mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
        holder.setText(R.id.tv_nickname, entity.designer.nickname);
        holder.setText(R.id.tv_style, entity.designer.getStyleStr());
    }

    /**
     * 查看搭配师
     */
    private void openStylist(StylistListEntity entity) {
        // For example, in STYLIST_CHOICE mode a tap on the avatar of designer 7 tracks ("PickTab",
        // "stylistList", "stylist"), saves a statistic with current page "help_pick_page", click
        // type "helpPickPage_stylistItem_stylist" and target id 7, then opens StylistActivity with
        // source "help_pick_page".
        switch (mode) {
            case MY_ORDER:
                //======= Kk统计 =======
                StatisticsManager.getInstance().trackKeyValue("MineTab", "stylistList", "stylist");
                // Each branch keeps the same order: key-value tracking, then the built statistic,
                // then navigation; the current page named in the statistic matches the source
                // string handed to the started activity.
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage
                        ("start_page").currentPage("mine_page").targetPage("stylist").clickType
                        ("minePage_stylistItem_stylist").targetId(entity.designer.id), true);
                StylistActivity.start((Activity) context, entity.designer.id, "mine_page");
                break;
            case STYLIST_LIST:
                //======= Kk统计 =======
                StatisticsManager.getInstance().trackKeyValue("StylistList", "item", "stylist");
                // Only this mode forwards fromPage from the host, so the stylist-list page can
                // report the page that opened it; "UNKNOW" is sent if setFromPage was never
                // called.
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage
                        (fromPage).currentPage("stylist_list").targetPage("stylist").clickType
                        ("stylistList_item_stylist").targetId(entity.designer.id), true);
                StylistActivity.start((Activity) context, entity.designer.id, "stylist_list");
                break;
            case STYLIST_CHOICE:
                //======= Kk统计 =======
                StatisticsManager.getInstance().trackKeyValue("PickTab", "stylistList", "stylist");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage
                        ("start_page").currentPage("help_pick_page").targetPage("stylist")
                        .clickType("helpPickPage_stylistItem_stylist").targetId(entity.designer
                                .id), true);
                StylistActivity.start((Activity) context, entity.designer.id, "help_pick_page");
                break;
        }
    }

    /**
     * 帮挑
     */
    private void openHelpPick(StylistListEntity entity) {
        // Same mode dispatch as openStylist, but the statistic targets "pick_info" and the
        // help-pick screen is always started with "basic" as its extra argument; the designer id
        // is still the target.
        switch (mode) {
            case MY_ORDER:
                //======= Kk统计 =======
                StatisticsManager.getInstance().trackKeyValue("MineTab", "stylistList",
                        "helpPick");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage
                        ("start_page").currentPage("mine_page").targetPage("pick_info").clickType
                        ("minePage_stylistItem_helpPick").targetId(entity.designer.id), true);
                HelpPickActivity.start((Activity) context, entity.designer.id, "basic",
                        "mine_page");
                break;
            case STYLIST_LIST:
                //======= Kk统计 =======
                StatisticsManager.getInstance().trackKeyValue("StylistList", "item",
                        "helpPick");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage
                        (fromPage).currentPage("stylist_list").targetPage("pick_info").clickType
                        ("stylistList_item_helpPick").targetId(entity.designer.id), true);
                HelpPickActivity.start((Activity) context, entity.designer.id, "basic",
                        "stylist_list");
                break;
            case STYLIST_CHOICE:
                //======= Kk统计 =======
                StatisticsManager.getInstance().trackKeyValue("PickTab", "stylistList",
                        "helpPick");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage
                        ("start_page").currentPage("help_pick_page").targetPage("pick_info")
                        .clickType("helpPickPage_stylistItem_helpPick").targetId(entity
                                .designer
                                .id), true);
                HelpPickActivity.start((Activity) context, entity.designer.id, "basic",
                        "help_pick_page");
                break;
        }
    }

    /**
     * 文章
     */
    private void openArticle(StylistListItemEntity entity) {
        // Unlike the row-level handlers, this method and the two after it take a content item and
        // use its own id, not the designer's, both as the statistic target and as the id passed to
        // the detail activity.
        switch (mode) {
            case MY_ORDER:
                //======= Kk统计 =======
                StatisticsManager.getInstance().trackKeyValue("MineTab", "stylistList", "article");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage
                        ("start_page").currentPage("mine_page").targetPage("article_detail")
                        .clickType("minePage_stylistItem_article").targetId(entity.id), true);
                ArticleDetailActivity.start((Activity) context, entity.id, "mine_page");
                break;
            case STYLIST_LIST:
                //======= Kk统计 =======
                StatisticsManager.getInstance().trackKeyValue("StylistList", "item", "article");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage
                        (fromPage).currentPage("stylist_list").targetPage("article_detail")
                        .clickType("stylistList_item_article").targetId(entity.id), true);
                ArticleDetailActivity.start((Activity) context, entity.id, "stylist_list");
                break;
            case STYLIST_CHOICE:
                //======= Kk统计 =======
                StatisticsManager.getInstance().trackKeyValue("PickTab", "stylistList", "article");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage
                        ("start_page").currentPage("help_pick_page").targetPage("article_detail")
                        .clickType("helpPickPage_stylistItem_article").targetId(entity.id), true);
                ArticleDetailActivity.start((Activity) context, entity.id, "help_pick_page");
                break;
        }
    }

    /**
     * 单品
     */
    private void openSingleProduct(StylistListItemEntity entity) {
        // Target page is "product_series_detail" in every mode, with click types ending in
        // "singleProduct".
        switch (mode) {
            case MY_ORDER:
                //======= Kk统计 =======
                StatisticsManager.getInstance().trackKeyValue("MineTab", "stylistList",
                        "singleProduct");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage
                        ("start_page").currentPage("mine_page").targetPage
                        ("product_series_detail").clickType("minePage_stylistItem_singleProduct")
                        .targetId(entity.id), true);
                SingleProductDetailActivity.start((Activity) context, entity.id, "mine_page");
                break;
            case STYLIST_LIST:
                //======= Kk统计 =======
                StatisticsManager.getInstance().trackKeyValue("StylistList", "item",
                        "singleProduct");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage
                        (fromPage).currentPage("stylist_list").targetPage("product_series_detail")
                        .clickType("stylistList_item_singleProduct").targetId(entity.id), true);
                SingleProductDetailActivity.start((Activity) context, entity.id, "stylist_list");
                break;
            case STYLIST_CHOICE:
                //======= Kk统计 =======
                StatisticsManager.getInstance().trackKeyValue("PickTab", "stylistList",
                        "singleProduct");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage
                        ("start_page").currentPage("help_pick_page").targetPage
                        ("product_series_detail").clickType("helpPickPage_stylistItem_singleProduct")
                        .targetId(entity.id), true);
                SingleProductDetailActivity.start((Activity) context, entity.id, "help_pick_page");
                break;
        }
    }

    /**
     * 搭配
     */
    private void openCollocate(StylistListItemEntity entity) {
        // Reached from content items of type 1; the mode picks tracking labels as in openArticle,
        // with "collocate" as the tracked value and "collocate_detail" as the target page.
        switch (mode) {
            case MY_ORDER:
                //======= Kk统计 =======
                StatisticsManager.getInstance().trackKeyValue("MineTab", "stylistList", "collocate");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage
                        ("start_page").currentPage("mine_page").targetPage("collocate_detail")
                        .clickType("minePage_stylistItem_collocate").targetId(entity.id), true);
                CollocateDetailActivity.start((Activity) context, entity.id, "mine_page");
                break;
            case STYLIST_LIST:
                //======= Kk统计 =======
                StatisticsManager.getInstance().trackKeyValue("StylistList", "item", "collocate");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage
                        (fromPage).currentPage("stylist_list").targetPage("collocate_detail")
                        .clickType("stylistList_item_collocate").targetId(entity.id), true);
                CollocateDetailActivity.start((Activity) context, entity.id, "stylist_list");
                break;
            case STYLIST_CHOICE:
                //======= Kk统计 =======
                StatisticsManager.getInstance().trackKeyValue("PickTab", "stylistList", "collocate");
                StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage
                        ("start_page").currentPage("help_pick_page").targetPage("collocate_detail")
                        .clickType("helpPickPage_stylistItem_collocate").targetId(entity.id), true);
                CollocateDetailActivity.start((Activity) context, entity.id, "help_pick_page");
                break;
        }
    }

    /**
     * A non-static inner class, so its click handlers can call the outer adapter's open methods
     * and read the current mode and fromPage at tap time rather than at creation.
     */
    private class ContentAdapter extends BaseRecyclerAdapter<StylistListItemEntity> {

        public ContentAdapter(Context context, List<StylistListItemEntity> list, int layoutId) {
            super(context, list, layoutId);
        }

        /**
         * Binds one content card: the whole item view is clickable, the cover image is loaded, and
         * the item type decides both the icon and the formatted caption.
         */
        @Override
        public void convert(RecyclerViewHolder holder, final StylistListItemEntity entity) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens a collocation, 2 a single product, and 3 and 4 both an article;
                    // any other type makes the tap do nothing, since there is no default branch.
                    switch (entity.type) {
                        case 1:
                            // 搭配
                            openCollocate(entity);
                            break;
                        case 2:
                            // 单品
                            openSingleProduct(entity);
                            break;
                        case 3:
                        case 4:
                            // 文章
                            openArticle(entity);
                            break;
                    }
                }
            });
            ImageLoader.getInstance().load(context, entity.home_cover_image, holder.getView(R.id.iv_cover), R.mipmap
                    .img_load_default_160x90, R.mipmap.img_load_default_160x90);
            // Fallbacks for types outside 1 to 4: the non-white article icon and the bare title;
            // each known type overwrites both.
            int typeIcon = R.mipmap.stylist_article;
            String content = entity.title;
            switch (entity.type) {
                case 1:
                    // 搭配
                    typeIcon = R.mipmap.stylist_collocate_white;
                    // The hint string is a format pattern into which the title is inserted; each
                    // type group uses its own pattern resource.
                    content = String.format(context.getResources().getString(R.string
                                    .stylist_collocate_hint),
                            entity.title);
                    break;
                case 2:
                    // 单品
                    typeIcon = R.mipmap.stylist_single_product_white;
                    content = String.format(context.getResources().getString(R.string
                                    .stylist_single_product_hint),
                            entity.title);
                    break;
                case 3:
                case 4:
                    // 文章
                    typeIcon = R.mipmap.stylist_article_white;
                    content = String.format(context.getResources().getString(R.string
                                    .stylist_article_hint),
                            entity.title);
                    break;
            }
            // Set on every binding, so a recycled card never shows the icon or caption of the item
            // it held before.
            holder.setImageResource(R.id.iv_type, typeIcon);
            holder.setText(R.id.tv_title, content);
        }
    }
}
