package com.xl.baselib.util;

import android.app.Activity;
import android.content.Intent;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Starts target from the current activity. type picks the transition: 0 the platform default,
     * 1 a fade. With finishCurrent the current activity is finished after the start, so it leaves
     * the back stack.
     */
    public static void gotoActivity(Activity activity, Class<?> target, int type, boolean finishCurrent) {
        activity.startActivity(new Intent(activity, target));
        if (type == 1) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        if (finishCurrent) {
            activity.finish();
        }
    }
}
