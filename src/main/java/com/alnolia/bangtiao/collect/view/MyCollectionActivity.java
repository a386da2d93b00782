/*
 * Shows two pages of collected items under tabs, with products on page 0 and content on page 1.
 * start puts the wanted page index in the intent. onCreate builds a pager from two fragments and a
 * matching array of title resources, links the tab strip to it, then jumps to that index.
 */
package com.alnolia.bangtiao.collect.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;

/**
 * "My collection": page 0 the collected products, page 1 the collected content; start picks the page.
 */
public class MyCollectionActivity extends KankanBaseStartupActivity {
    /**
     * Intent key for the starting page, read back in onCreate with 0 as the default.
     */
    private static final String EXTRA_INDEX = "index";

    public static void start(Context context, int index) {
        Intent intent = new Intent(context, MyCollectionActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final Fragment[] pages = {new CollectProductFragment(), new CollectContentFragment()};
        // Titles line up with pages by index, so both arrays must change together.
        final int[] titles = {R.string.collect_product, R.string.collect_content};
        ViewPager pager = (ViewPager) findViewById(R.id.vp_content);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tl_tabs)).setupWithViewPager(pager);
        // Runs after the adapter and the tabs are set, so the tabs follow the jump. ViewPager
        // clamps an index outside 0 to 1 to the nearest page.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0));
    }
}
