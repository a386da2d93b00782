/*
 * Shows a product list with one pager page per top-level tag, a horizontal tag strip, and a
 * child-tag strip for tags that have children. onCreate builds the presenter and adapters, wires
 * the views, then asks the presenter for tags; the presenter answers through the
 * SingleProductTagView callbacks, and showTags builds one fragment per tag. Swiping a page,
 * tapping a tag or tapping a child tag all update the shared selectedTagIndex or the tag's
 * childPos, redraw the strips, and pass a category pair to that page's fragment. Each tag or child
 * change also records statistics under "ProductList" and "productList_tag".
 */
package com.alnolia.bangtiao.product.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.product.model.entity.SingleProductTagEntity;
import com.alnolia.bangtiao.product.presenter.ProductTagPresenter;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.LoadBaseView;
import com.alnolia.common.widget.refresh.recyclerview.BaseRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 单品列表页(二级Tag页)
 */

public class SingleProductActivity extends KankanBaseStartupActivity implements SingleProductTagView {

    private LoadBaseView loadView;
    private RecyclerView tagRecyclerView;
    private ViewPager viewPager;

    /**
     * Built by createFragments in the same order as tagList, so index i in both lists refers to
     * the same tag.
     */
    private List<SingleProductListFragment> fragments;
    private List<SingleProductTagEntity> tagList;
    private ProductPagerAdapter pagerAdapter;
    private TagAdapter tagAdapter;
    private ChildTagAdapter childTagAdapter;
    private RecyclerView childRecyclerView;

    private ProductTagPresenter presenter;

    /**
     * Index into tagList of the highlighted tag; both strip adapters read it while binding, and
     * the child strip also reads that tag's childPos.
     */
    private int selectedTagIndex;

    public static void start(Activity activity, String statisticsFrom) {
        Intent intent = new Intent(activity, SingleProductActivity.class);
        intent.putExtra("statistics_from", statisticsFrom);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_product);

        initAdapters();
        initViews();
        loadData();
    }

    private void initAdapters() {
        presenter = new ProductTagPresenter(this);

        // tagList is still null here; the strip gets its data later through setData in showTags.
        tagAdapter = new TagAdapter(this, tagList, R.layout.adapter_single_product_tag);
        childTagAdapter = new ChildTagAdapter(this, null, R.layout.adapter_single_product_tag_child);
    }

    private void createFragments() {
        // With no tags the previous fragments list is kept, which is null on a first load, so
        // getCount reports 0 pages.
        if (tagList == null || tagList.size() == 0) {
            return;
        }

        fragments = new ArrayList<>();
        for (SingleProductTagEntity tag : tagList) {
            SingleProductListFragment fragment = new SingleProductListFragment();
            fragments.add(fragment);
        }
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tagRecyclerView = (RecyclerView) findViewById(R.id.rv_tag);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tagRecyclerView.setLayoutManager(layoutManager);
        tagRecyclerView.setAdapter(tagAdapter);

        childRecyclerView = (RecyclerView) findViewById(R.id.rv_tag_child);
        LinearLayoutManager childLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        childRecyclerView.setLayoutManager(childLayoutManager);
        childRecyclerView.setAdapter(childTagAdapter);

        loadView = (LoadBaseView) findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.vp_content);
        // Only onPageSelected is used; swipes and programmatic setCurrentItem calls both reach
        // selectTag through it.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTag(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Requires showTags to have filled tagList and fragments; position must be a valid index into
     * both. selectedTagIndex is set before the child strip is filled, because ChildTagAdapter
     * highlights by reading the childPos of tagList.get(selectedTagIndex).
     */
    private void selectTag(int position) {
        selectedTagIndex = position;
        tagAdapter.notifyDataSetChanged();
        SingleProductTagEntity tag = tagList.get(position);
        if (tag.hasChild()) {
            childRecyclerView.setVisibility(View.VISIBLE);
            // Shows the child strip and hands the chosen child's id to the page's fragment. For a
            // tag named "Shoes" whose childPos is 1 and whose child at index 1 is named "Boots",
            // the statistic value becomes "Shoes-Boots".
            childTagAdapter.setData(tag.childrens);
            // The child at childPos is the one the child strip highlights and the statistics line
            // reads, so the page keeps the child chosen on an earlier visit.
            fragments.get(position).setCategory(tag.id, tag.childrens.get(tag.childPos).id);
            //add sta
            StatisticsManager.getInstance().trackKeyValue("ProductList", "tag", tag.name + "-" + tag.childrens.get(tag.childPos).name);
            StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom)
                    .currentPage("product_list").clickType("productList_tag"), true);
        } else {
            // A tag without children hides the child strip and uses 0 as the child id, so the
            // statistic value is, for example, "Shoes-0".
            childRecyclerView.setVisibility(View.GONE);
            childTagAdapter.setData(null);
            fragments.get(position).setCategory(tag.id, 0);
            //add sta
            StatisticsManager.getInstance().trackKeyValue("ProductList", "tag", tag.name + "-" + 0);
            StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom)
                    .currentPage("product_list").clickType("productList_tag"), true);
        }
    }

    /**
     * Also used by the error view's retry button; it shows the loading overlay before the
     * presenter reports back.
     */
    private void loadData() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);
        presenter.loadTags();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter once and drops the reference when the screen is destroyed.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Keeps the overlay in its error state, whose retry view calls loadData again, and shows
        // the message as a short toast.
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_ERROR);
        ToastUtil.showShort(errorMsg);
    }

    @Override
    public void showTagsEmpty() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_EMPTY);
    }

    @Override
    public void showTagsContent() {
        // Hides the overlay so the tag strips and pager underneath can be seen.
        loadView.setState(LoadBaseView.STATE_CONTENT);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showTags(List<SingleProductTagEntity> tags) {
        // Replaces the tag list and rebuilds every fragment; the pager adapter is recreated so
        // that it picks up the new fragments list.
        tagList = tags;
        createFragments();

        pagerAdapter = new ProductPagerAdapter(getSupportFragmentManager());
        // Keeps every page alive; with 5 tags the limit is 5, so no fragment is torn down while
        // swiping between tags.
        viewPager.setOffscreenPageLimit(tagList == null ? 0 : tagList.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        tagAdapter.setData(tagList);

        // selectTag(0) is called explicitly because the pager is already on page 0, so setting it
        // there is no page change. Posting it runs the call after the current message, once the
        // pager has taken the new adapter.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                selectTag(0);
            }
        });
    }

    /**
     * Binds one top-level tag per row and highlights the row at selectedTagIndex with the darker
     * colour, fake bold text and the underline view.
     */
    private class TagAdapter extends BaseRecyclerAdapter<SingleProductTagEntity> {
        private int colorSelected;
        private int colorNormal;

        public TagAdapter(Context context, List<SingleProductTagEntity> list, int layoutResId) {
            super(context, list, layoutResId);
            colorSelected = context.getResources().getColor(R.color.color_111321);
            colorNormal = context.getResources().getColor(R.color.color_808287);
        }

        @Override
        public void convert(final RecyclerViewHolder holder, SingleProductTagEntity entity) {
            // Captured at bind time for highlighting only; the click handler re-reads
            // holder.getItemPosition() so that it uses the row's position when the click happens.
            final int position = holder.getItemPosition();

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the page also triggers onPageSelected, which runs selectTag for the
                    // new position; the lines below set the index and redraw the strip directly as
                    // well.
                    viewPager.setCurrentItem(holder.getItemPosition());
                    selectedTagIndex = holder.getItemPosition();
                    tagAdapter.notifyDataSetChanged();
                    if (tagList.get(selectedTagIndex).hasChild()) {
                        //add sta
                        StatisticsManager.getInstance().trackKeyValue("ProductList", "tag",
                                tagList.get(selectedTagIndex).name + "-" + tagList.get(selectedTagIndex).childrens.get(tagList.get(selectedTagIndex).childPos).name);
                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom)
                                .currentPage("product_list").clickType("productList_tag"), true);
                    } else {
                        //add sta
                        StatisticsManager.getInstance().trackKeyValue("ProductList", "tag", tagList.get(selectedTagIndex).name + "-0");
                        StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom)
                                .currentPage("product_list").clickType("productList_tag"), true);
                    }
                }
            });

            TextView tag = (TextView) holder.getView(R.id.tv_tag);
            tag.setText(entity.name);
            tag.setTextColor(position == selectedTagIndex ? colorSelected : colorNormal);
            tag.getPaint().setFakeBoldText(position == selectedTagIndex);

            holder.setVisible(R.id.view_line, position == selectedTagIndex);
        }
    }

    /**
     * Binds the children of the selected tag; the highlighted child is the one at that tag's
     * childPos, which stays stored on the tag entity across tag switches.
     */
    private class ChildTagAdapter extends BaseRecyclerAdapter<SingleProductTagEntity.TagEntity> {
        private int colorSelected;
        private int colorNormal;

        public ChildTagAdapter(Context context, List<SingleProductTagEntity.TagEntity> list, int layoutResId) {
            super(context, list, layoutResId);
            colorSelected = context.getResources().getColor(R.color.color_111321);
            colorNormal = context.getResources().getColor(R.color.color_808287);
        }

        @Override
        public void convert(final RecyclerViewHolder holder, final SingleProductTagEntity.TagEntity item) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the child that is already chosen does nothing, so it neither records
                    // a statistic nor reloads the fragment.
                    if (tagList.get(selectedTagIndex).childPos == holder.getItemPosition()) {
                        return;
                    }
                    //add sta
                    StatisticsManager.getInstance().trackKeyValue("ProductList", "tag", tagList.get(selectedTagIndex).name + "-"
                            + tagList.get(selectedTagIndex).childrens.get(holder.getItemPosition()).name);
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom)
                            .currentPage("product_list").clickType("productList_tag"), true);
                    // Stores the choice on the tag entity before redrawing, so that convert
                    // highlights the new row and a later selectTag for this tag restores it.
                    tagList.get(selectedTagIndex).childPos = holder.getItemPosition();
                    childTagAdapter.notifyDataSetChanged();
                    // Gives the page's fragment the parent tag id and this child's id.
                    fragments.get(selectedTagIndex).setCategory(tagList.get(selectedTagIndex).id, item.id);
                }
            });

            TextView tag = (TextView) holder.getView(R.id.tv_tag);
            tag.setText(item.name);
            tag.setTextColor(holder.getItemPosition() == tagList.get(selectedTagIndex).childPos ? colorSelected : colorNormal);
            tag.getPaint().setFakeBoldText(holder.getItemPosition() == tagList.get(selectedTagIndex).childPos);
        }
    }

    /**
     * Serves the prebuilt fragments by index. FragmentPagerAdapter calls getItem only when the
     * fragment manager holds no fragment for that position yet.
     */
    private class ProductPagerAdapter extends FragmentPagerAdapter {

        public ProductPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }
}
