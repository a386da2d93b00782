/*
 * Draws its text range at a fixed dp size and colour, regardless of the surrounding text;
 * ConfirmPayView uses it for the small grey tail of the price line. getSize and draw both build
 * their paint through createTextPaint, so the width reserved for the text matches the text drawn.
 */
package com.alnolia.bangtiao.pick.widget.orderpay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.alnolia.common.util.DensityUtil;

public class SizedColorSpan extends ReplacementSpan {
    private int textSizeDp = 0;
    private int textColor = 0;

    public SizedColorSpan(int textSizeDp, @ColorInt int colorId) {
        super();
        this.textSizeDp = textSizeDp;
        this.textColor = colorId;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        CharSequence textToMeasure = charSequence.subSequence(start, end);
        TextPaint paintToMeasure = createTextPaint(paint);
        // The measured width is truncated to int.
        return (int) paintToMeasure.measureText(textToMeasure.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int
            top, int y, int bottom, Paint paint) {

        CharSequence textToDraw = charSequence.subSequence(start, end);
        TextPaint paintToDraw = createTextPaint(paint);
        paintToDraw.setColor(textColor);
        Paint.FontMetricsInt metrics = paintToDraw.getFontMetricsInt();
        String drawString = textToDraw.toString();
        // shift the baseline so the smaller text is vertically centred in the line
        int vMargin = ((y + metrics.descent + y + metrics.ascent) / 2) - ((bottom + top) / 2);
        canvas.drawText(drawString, x, y - vMargin, paintToDraw);
    }


    private TextPaint createTextPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        // Copying the host paint keeps the surrounding text's paint unchanged; the dp size is
        // converted to pixels here.
        textPaint.setTextSize(DensityUtil.dp2px(textSizeDp));
        return textPaint;
    }

}
