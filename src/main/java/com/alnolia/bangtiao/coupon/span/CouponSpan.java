/*
 * Draws its span of text at its own size, given in sp, vertically centred in the line.
 */
package com.alnolia.bangtiao.coupon.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.alnolia.common.util.DensityUtil;

public class CouponSpan extends ReplacementSpan {
    private int textSize;

    public CouponSpan(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence cs = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        return (int) textPaint.measureText(cs.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence cs = text.subSequence(start, end);
        Paint textPaint = createTextPaint(paint);
        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
        // shift the baseline so the resized text is centred between top and bottom
        canvas.drawText(cs.toString(), x, y - ((fmi.ascent + fmi.descent + y + y) / 2 - (bottom + top) / 2), textPaint);
    }

    private TextPaint createTextPaint(Paint paint) {
        // Copies the given paint so that changing the size does not affect the text around the
        // span.
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(DensityUtil.sp2px(textSize));
        return textPaint;
    }
}
