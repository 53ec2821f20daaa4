/*
 * Draws each ring item as a short radial stroke centred half the radius out, reaching a tenth of
 * the radius to each side.
 */
package com.xl.baselib.drawable.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SUICycleLineDrawable extends BaseCycleDrawable {
    @Override
    protected void onDrawCycleItem(Canvas canvas, float halfRadius, float halfCircleLength, Paint paint) {
        super.onDrawCycleItem(canvas, halfRadius, halfCircleLength, paint);
        canvas.drawLine(halfRadius - halfCircleLength, 0, halfRadius + halfCircleLength, 0, paint);
    }
}
