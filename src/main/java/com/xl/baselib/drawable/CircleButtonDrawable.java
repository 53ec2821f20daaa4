/*
 * Draws a rounded rectangle, pill-shaped by default, in two passes: a fill in the inside colour,
 * then an outline in the outside colour over the same rectangle. The package-private setters
 * return the drawable so they can be chained. The four-argument constructor calls them after the
 * no-argument constructor has created the paint. Every setting is read at draw time, so a change
 * shows on the next draw.
 */
package com.xl.baselib.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;

public class CircleButtonDrawable extends StateListDrawable {
    private int       mPaintWidth;
    private Paint     mPaint;
    private RectF     rectF;
    private int       outSideColor = 0xffff0000;
    private int       inSideColor  = 0x00000000;
    private int                 mCircleRadius;

    public CircleButtonDrawable() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectF = new RectF();
        mPaint.setStyle(Paint.Style.FILL);
    }

    public CircleButtonDrawable(int width, int radius, int outSideColor, int inSideColor) {
        this();
        setBoundWidth(width);
        setOutSideColor(outSideColor);
        setInSideColor(inSideColor);
        setCircleRadius(radius);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Insetting by half the stroke width keeps the outline inside the bounds, since the
        // outline straddles the rectangle's edge; width 4 on bounds 0..100 gives 2..98.
        rectF.left = getBounds().left + mPaintWidth / 2f;
        rectF.top = getBounds().top + mPaintWidth / 2f;
        rectF.right = getBounds().right - mPaintWidth / 2f;
        rectF.bottom = getBounds().bottom - mPaintWidth / 2f;

        setFull();
        mPaint.setStrokeWidth(mPaintWidth);
        mPaint.setColor(inSideColor);

        // Half the bounds height turns the ends into semicircles. A positive radius from
        // setCircleRadius overrides it, and zero or a negative value keeps the default.
        float radius = getBounds().height() / 2f;
        if (mCircleRadius > 0) {
            radius = mCircleRadius;
        }

        // The fill is drawn first so that the stroke pass lies over its edge.
        canvas.drawRoundRect(rectF, radius, radius, mPaint);
        setStroke();
        mPaint.setColor(outSideColor);
        canvas.drawRoundRect(rectF, radius, radius, mPaint);
    }

    CircleButtonDrawable setFull() {
        mPaint.setStyle(Paint.Style.FILL);
        return this;
    }

    CircleButtonDrawable setStroke() {
        mPaint.setStyle(Paint.Style.STROKE);
        return this;
    }

    CircleButtonDrawable setBoundWidth(int width) {
        mPaintWidth = width;
        return this;
    }

    CircleButtonDrawable setOutSideColor(int color) {
        outSideColor = color;
        return this;
    }

    CircleButtonDrawable setInSideColor(int color) {
        inSideColor = color;
        return this;
    }

    CircleButtonDrawable setCircleRadius(int radius) {
        mCircleRadius = radius;
        return this;
    }
}
