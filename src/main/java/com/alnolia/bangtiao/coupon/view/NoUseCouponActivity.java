/*
 * Shows a fixed, read-only list of coupons handed over in the Intent; MyCouponActivity uses it for
 * its unusable coupons. start parcels the list into EXTRA_NO_USE_COUPON_LIST, and initViews reads
 * it back, wraps UnusedCouponAdapter in a HeaderRecyclerAdapter with the rules header and turns
 * off refresh and load-more, so the list does not change while the activity lives. The header's
 * icon and text open CouponRuleDialog, and the toolbar's navigation button finishes the activity.
 */
package com.alnolia.bangtiao.coupon.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.coupon.model.entity.CouponEntity;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.widget.refresh.recyclerview.HeaderRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NoUseCouponActivity extends KankanBaseStartupActivity {

    public static final String EXTRA_NO_USE_COUPON_LIST = "no_use_coupon_list";

    private XRecyclerView recyclerView;
    private UnusedCouponAdapter noUseAdapter;
    private HeaderRecyclerAdapter headerAdapter;
    /**
     * Rebuilt from the Parcel in the same order it was sent, so a coupon MyCouponActivity put
     * first stays the first row.
     */
    private List<CouponEntity> coupons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_use_coupon);
        initViews();
    }

    private void initViews() {
        // getParcelableArrayListExtra returns null when the extra is missing, so the list is
        // supplied by starting through start().
        coupons = getIntent().getParcelableArrayListExtra(EXTRA_NO_USE_COUPON_LIST);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        noUseAdapter = new UnusedCouponAdapter(this, coupons);
        headerAdapter = new HeaderRecyclerAdapter(noUseAdapter);
        headerAdapter.addHeaderView(createHeaderView());
        recyclerView = (XRecyclerView) findViewById(R.id.xrv_content);
        recyclerView.setAdapter(headerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setIsCanRefresh(false);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(this));
    }

    private View createHeaderView() {
        // Same header layout as MyCouponActivity, widened to the full screen width.
        View header = LayoutInflater.from(this).inflate(R.layout.view_my_coupon_head, null, false);
        LinearLayout linearLayout = (LinearLayout) header.findViewById(R.id.ll_rule);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        linearLayout.setLayoutParams(layoutParams);
        header.findViewById(R.id.img_issue).setOnClickListener(ruleClickListener);
        header.findViewById(R.id.tv_issue).setOnClickListener(ruleClickListener);
        return header;
    }

    private View.OnClickListener ruleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new CouponRuleDialog(NoUseCouponActivity.this).show();
        }
    };

    /**
     * The list is written with CouponEntity.writeToParcel and rebuilt through its CREATOR on the
     * receiving side.
     */
    public static void start(Activity activity, ArrayList<CouponEntity> coupons) {
        Intent intent = new Intent(activity, NoUseCouponActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_NO_USE_COUPON_LIST, coupons);
        activity.startActivity(intent);
    }
}
