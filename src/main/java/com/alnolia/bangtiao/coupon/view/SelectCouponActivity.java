/*
 * Lets the user pick a coupon or choose not to use one, and returns the choice to the calling
 * activity through setResult. Callers start it for result with request code 110 and a selectedId.
 * When that id is not SELECT_ID_NONE, a coupon list is read from the Intent, the matching coupon
 * is moved to the top and the list is shown under a rules header and a don't-use header; otherwise
 * the empty view is shown. A pick returns RESULT_PICKED with the coupon in EXTRA_COUPON, and the
 * don't-use icon returns RESULT_DONT_USE with no extras.
 */
package com.alnolia.bangtiao.coupon.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.coupon.model.entity.CouponEntity;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.widget.refresh.recyclerview.HeaderRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectCouponActivity extends KankanBaseStartupActivity {

    public static final String EXTRA_SELECT_ID = "select_id";
    /**
     * Special selectedId values: SELECT_ID_DONT_USE marks the don't-use row as the current choice,
     * and SELECT_ID_NONE shows the empty view without reading a list.
     */
    public static final int SELECT_ID_DONT_USE = 1001;
    public static final int SELECT_ID_NONE = 1002;
    public static final String EXTRA_COUPON = "coupon";
    public static final String EXTRA_COUPON_LIST = "coupon_list";
    /**
     * Custom result codes, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so callers must
     * compare against these constants; leaving through the toolbar sets no result, and the caller
     * then gets RESULT_CANCELED.
     */
    public static final int RESULT_PICKED = 9;
    public static final int RESULT_DONT_USE = 8;


    private XRecyclerView recyclerView;
    private SelectCouponAdapter adapter;
    private HeaderRecyclerAdapter headerAdapter;
    private View emptyView;
    private int selectedId;
    private List<CouponEntity> coupons = new ArrayList<CouponEntity>();

    /**
     * The entry point that supplies EXTRA_COUPON_LIST, which initViews reads whenever selectedId
     * is not SELECT_ID_NONE.
     */
    public static void startForResultWithList(Activity activity, int selectedId, ArrayList<CouponEntity> coupons) {
        Intent intent = new Intent(activity, SelectCouponActivity.class);
        intent.putExtra(EXTRA_SELECT_ID, selectedId);
        intent.putParcelableArrayListExtra(EXTRA_COUPON_LIST, coupons);
        activity.startActivityForResult(intent, 110);
    }

    /**
     * Sends only the id; since the list branch in initViews reads EXTRA_COUPON_LIST, this entry
     * point fits SELECT_ID_NONE, which shows the empty view.
     */
    public static void startForResult(Activity activity,int selectedId){
        Intent intent = new Intent(activity,SelectCouponActivity.class);
        intent.putExtra(EXTRA_SELECT_ID,selectedId);
        activity.startActivityForResult(intent, 110);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupon);
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_top);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (XRecyclerView) findViewById(R.id.xrv_content);
        emptyView = findViewById(R.id.view_coupon_null);
        // A missing extra counts as SELECT_ID_NONE.
        selectedId = getIntent().getIntExtra(EXTRA_SELECT_ID, SELECT_ID_NONE);
        if (selectedId != SELECT_ID_NONE) {
            coupons = getIntent().getParcelableArrayListExtra(EXTRA_COUPON_LIST);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Move-to-front: ids [5, 7, 9] with selectedId 9 become [9, 5, 7]. If no id matches,
            // as when selectedId is SELECT_ID_DONT_USE and no coupon has that id, c ends as null
            // and the order is kept.
            Iterator<CouponEntity> iterator = coupons.iterator();
            CouponEntity c = null;
            while (iterator.hasNext()) {
                c = iterator.next();
                if (c.getId() == selectedId) {
                    // The loop breaks right after the removal, so the iterator is never advanced
                    // over the changed list.
                    coupons.remove(c);
                    break;
                } else {
                    c = null;
                }
            }
            if (c != null) {
                coupons.add(0, c);
            }
            initList();
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.img_issue).setOnClickListener(ruleClickListener);
            emptyView.findViewById(R.id.tv_issue).setOnClickListener(ruleClickListener);
        }
    }

    private void initList() {
        // The adapter also gets selectedId, and its selections go to pickListener.
        adapter = new SelectCouponAdapter(this, coupons, selectedId);
        adapter.setListener(pickListener);
        headerAdapter = new HeaderRecyclerAdapter(adapter);
        // Headers appear in the order added: rules first, then the don't-use row.
        headerAdapter.addHeaderView(createRuleHeader());
        headerAdapter.addHeaderView(createDontUseHeader());
        recyclerView.setAdapter(headerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setIsCanRefresh(false);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(this));
    }

    private View createRuleHeader() {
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

    private View createDontUseHeader() {
        View header = LayoutInflater.from(this).inflate(R.layout.view_select_coupon_head, null, false);
        LinearLayout linearLayout = (LinearLayout) header.findViewById(R.id.layout_dont_use_coupon);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        linearLayout.setLayoutParams(layoutParams);
        ImageView select = (ImageView) header.findViewById(R.id.img_select);
        // The red selected icon is set only when don't-use is the current choice; otherwise the
        // layout's own background stays.
        if (selectedId == SELECT_ID_DONT_USE) {
            select.setBackgroundResource(R.mipmap.icon_selected_red);
        }
        select.setOnClickListener(dontUseClickListener);
        return header;
    }

    private View.OnClickListener ruleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new CouponRuleDialog(SelectCouponActivity.this).show();
        }
    };

    private View.OnClickListener dontUseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Empty Intent: the caller learns the choice from the result code alone.
            Intent intent = new Intent();
            setResult(RESULT_DONT_USE, intent);
            finish();
        }
    };

    private SelectCouponAdapter.OnCouponSelectListener pickListener = new SelectCouponAdapter.OnCouponSelectListener() {
        @Override
        public void onCouponSelected(CouponEntity coupon) {
            Intent intent = new Intent();
            // The coupon is parceled into the result, so the caller receives a rebuilt
            // CouponEntity, not this instance.
            intent.putExtra(EXTRA_COUPON, coupon);
            setResult(RESULT_PICKED, intent);
            finish();
        }
    };
}
