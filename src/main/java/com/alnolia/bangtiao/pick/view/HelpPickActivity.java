/*
 * Opens the help-pick screen with one MatchFragment page per level, shown as tabs over a
 * ViewPager. The start methods put the stylist id, level, statistics source and coupon id into the
 * Intent. onCreate reads them back and passes the same values to every page through the fragment's
 * arguments. The page for the requested level is selected when the screen opens.
 */
package com.alnolia.bangtiao.pick.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.common.util.PermissionHelper;

import java.util.Arrays;
import java.util.List;

/**
 * 帮我选：每个等级（basic / advanced / senior）一页 MatchFragment，打开时显示指定等级
 */
public class HelpPickActivity extends KankanBaseStartupActivity {

    /**
     * LEVELS and TITLES are parallel by index, and the index is also the tab position, so adding a
     * level means adding to both in the same place.
     */
    private static final List<String> LEVELS = Arrays.asList("basic", "advanced", "senior");
    private static final int[] TITLES = {R.string.order_normal, R.string.order_middle, R.string.order_high};

    private int stylistId;
    private int couponId;

    /**
     * A couponId of -1 stands for "no coupon", the same value onCreate falls back to when the
     * extra is absent.
     */
    public static void start(Activity activity, int stylistId, String level, String statisticsFrom) {
        startWithCoupon(activity, stylistId, level, statisticsFrom, -1);
    }

    public static void startWithCoupon(Activity activity, int stylistId, String level, String statisticsFrom, int couponId) {
        Intent intent = new Intent(activity, HelpPickActivity.class);
        intent.putExtra("stylist_id", stylistId);
        // The level string travels under the key "match_id", both here and in each fragment's
        // Bundle.
        intent.putExtra("match_id", level);
        intent.putExtra("statistics_from", statisticsFrom);
        intent.putExtra("coupon_id", couponId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_pick);

        stylistId = getIntent().getIntExtra("stylist_id", -1);
        couponId = getIntent().getIntExtra("coupon_id", -1);

        Toolbar toolbar = findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewPager viewPager = findViewById(R.id.vp_content);
        // A limit of size - 1, which is 2, keeps all three pages alive, so switching tabs does not
        // rebuild a page's fragment.
        viewPager.setOffscreenPageLimit(LEVELS.size() - 1);
        viewPager.setAdapter(new LevelPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tl_level);
        tabLayout.setupWithViewPager(viewPager);
        // indexOf returns -1 for a null or unknown level, and Math.max turns that into 0, the
        // basic tab; "senior" selects page 2.
        viewPager.setCurrentItem(Math.max(0, LEVELS.indexOf(getIntent().getStringExtra("match_id"))));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result also goes to PermissionHelper along with this activity.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private class LevelPagerAdapter extends FragmentPagerAdapter {

        LevelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position, and
            // each call builds a fresh MatchFragment whose Bundle keys match the Intent extras.
            MatchFragment fragment = new MatchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("match_id", LEVELS.get(position));
            bundle.putInt("stylist_id", stylistId);
            bundle.putString("statistics_from", statisticsFrom);
            bundle.putInt("coupon_id", couponId);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return LEVELS.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // TITLES is indexed by the same position as LEVELS, so the tab titled with
            // order_middle shows the "advanced" page.
            return getString(TITLES[position]);
        }
    }
}
