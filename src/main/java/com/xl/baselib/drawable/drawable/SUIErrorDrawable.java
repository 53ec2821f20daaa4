/*
 * Draws a cross: the two diagonals of a square centred in the bounds. The square is sized at 70%
 * of the smaller half-dimension and scaled by mRate, which starts at 1. Both lines use one paint,
 * and setAlpha and setColorFilter apply to that paint. The stroke width is read on every draw.
 */
package com.xl.baselib.drawable.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class SUIErrorDrawable extends Drawable {

    private Paint          mErrorPaint;
    private Paint          mRatePaint;
    private float          mStokeWidth;
    private PorterDuffXfermode mDuffXfermode;
    private ValueAnimator mErrorAnimator;
    private float mRate = 1;

    public SUIErrorDrawable() {
        mErrorPaint = new Paint();
        mErrorPaint.setAntiAlias(true);
        mErrorPaint.setColor(Color.BLACK);
        mErrorPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mRatePaint = new Paint();
        mRatePaint.setAntiAlias(true);
        mRatePaint.setColor(Color.BLACK);
        mRatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    }

    public void setStokeWidth(int width) {
        mStokeWidth = width;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        float cx = getBounds().width() / 2f;
        float cy = getBounds().height() / 2f;
        float radius = Math.min(cx, cy);
        // Bounds of 100 by 100 give 50 and then 35, so with mRate 1 the diagonals run from 15 to
        // 85 on each axis before the stroke inset.
        radius = 0.7f * radius;

        float halfStrokeWidth = mStokeWidth / 2f;
        // Each end is pulled in on both axes by half the stroke width times sin 45 degrees; a
        // stroke of 10 gives about 3.54.
        float helpWidth = (float) (halfStrokeWidth * Math.sin(Math.toRadians(45)));


        float leftTopX = cx - mRate * radius + helpWidth;
        float leftTopY = cy - mRate * radius + helpWidth;
        float rightBottomX = cx + mRate * radius - helpWidth;
        float rightBottomY = cy + mRate * radius - helpWidth;
        float rightTopX = cx + mRate * radius - helpWidth;
        float rightTopY = cy - mRate * radius + helpWidth;
        float leftBottomX = cx - mRate * radius + helpWidth;
        float leftBottomY = cy + mRate * radius - helpWidth;

        // The stroke width is set here on every draw, so a later setStokeWidth takes effect at the
        // next redraw.
        mErrorPaint.setStrokeWidth(mStokeWidth);
        canvas.drawLine(leftTopX, leftTopY, rightBottomX, rightBottomY, mErrorPaint);
        canvas.drawLine(rightTopX, rightTopY, leftBottomX, leftBottomY, mErrorPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mErrorPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mErrorPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
