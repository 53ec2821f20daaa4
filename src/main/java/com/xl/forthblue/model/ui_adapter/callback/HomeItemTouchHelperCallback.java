/*
 * For the home list, isNoMovePosition reports only the adapter's last row as a no-move position,
 * whatever the adapter type, and every other row gets false.
 */
package com.xl.forthblue.model.ui_adapter.callback;

import android.support.v7.widget.RecyclerView;

public class HomeItemTouchHelperCallback extends CustomItemTouchHelperCallback {
    public HomeItemTouchHelperCallback(OnItemTouchCallbackListener onItemTouchCallbackListener) {
        super(onItemTouchCallbackListener);
    }

    @Override
    public boolean isNoMovePosition(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Example: with 5 items, only adapter position 4 returns true.
        return viewHolder.getAdapterPosition() == recyclerView.getAdapter().getItemCount() - 1;
    }
}
