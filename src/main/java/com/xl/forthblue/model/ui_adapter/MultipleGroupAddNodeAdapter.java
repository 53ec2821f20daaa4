/*
 * Lists a top row and node rows in one RecyclerView, with chosen and unchosen nodes drawn by
 * separate providers. Each bean's getType value is used directly as the view type and picks the
 * provider registered for it.
 */
package com.xl.forthblue.model.ui_adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.xl.forthblue.model.ui_adapter.multiplebean.MultipleGroupAddBean;
import com.xl.forthblue.model.ui_adapter.provider.GroupAddNodeChoiceItemProvider;
import com.xl.forthblue.model.ui_adapter.provider.GroupAddNodeUnChoiceItemProvider;
import com.xl.forthblue.model.ui_adapter.provider.GroupAddTopItemProvider;

import java.util.List;

public class MultipleGroupAddNodeAdapter extends MultipleItemRvAdapter<MultipleGroupAddBean, BaseViewHolder> {

    public final static int TYPE_TOP = 1001;
    public final static int TYPE_NODE_YES = 1002;
    public final static int TYPE_NODE_NO = 1003;

    public MultipleGroupAddNodeAdapter(@Nullable List<MultipleGroupAddBean> data) {
        super(data);
        // Has to run after super(data) so the three providers below are registered before the list
        // binds any row.
        finishInitialize();
    }

    @Override
    protected int getViewType(MultipleGroupAddBean multipleGroupAddBean) {
        return multipleGroupAddBean.getType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new GroupAddTopItemProvider());
        mProviderDelegate.registerProvider(new GroupAddNodeChoiceItemProvider());
        mProviderDelegate.registerProvider(new GroupAddNodeUnChoiceItemProvider());
    }
}
