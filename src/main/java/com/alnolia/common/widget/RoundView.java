/*
 * Clips its children to a rounded rectangle the size of the view, with a corner radius given in dp
 * that defaults to 3.
 */
package com.alnolia.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alnolia.common.util.DensityUtil;

public class RoundView extends FrameLayout {

    private float radius;

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Software layer so the path clip takes effect where hardware-accelerated canvases do not
        // support clipPath.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.radius = DensityUtil.dp2px(3.0F);
    }

    /**
     * Takes dp and stores pixels; the new radius is used from the next draw.
     */
    public void setRadius(float radius) {
        this.radius = DensityUtil.dp2px(radius);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        path.addRoundRect(
                new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()),
                radius, radius,
                Path.Direction.CW);
        // REPLACE discards any clip already on the canvas; only the children are clipped, since
        // the view's background is drawn before dispatchDraw.
        canvas.clipPath(path, Region.Op.REPLACE);
        super.dispatchDraw(canvas);
    }
}
