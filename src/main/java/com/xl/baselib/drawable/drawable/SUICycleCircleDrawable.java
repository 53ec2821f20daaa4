/*
 * Draws each ring item as a filled dot half the radius out along the rotated ray, sized at a tenth
 * of the radius.
 */
package com.xl.baselib.drawable.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SUICycleCircleDrawable extends BaseCycleDrawable {
    @Override
    protected void onDrawCycleItem(Canvas canvas, float halfRadius, float halfCircleLength, Paint paint) {
        super.onDrawCycleItem(canvas, halfRadius, halfCircleLength, paint);
        canvas.drawCircle(halfRadius, 0, halfCircleLength, paint);
    }
}
