/*
 * Draws a loading ring: a full black circle outline with a 100-degree white arc over it. Both are
 * inset so their strokes stay inside the smaller half-dimension of the bounds. startAnimation runs
 * an endless 800 ms linear animator from 0 to 360. On each frame it moves the arc's start angle
 * and requests a redraw, so the arc spins; stopAnimation cancels it. setAlpha and setColorFilter
 * apply only to the outline paint.
 */
package com.xl.baselib.drawable.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.animation.LinearInterpolator;

public class SUILoadingDrawable extends Drawable {

    private Paint          mOutPaint;
    private Paint          mCyclePaint;
    private RectF          mRectF;
    private float       mStokeWidth;
    private float       mStartAngle;
    private float       mDeltaAngle = 100;
    private ValueAnimator mCycleAnimator;

    public SUILoadingDrawable() {
        mOutPaint = new Paint();
        mOutPaint.setAntiAlias(true);
        mOutPaint.setColor(Color.BLACK);
        mOutPaint.setStyle(Paint.Style.STROKE);

        mCyclePaint = new Paint();
        mCyclePaint.setAntiAlias(true);
        mCyclePaint.setStyle(Paint.Style.STROKE);
        mCyclePaint.setColor(Color.WHITE);

        mRectF = new RectF();
    }

    public void setStokeWidth(int width) {
        mStokeWidth = width;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // draw overwrites every side of this rectangle before using it.
        mRectF.set(bounds);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        float cx = getBounds().width() / 2f;
        float cy = getBounds().height() / 2f;
        float radius = Math.min(cx, cy);

        float halfStrokeWidth = mStokeWidth / 2f;
        mOutPaint.setStrokeWidth(mStokeWidth);
        // The arc's stroke is 1.1 wider than the circle's, so it covers the outline's edges where
        // they overlap.
        mCyclePaint.setStrokeWidth(mStokeWidth + 1.1f);
        // The oval matches the circle drawn next: centre cx, cy and radius minus half the stroke;
        // a radius of 50 with a stroke of 6 gives a box 94 wide.
        mRectF.left = cx - radius + halfStrokeWidth;
        mRectF.top = cy - radius + halfStrokeWidth;
        mRectF.right = cx + radius - halfStrokeWidth;
        mRectF.bottom = cy + radius - halfStrokeWidth;

        canvas.drawCircle(cx, cy, radius - halfStrokeWidth, mOutPaint);
        // Angles are in degrees clockwise from the positive x-axis. The arc is drawn after the
        // circle so it lies on top, and useCenter false draws no wedge to the centre.
        canvas.drawArc(mRectF, mStartAngle, mDeltaAngle, false, mCyclePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mOutPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mOutPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    public void startAnimation() {
        if (mCycleAnimator == null) {
            // One full turn every 800 ms, repeated without end.
            mCycleAnimator = ValueAnimator.ofFloat(0, 360f);
            mCycleAnimator.setDuration(800);
            mCycleAnimator.setInterpolator(new LinearInterpolator());
            mCycleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mCycleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mStartAngle = value;
                    invalidateSelf();
                }
            });
        }

        // A call made while the animation runs does nothing.
        if (mCycleAnimator != null && mCycleAnimator.isRunning()) {
            return;
        }
        mCycleAnimator.start();
    }

    public void stopAnimation() {
        // The animator is dropped only after a running one is cancelled; the next start creates a
        // new one.
        if (mCycleAnimator != null && mCycleAnimator.isRunning()) {
            mCycleAnimator.cancel();
            mCycleAnimator = null;
        }
    }

}
