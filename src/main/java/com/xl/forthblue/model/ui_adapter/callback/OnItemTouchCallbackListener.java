package com.xl.forthblue.model.ui_adapter.callback;

import android.support.v7.widget.RecyclerView;

/**
 * Passed to the CustomItemTouchHelperCallback subclasses through their constructors. It receives
 * selection changes, moves and swipes for their RecyclerView.
 */
public interface OnItemTouchCallbackListener {
    /**
     * 当被长按或者拖拽选中的Item发生变化的时候，方法会被调用。
     * @param viewHolder
     * @param actionState
     */

    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

    /**
     * 拖动触发移动的时候回调
     * // source 移动前对应的Holder
     * // target 移动后对应的Holder,
     * @param recyclerView
     * @param source
     * @param target
     * @return
     */
    boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);


    /**
     * swipeFlags 方向的拖动后，然后释放，触发一次回调
     * @param viewHolder
     * @param direction
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);
}
