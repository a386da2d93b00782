/*
 * Shows collocations split by style tag: a horizontal tag strip above a pager with one
 * CollocateFragment per tag. loadData shows the loading state and asks CollocateTagPresenter for
 * tags, which come back through the CollocateTagView methods. showTags builds the fragments and
 * selects the wanted tag, while showMessage and showEmpty switch the load view. selectedTagIndex
 * is shared by pager and strip: page changes write it and the strip reads it to highlight one tag.
 */
package com.alnolia.bangtiao.collocate.view;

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
import com.alnolia.bangtiao.collocate.model.entity.CollocateTagEntity;
import com.alnolia.bangtiao.collocate.presenter.CollocateTagPresenter;
import com.alnolia.bangtiao.statistics.StatisticsManager;
import com.alnolia.bangtiao.statistics.kk.model.entity.KkStatisticEntity;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.LoadBaseView;
import com.alnolia.common.widget.refresh.recyclerview.BaseRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 搭配列表页(按标签分页)
 */
public class CollocateActivity extends KankanBaseStartupActivity implements CollocateTagView {

    private static final String BUNDLE_TAG_ID = "tag_id";

    /**
     * A tag id of -1 opens the first tag.
     */
    public static void start(Activity activity, int tagId, String fromPage) {
        Intent intent = new Intent(activity, CollocateActivity.class);
        intent.putExtra(BUNDLE_TAG_ID, tagId);
        // Source page for statistics, stored under the statistics_from key.
        intent.putExtra("statistics_from", fromPage);
        activity.startActivity(intent);
    }

    private LoadBaseView loadView;
    private RecyclerView tagRecyclerView;
    private ViewPager viewPager;

    /**
     * Stays -1 unless the extra gives an id; kept so showTags can select this tag once the list
     * arrives.
     */
    private int tagId = -1;
    private List<CollocateTagEntity> tagList;
    private List<CollocateFragment> fragments;
    private TagAdapter tagAdapter;

    private CollocateTagPresenter presenter;

    /**
     * Index of the highlighted tag and current page. Starts at 0 and is set by showTags and by
     * each page change.
     */
    private int selectedTagIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collocate);

        tagId = getIntent().getIntExtra(BUNDLE_TAG_ID, -1);
        presenter = new CollocateTagPresenter(this);
        // tagList is still null here; the real list arrives later through setData in showTags.
        tagAdapter = new TagAdapter(this, tagList, R.layout.adapter_single_product_tag);

        initViews();
        loadData();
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
        tagRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagRecyclerView.setAdapter(tagAdapter);

        loadView = (LoadBaseView) findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.vp_content);
        // Keeps the strip in step with swipes: it records the new index, redraws so the highlight
        // moves, and scrolls the strip so the selected tag is on screen.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedTagIndex = position;
                tagAdapter.notifyDataSetChanged();
                tagRecyclerView.scrollToPosition(position);
            }
        });
    }

    /**
     * Each call puts the load view back in the loading state before asking again, so a retry after
     * an error shows loading.
     */
    private void loadData() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_LOADING);
        presenter.loadTags();
    }

    /**
     * Switches to the page of the tag with this id; an unknown id leaves the page as it is.
     */
    public void selectTag(int tagId) {
        int index = presenter.indexOfTag(tagList, tagId);
        if (index >= 0) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches the presenter and drops the reference when the activity goes away.
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void showMessage(String message) {
        // An error shows both the error state, whose retry view calls loadData, and a short toast
        // with the message.
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_ERROR);
        ToastUtil.showShort(message);
    }

    @Override
    public void showTags(List<CollocateTagEntity> tags) {
        tagList = tags;
        // A fresh fragment list is built on every call, and each fragment gets its tag id under
        // the tag_type argument.
        fragments = new ArrayList<>();
        for (CollocateTagEntity tag : tagList) {
            CollocateFragment fragment = new CollocateFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("tag_type", tag.id);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // A limit equal to the tag count keeps every tag's fragment alive once created, so swiping
        // back does not rebuild its view.
        viewPager.setOffscreenPageLimit(tagList.size());
        viewPager.setAdapter(new CollocatePagerAdapter(getSupportFragmentManager()));
        tagAdapter.setData(tagList);

        int index = presenter.indexOfTag(tagList, tagId);
        // A negative index from indexOfTag falls back to the first tag, so -1 shows page 0, while
        // 2 shows the third tag.
        selectedTagIndex = index < 0 ? 0 : index;
        viewPager.setCurrentItem(selectedTagIndex);
        // Redraws the strip here so the highlight matches selectedTagIndex even if no page change
        // is reported.
        tagAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        loadView.setState(LoadBaseView.STATE_CONTENT);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadBaseView.STATE_EMPTY);
    }

    /**
     * Draws each tag name in the strip: bold, dark and underlined when its position equals
     * selectedTagIndex, grey otherwise. A tap logs statistics and moves the pager, which then
     * updates the highlight through onPageSelected.
     */
    private class TagAdapter extends BaseRecyclerAdapter<CollocateTagEntity> {
        private int colorSelected;
        private int colorNormal;

        public TagAdapter(Context context, List<CollocateTagEntity> list, int layoutResId) {
            super(context, list, layoutResId);
            colorSelected = context.getResources().getColor(R.color.color_111321);
            colorNormal = context.getResources().getColor(R.color.color_808287);
        }

        @Override
        public void convert(final RecyclerViewHolder holder, final CollocateTagEntity entity) {
            final int position = holder.getItemPosition();

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsManager.getInstance().trackKeyValue("CollocateList", "tag", entity.name);
                    StatisticsManager.getInstance().saveStatistic(KkStatisticEntity.get().fromPage(statisticsFrom)
                            .currentPage("collocate_list").clickType("collocateList_tag").targetId(entity.id), true);

                    // Reads the holder's position again at click time rather than using the bound
                    // position, so the pager moves to where the tag sits when tapped.
                    viewPager.setCurrentItem(holder.getItemPosition());
                }
            });

            TextView tag = (TextView) holder.getView(R.id.tv_tag);
            tag.setText(entity.name);
            tag.setTextColor(position == selectedTagIndex ? colorSelected : colorNormal);
            tag.getPaint().setFakeBoldText(position == selectedTagIndex);

            holder.setVisible(R.id.view_line, position == selectedTagIndex);
        }
    }

    private class CollocatePagerAdapter extends FragmentPagerAdapter {

        public CollocatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Reports 0 pages until showTags has built the fragment list.
            return fragments == null ? 0 : fragments.size();
        }
    }
}
