/*
 * Marks which rows of the group list are fixed in place. isNoMovePosition returns true for the
 * adapter's last row. When the adapter is a GroupManagerAdapter, it also returns true for any
 * earlier row whose group address converts to 65535.
 */
package com.xl.forthblue.model.ui_adapter.callback;

import android.support.v7.widget.RecyclerView;

import com.xl.forthblue.model.ui_adapter.GroupManagerAdapter;

import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.utils.AddressUtils;

public class GroupItemTouchHelperCallback extends CustomItemTouchHelperCallback {
    public GroupItemTouchHelperCallback(OnItemTouchCallbackListener onItemTouchCallbackListener) {
        super(onItemTouchCallbackListener);
    }

    @Override
    public boolean isNoMovePosition(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The last row is skipped here because the final return already reports it. Skipping it
        // also means getItem is never called for that position.
        if (adapter instanceof GroupManagerAdapter && position != adapter.getItemCount() - 1) {
            GroupManagerAdapter adapter1 = (GroupManagerAdapter) adapter;
            Group item = adapter1.getItem(position);
            int groupAddressInt = AddressUtils.getGroupAddressInt(item.groupAddress);
            if (groupAddressInt == 65535) {
                return true;
            }
        }
        // Reached for every row not matched above; any adapter type that is not a
        // GroupManagerAdapter gets only this rule.
        return viewHolder.getAdapterPosition() == recyclerView.getAdapter().getItemCount() - 1;
    }
}
