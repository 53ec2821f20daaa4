/*
 * Draws a ring of items around the centre of the bounds, each rotated by an equal angle and given
 * an alpha from a falling table, so one item is brightest and the rest fade. Subclasses supply the
 * shape of one item through onDrawCycleItem, which runs in a canvas already moved to the centre
 * and rotated. startAnimation runs an endless animator whose integer value shifts which slot is
 * brightest and requests a redraw, which makes the ring appear to spin; stopAnimation cancels it.
 * The item count is 8 while it is unset or zero.
 */
package com.xl.baselib.drawable.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.animation.LinearInterpolator;

public class BaseCycleDrawable extends Drawable implements IBaseCycleDrawable {
    private float          mCycleColor;
    private float          mCycleWidth;
    private Paint          mPaint;
    private int            mCycleItemsCount;
    private int[]          mAlphaArray;
    private ValueAnimator  mCycleAnimator;
    /**
     * Written by the animator's listener and read by draw to rotate the alpha table.
     */
    private float          mAlphaOffset;

    public BaseCycleDrawable() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setCycleWidth(int width) {
        mCycleWidth = width;
    }

    public void setCycleColor(int color) {
        mCycleColor = color;
        mPaint.setColor(color);
    }

    public void setItemCount(int count) {
        mCycleItemsCount = count;
        // The alpha table is sized by the count, so the next draw builds it again.
        mAlphaArray = null;
    }

    public int getItemCount() {
        return mCycleItemsCount == 0 ? 8 : mCycleItemsCount;
    }

    protected int[] getAlphaArray() {
        // The table is built from the count at first use, and cached until the count changes.
        // Example: count 8 gives a step of 255 / 8 = 31, so alphas are 255, 224, ... down to 38.
        if (mAlphaArray == null) {
            final int count = getItemCount();
            mAlphaArray = new int[count];
            int deltaAlpha = 255 / count;
            for (int i = 0; i < count; i++) {
                mAlphaArray[i] = 255 - deltaAlpha * i;
            }
        }

        return mAlphaArray;
    }

    @Override
    public void setAlpha(int alpha) {

    }


    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The centre and radius come from the width and height alone, measured from the canvas
        // origin; bounds of 100 by 60 give a centre of 50, 30 and a radius of 30.
        float cx = getBounds().width() / 2f;
        float cy = getBounds().height() / 2f;
        float radius = Math.min(cx, cy);

        // Each item sits half the radius out from the centre and is sized at a tenth of the
        // radius; a radius of 30 gives 15 and 3.
        float halfRadius = radius * 0.5f;
        float halfCircleLength = radius * 0.1f;

        mPaint.setStrokeWidth(mCycleWidth);
        int count = getItemCount();
        // Example: 8 items give 45 degrees; 7 items give 51.4.
        float deltaAngle = 360f / count;

        for (int i = 0; i < count; i++) {
            // mAlphaOffset runs from count - 1 down to 0. Adding i and wrapping moves the brightest slot
            // by one item per animator step. Example: mAlphaOffset 7, i 1, count 8 gives index 0.
            int index = (int) ((mAlphaOffset + i) % count);
            mPaint.setAlpha(getAlphaArray()[index]);
            // save and restore stop each item's translate and rotate from adding to the next
            // item's.
            canvas.save();
            canvas.translate(cx, cy);
            canvas.rotate(i * deltaAngle);
            onDrawCycleItem(canvas, halfRadius, halfCircleLength, mPaint);
            canvas.restore();
        }
    }

    /**
     * Empty hook. The paint already carries this item's alpha and stroke width, and x grows
     * outward along the rotated ray.
     */
    protected void onDrawCycleItem(Canvas canvas, float halfRadius, float halfCircleLength, Paint paint) {

    }

    public void startAnimation() {
        if (mCycleAnimator == null) {
            // Counting down from count - 1 to 0 every 500 ms moves the bright slot once through
            // every item. The count is read only here, so a later setItemCount rebuilds the alpha
            // table but leaves this range as it is.
            mCycleAnimator = ValueAnimator.ofInt(getItemCount() - 1, 0);
            mCycleAnimator.setDuration(500);
            mCycleAnimator.setInterpolator(new LinearInterpolator());
            mCycleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mCycleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int index = (int) animation.getAnimatedValue();
                    mAlphaOffset = index;
                    invalidateSelf();
                }
            });
        }

        // A call made while the animation runs returns here, so the animation is not restarted.
        if (mCycleAnimator != null && mCycleAnimator.isRunning()) {
            return;
        }
        mCycleAnimator.start();
    }

    public void stopAnimation() {
        // The animator is dropped only after a running one is cancelled; the next start then
        // builds a new one with the count current at that time.
        if (mCycleAnimator != null && mCycleAnimator.isRunning()) {
            mCycleAnimator.cancel();
            mCycleAnimator = null;
        }
    }

}
