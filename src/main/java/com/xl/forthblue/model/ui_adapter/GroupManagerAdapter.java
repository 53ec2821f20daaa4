/*
 * Binds mesh groups to rows that show the group name with edit and delete icons, and collapses the
 * row of the group at address 65535. Icon taps reach the host through the adapter's item-child
 * click listener.
 */
package com.xl.forthblue.model.ui_adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xl.baselib.util.SUIUtils;
import com.xl.forthblue.R;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.utils.AddressUtils;

public class GroupManagerAdapter extends BaseQuickAdapter<Group, BaseViewHolder> {
    public GroupManagerAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Group item) {
        helper.addOnClickListener(R.id.id_iv_edit);
        helper.addOnClickListener(R.id.id_iv_delete);

        // 0xFFFF：所有节点的组地址，不显示
        if(AddressUtils.getGroupAddressInt(item.groupAddress)==65535) {
            // The height is forced to 0 as well as GONE so the hidden row leaves no gap in the
            // list.
            SUIUtils.setViewHeight(helper.itemView, SUIUtils.widthPixels(mContext), 0);
            helper.itemView.setVisibility(View.GONE);
        } else{
            // Row views are recycled, so every visible row resets its height to 50dp and VISIBLE
            // in case this holder last showed the hidden group.
            SUIUtils.setViewHeight(helper.itemView, SUIUtils.widthPixels(mContext), SUIUtils.dp2px(mContext, 50));
            helper.itemView.setVisibility(View.VISIBLE);

            helper.setGone(R.id.id_iv_edit, true);
            helper.setGone(R.id.id_iv_delete, true);

            helper.setText(R.id.id_tv_item_1, item.getName());
        }
    }
}
