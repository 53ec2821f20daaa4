/*
 * Static factories that return a new line or dot ring drawable on each call.
 */
package com.xl.baselib.drawable.drawable;

public class SUILoadingHelper {

    public static SUICycleLineDrawable createCycleLineDrawable() {
        return new SUICycleLineDrawable();
    }

    public static SUICycleCircleDrawable createCycleCircleDrawable() {
        return new SUICycleCircleDrawable();
    }

}
