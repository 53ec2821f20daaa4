/*
 * Draws a tick as two lines meeting near a vertex at 40% of the width and about 71% of the height
 * of the bounds. The short arm rises to the upper left and the long arm to the upper right, and
 * both are sized from the width alone. setAlpha and setColorFilter apply to the one paint that
 * draws both lines.
 */
package com.xl.baselib.drawable.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class SUISuccessDrawable extends Drawable {

    private Paint          mYesPaint;
    private float          mStokeWidth;
    private ValueAnimator mCycleAnimator;

    public SUISuccessDrawable() {
        mYesPaint = new Paint();
        mYesPaint.setAntiAlias(true);
        mYesPaint.setColor(Color.BLACK);
        mYesPaint.setStyle(Paint.Style.FILL_AND_STROKE);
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
        // Bounds of 100 by 100 put the vertex at 40, about 71.4, and the arms reach 20, 51.4 and
        // 90, 21.4.
        float centerYesX = getBounds().width() / 2.5f;
        float centerYesY = getBounds().height() / 1.4f;
        // Each line ends slightly past the vertex, offset by the square root of half the stroke
        // width, so the two strokes overlap at the joint; a stroke of 8 gives 2.
        float helpLength = (float) Math.sqrt(mStokeWidth / 2);

        float longLengthHelpWidth = getBounds().width() * 0.5f;
        float longLengthHelpHeight = longLengthHelpWidth;
        float shortLengthHelpWidth = getBounds().width() * 0.2f;
        float shortLengthHelpHeight = shortLengthHelpWidth;
        float leftX = centerYesX - shortLengthHelpWidth;
        float leftY = centerYesY - shortLengthHelpHeight ;
        float rightX = centerYesX + longLengthHelpWidth;
        float rightY = centerYesY - longLengthHelpHeight ;

        mYesPaint.setStrokeWidth(mStokeWidth);
        canvas.drawLine(leftX, leftY, centerYesX + helpLength, centerYesY + helpLength, mYesPaint);
        canvas.drawLine(rightX, rightY, centerYesX - helpLength, centerYesY + helpLength, mYesPaint);

    }

    @Override
    public void setAlpha(int alpha) {
        mYesPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mYesPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
