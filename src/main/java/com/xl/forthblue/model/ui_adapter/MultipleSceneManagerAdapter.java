/*
 * Shows group rows and scene rows in one RecyclerView, each row drawn by the provider registered
 * for the view type its bean reports through getType.
 */
package com.xl.forthblue.model.ui_adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.xl.forthblue.model.ui_adapter.multiplebean.MultipleSceneManagerBean;
import com.xl.forthblue.model.ui_adapter.provider.SceneManagerGroupItemProvider;
import com.xl.forthblue.model.ui_adapter.provider.SceneManagerSceneItemProvider;

import java.util.List;

public class MultipleSceneManagerAdapter extends MultipleItemRvAdapter<MultipleSceneManagerBean, BaseViewHolder> {

    public final static int TYPE_TOP = 1001;
    public final static int TYPE_SCENE = 1002;

    public MultipleSceneManagerAdapter(@Nullable List<MultipleSceneManagerBean> data) {
        super(data);
        // Registration happens only through finishInitialize; leaving it out leaves the delegate
        // with no providers.
        finishInitialize();
    }

    @Override
    protected int getViewType(MultipleSceneManagerBean multipleSceneManagerBean) {
        return multipleSceneManagerBean.getType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new SceneManagerGroupItemProvider());
        mProviderDelegate.registerProvider(new SceneManagerSceneItemProvider());
    }
}
