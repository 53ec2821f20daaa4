/*
 * Renders TYPE_NODE_NO rows of the group add-node list: the mesh node's other name plus the add
 * icon. It shares its layout with GroupAddNodeChoiceItemProvider, and the two differ only in view
 * type and in the icon placed in id_iv_in_or_out.
 */
package com.xl.forthblue.model.ui_adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.xl.forthblue.R;
import com.xl.forthblue.model.ui_adapter.MultipleGroupAddNodeAdapter;
import com.xl.forthblue.model.ui_adapter.multiplebean.MultipleGroupAddBean;

public class GroupAddNodeUnChoiceItemProvider extends BaseItemProvider<MultipleGroupAddBean, BaseViewHolder> {
    @Override
    public int viewType() {
        return MultipleGroupAddNodeAdapter.TYPE_NODE_NO;
    }

    @Override
    public int layout() {
        return R.layout.adapter_item_group_add_node;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleGroupAddBean data, int position) {
        helper.setText(R.id.id_tv_item, data.getMeshNode().getOtherName());
        helper.setImageResource(R.id.id_iv_in_or_out, R.drawable.ic_group_add_node);

    }
}
