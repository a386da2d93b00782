/*
 * Shows a five-page swipeable introduction. onCreate first builds the page list, then connects a
 * ViewPager to an adapter that reads that same list, and a DotView indicator that follows the
 * selected page. The list is shared by the adapter, the dot count and the page listener, so it
 * must be filled before initViews runs. The indicator is hidden on the last page, whose own button
 * ends the introduction.
 */
package com.alnolia.bangtiao.start.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.start.widget.DotView;
import com.alnolia.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ExplainActivity extends KankanBaseStartupActivity {
    private List<Fragment> fragments;
    private ExplainPagerAdapter adapter;
    private ViewPager viewPager;
    private DotView dotView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain);
        // Must run before initViews, because the adapter and the dot count both read the list
        // built here.
        initFragments();
        initViews();
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new ExplainFirstFragment());
        fragments.add(new ExplainSecondFragment());
        fragments.add(new ExplainThirdFragment());
        fragments.add(new ExplainFourthFragment());
        fragments.add(new ExplainFifthFragment());
        adapter = new ExplainPagerAdapter(getSupportFragmentManager());
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        viewPager.setAdapter(adapter);

        dotView = (DotView) findViewById(R.id.view_dot);
        dotView.setDotCount(fragments.size());
        // The listener added below reports only later selections, so page 0 is marked here.
        dotView.setSelectedDot(0);
        setDotMargin();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                dotView.setSelectedDot(position);
                // With five pages the last index is 4. The dots are hidden there, and swiping back
                // shows them again.
                if (position == fragments.size() - 1) {
                    dotView.setVisibility(View.GONE);
                } else{
                    dotView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //用百分比
    private void setDotMargin() {
        // The bottom gap scales with screen height: on a 2000-pixel-tall screen it is (int) 74.96
        // = 74 pixels. The cast on the next line needs the dot view's parent to be a FrameLayout.
        int bottomMargin = (int) (0.03748126f * ScreenUtils.getScreenHeight());
        FrameLayout.LayoutParams lpDot = (FrameLayout.LayoutParams) dotView.getLayoutParams();
        if (lpDot == null) {
            lpDot = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lpDot.setMargins(0, 0, 0, bottomMargin);
        dotView.setLayoutParams(lpDot);
    }

    private class ExplainPagerAdapter extends FragmentPagerAdapter{

        public ExplainPagerAdapter(FragmentManager fm) {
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
