/*
 * Draws a horizontally centred row of small dots that mark the current page of a carousel. It
 * starts with one dot. setDotCount rebuilds the row with the first dot highlighted, and selectDot
 * moves the highlight by swapping background drawables. selectedPosition remembers the last
 * highlighted index, so only the old and new dots are touched.
 */
package com.alnolia.bangtiao.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alnolia.bangtiao.R;
import com.alnolia.common.util.DensityUtil;

/*
* 轮播点
* */
public class CycleDotView extends LinearLayout {

    /**
     * -1 means selectDot has not run yet, even though createDot already draws index 0 as selected.
     */
    private int selectedPosition = -1;
    private final static int DOT_COUNT = 1;


    public CycleDotView(Context context) {
        this(context ,null);
    }

    public CycleDotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CycleDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout();
        addDots();
    }


    private void setupLayout(){
        LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private void addDots(){
        for(int i=0;i<DOT_COUNT;i++){
            View dot=createDot(i);
            addView(dot);
        }
    }


    /**
     * Each dot is 5dp square with 2dp margins on both sides, so it takes 9dp of width. Index 0
     * starts with the selected drawable and the others with the normal one. The tag stores the
     * index.
     */
    private View createDot(int index){
        View dot = new View(getContext());

        //--设置参数
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
                DensityUtil.dp2px(5.0F),
                DensityUtil.dp2px(5.0F));

        lp.setMargins(
                DensityUtil.dp2px(2.0F), 0,
                DensityUtil.dp2px(2.0F), 0
        );

        dot.setLayoutParams(lp);
        //--设置背景
        int colorId = index == 0 ? R.drawable.cycle_dot_selcted : R.drawable.cycle_dot_normal;
        dot.setBackgroundResource(colorId);
        //--tag
        dot.setTag(index);
        return dot;
    }


    /**
     * A count of zero or less clears the row. A count equal to the current number keeps the dots
     * and the highlight. Any other count rebuilds with dot 0 highlighted. Example: with 3 dots,
     * setDotCount(5) gives five fresh dots with the first lit, while selectedPosition keeps its
     * old index.
     */
    public void setDotCount(int count){
        if(count <= 0) {
            removeAllViews();
        }else if(count != getChildCount()){
            removeAllViews();
            for(int i = 0;i < count;i++){
                View dot = createDot(i);
                addView(dot);
            }
        }
    }

    /**
     * An out-of-range position falls back to 0, so with 3 dots selectDot(5) lights the first. The
     * old dot is reset only if its index is still in range. Needs at least one dot.
     */
    public void selectDot(int position){
        position = position < 0 || position >= getChildCount() ? 0 : position;
        if(selectedPosition >= 0 && selectedPosition < getChildCount()) {
            getChildAt(selectedPosition).setBackgroundResource(R.drawable.cycle_dot_normal);
        }

        selectedPosition = position;
        getChildAt(selectedPosition).setBackgroundResource(R.drawable.cycle_dot_selcted);
    }


}
