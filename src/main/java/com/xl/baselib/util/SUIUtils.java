package com.xl.baselib.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen sizes and unit conversions. Results are whole pixels, rounded to the nearest.
 */
public final class SUIUtils {

    private SUIUtils() {
    }

    // 50dp gives 150px at density 3.
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int widthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // The framework's status_bar_height dimen, or 0 when the platform has none.
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Sets width and height on the view's own LayoutParams, so a parent's subclass (for example
     * RecyclerView.LayoutParams of an item view) is kept. New params are made only if it has none.
     */
    public static void setViewHeight(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
