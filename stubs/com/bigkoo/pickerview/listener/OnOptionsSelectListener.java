package com.bigkoo.pickerview.listener;

// Stand-in for Android-PickerView's option-select callback (not served by any registry here).

import android.view.View;

public interface OnOptionsSelectListener {
    /** options1 is the chosen index; the single-column picker here gives 0 for options2 and options3. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
