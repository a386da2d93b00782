/*
 * Adds the same empty gap below every RecyclerView item. It has no side or top spacing, and the
 * last item gets the gap too. The gap is 8 dp, converted to pixels once when the decoration is
 * built.
 */
package com.alnolia.bangtiao.coupon.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration
{
    private static final String TAG = SpaceItemDecoration.class.getSimpleName();

    private int bottomSpace;

    public SpaceItemDecoration(Context context)
    {
        bottomSpace = dp2px(context, 8);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.set(0, 0, 0, bottomSpace);
    }

    private int dp2px(Context context, float dp)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, density 1.5
        // gives 8 × 1.5 + 0.5 = 12.5, which becomes 12. Density 2 gives 16.5, which becomes 16.
        return (int) (dp * scale + 0.5f);
    }

}
