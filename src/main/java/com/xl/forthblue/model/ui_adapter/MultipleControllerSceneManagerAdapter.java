/*
 * Drives a RecyclerView of mixed rows drawn by two item providers, one for group rows and one for
 * scene rows. getViewType passes each bean's own type through as the view type, and the list
 * routes every row to the registered provider that reports that same view type.
 */
package com.xl.forthblue.model.ui_adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.xl.forthblue.model.ui_adapter.multiplebean.MultipleControllerSceneManagerBean;
import com.xl.forthblue.model.ui_adapter.provider.ControllerSceneManagerGroupItemProvider;
import com.xl.forthblue.model.ui_adapter.provider.ControllerSceneManagerSceneItemProvider;

import java.util.List;

public class MultipleControllerSceneManagerAdapter extends MultipleItemRvAdapter<MultipleControllerSceneManagerBean,
        BaseViewHolder> {

    public final static int TYPE_TOP = 1001;
    public final static int TYPE_SCENE = 1002;

    public MultipleControllerSceneManagerAdapter(@Nullable List<MultipleControllerSceneManagerBean> data) {
        super(data);
        // finishInitialize is what calls registerItemProvider and sets up the delegate; without it
        // no provider is registered and no row can be drawn.
        finishInitialize();
    }

    @Override
    protected int getViewType(MultipleControllerSceneManagerBean multipleControllerSceneManagerBean) {
        return multipleControllerSceneManagerBean.getType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new ControllerSceneManagerGroupItemProvider());
        mProviderDelegate.registerProvider(new ControllerSceneManagerSceneItemProvider());
    }
}
