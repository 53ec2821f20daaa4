package com.yarolegovich.discretescrollview.transform;

// Stand-in for DiscreteScrollView's item transformer type (not served by any registry here).

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /** position: the item's signed distance from the centre, in item widths, within [-1, 1]. */
    void transformItem(View item, float position);
}
