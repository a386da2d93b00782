/*
 * Image view that draws a rank badge over its image. After the normal image drawing, onDraw paints
 * one of two icons at the top-left corner and centres the rank number on it. setRank stores the
 * number and picks the icon; it doesn't call invalidate, so a change shows at the next draw, such
 * as when the adapter binds the row.
 */
package com.alnolia.bangtiao.product.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.alnolia.bangtiao.R;
import com.alnolia.common.util.DensityUtil;

/**
 *  商品top榜单的头像
 */

public class TopImageView extends AppCompatImageView {
    private static final String TAG = TopImageView.class.getSimpleName();
    /**
     * Defaults to rank 1 with the non-hot icon until setRank is called.
     */
    private int rank = 1;
    private boolean hot = false;

    public TopImageView(Context context) {
        super(context);
    }

    public TopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRank(int rank, boolean hot){
        this.rank = rank;
        this.hot = hot;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = createPaint(DensityUtil.sp2px(11.0F),Color.WHITE);
        int margin = DensityUtil.dp2px(2.0F);
        Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The icon is decoded from resources again on every draw.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),hot ? R.mipmap.icon_hot : R.mipmap.icon_hot_top);
        canvas.drawBitmap(bitmap,margin,margin,paint1);
        //绘制数字
        int right = bitmap.getWidth();
        int bottom = bitmap.getHeight();
        // Only the top and bottom of this box are used: it runs from 7dp down to the icon's
        // height, and the number is centred vertically in it.
        Rect rect = new Rect(margin - 4,DensityUtil.dp2px(7.0F),right - 10,bottom);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Centres the text vertically in the box. For example, top 21, bottom 60, font top -30 and
        // font bottom 8 give (60 + 21 - 8 + 30) / 2 = 51.
        int baseLine = (rect.bottom + rect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        // x is half the icon width, and with CENTER alignment the text is centred horizontally on
        // that point.
        canvas.drawText(String.valueOf(this.rank),right / 2 , baseLine, paint);
    }

    private Paint createPaint(int textSize, int textColor) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        return paint;
    }
}
