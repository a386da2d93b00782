/*
 * A horizontally centred row of 5dp indicator views, one child per dot, in which one dot carries
 * the selected background and the rest the normal one. The constructors build a single dot,
 * setDotCount rebuilds the row, and setSelectedDot moves the highlight, which is tracked in
 * selectedIndex.
 */
package com.alnolia.bangtiao.start.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alnolia.bangtiao.R;
import com.alnolia.common.util.DensityUtil;

/**
 * Function:点视图
 */

public class DotView extends LinearLayout {

    /**
     * -1 means setSelectedDot has not yet highlighted any dot, so its first call has no old dot to
     * reset.
     */
    private int selectedIndex = -1;

    public DotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        addDots();
    }

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initLayout() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private void addDots() {
        // Starts with one dot, which createDot draws as selected because its index is 0.
        for (int i = 0; i < 1; i++) {
            View view = createDot(i);
            addView(view);
        }
    }

    private View createDot(int index) {
        View view = new View(getContext());
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(DensityUtil.dp2px(5.0F), DensityUtil.dp2px(5.0F));
        lp.setMargins(DensityUtil.dp2px(4.0F), 0, DensityUtil.dp2px(4.0F), 0);
        view.setLayoutParams(lp);
        // Only index 0 starts selected; the index is also stored as the view's tag.
        view.setBackgroundResource(index == 0 ?
                R.drawable.explain_dot_selcted : R.drawable.explain_dot_normal);
        view.setTag(index);
        return view;
    }

    public void setDotCount(int count) {
        if (count <= 0) {
            removeAllViews();
            return;
        }
        // An unchanged count keeps the existing dots and their highlight. Otherwise the row is
        // rebuilt with dot 0 drawn selected, while selectedIndex keeps its old value.
        if (count == getChildCount()) return;
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View view = createDot(i);
            addView(view);
        }
    }

    public void setSelectedDot(int index) {
        // An out-of-range index falls back to dot 0; for example, 5 with 3 dots selects dot 0.
        if (index < 0 || index >= getChildCount()) index = 0;
        if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
            View oldView = getChildAt(selectedIndex);
            oldView.setBackgroundResource(R.drawable.explain_dot_normal);
        }

        selectedIndex = index;
        View newView = getChildAt(selectedIndex);
        newView.setBackgroundResource(R.drawable.explain_dot_selcted);
    }
}
