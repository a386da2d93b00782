/*
 * Shows a horizontal row of image tiles, one for each nav entry passed to setData, and rebuilds
 * the row on every call. Each tile's size comes from the screen width at construction time. Each
 * tile carries its entry's type as the view tag and passes taps to one shared listener. That
 * listener is stored through the overridden setOnClickListener and read at tap time, so it may be
 * set before or after setData.
 */
package com.alnolia.bangtiao.main.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.main.model.entity.HomeNavbarEntity;
import com.alnolia.common.util.DensityUtil;
import com.alnolia.common.util.ScreenUtils;
import com.alnolia.common.image.ImageLoader;

import java.util.List;

public class HomeEntranceView extends LinearLayout {

    private int itemWidth, itemHeight;
    private OnClickListener clickListener;

    public HomeEntranceView(Context context) {
        this(context, null);
    }

    public HomeEntranceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeEntranceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Three tiles share the screen width minus 24dp. For example, on a 1080px screen at 3x
        // density: (1080 - 72) / 3 = 336px.
        itemWidth = (ScreenUtils.getScreenWidth() - DensityUtil.dp2px(24)) / 3;
        // Height is a fixed fraction of the width. With the 336px width above, 336 * 0.6923… ≈
        // 232.6, which truncates to 232px.
        itemHeight = (int) (0.6923076923076923d * itemWidth);
    }

    private View createNavItem(HomeNavbarEntity.Nav nav) {
        FrameLayout layout = new FrameLayout(getContext());
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        // Weight 1 on every tile splits any leftover row width equally, on top of the fixed
        // itemWidth.
        frameParams.weight = 1;
        layout.setLayoutParams(frameParams);

        layout.setPadding(DensityUtil.dp2px(4),
                DensityUtil.dp2px(6),
                DensityUtil.dp2px(4),
                DensityUtil.dp2px(10));
        // The tag is the entry's type, so a listener can tell which entry was tapped from the view
        // it receives.
        layout.setTag(nav.type);
        layout.setBackgroundResource(R.drawable.shadow_all);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time and gets the tile itself, whose tag is the
                // type; taps before a listener is set are dropped.
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });

        ImageView icon = new ImageView(getContext());
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        iconParams.gravity = Gravity.CENTER;
        icon.setLayoutParams(iconParams);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.addView(icon);
        ImageLoader.getInstance().load(getContext(),nav.image,icon,R.mipmap.img_load_default_160x90,R.mipmap.img_load_default_160x90);
        return layout;
    }

    public void setData(List<HomeNavbarEntity.Nav> items) {
        // A null or empty list leaves the row with no children.
        if (items == null || items.size() == 0) {
            removeAllViews();
            return;
        }
        removeAllViews();
        for (HomeNavbarEntity.Nav item : items) {
            View view = createNavItem(item);
            addView(view);
        }
    }

    /**
     * The listener is only stored for the tiles to call and is not attached to this layout, so
     * taps on the row outside the tiles do nothing.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }
}
