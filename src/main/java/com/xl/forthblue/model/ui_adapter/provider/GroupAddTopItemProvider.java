/*
 * Renders TYPE_TOP header rows of the group add-node list. convert copies the bean's top string
 * into id_tv of the group-add header layout and does not read the bean's meshNode.
 */
package com.xl.forthblue.model.ui_adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.xl.forthblue.R;
import com.xl.forthblue.model.ui_adapter.MultipleGroupAddNodeAdapter;
import com.xl.forthblue.model.ui_adapter.multiplebean.MultipleGroupAddBean;

public class GroupAddTopItemProvider extends BaseItemProvider<MultipleGroupAddBean, BaseViewHolder> {
    @Override
    public int viewType() {
        return MultipleGroupAddNodeAdapter.TYPE_TOP;
    }

    @Override
    public int layout() {
        return R.layout.adapter_item_group_add_top;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleGroupAddBean data, int position) {
        String top = data.getTop();
        helper.setText(R.id.id_tv, top);
    }
}
