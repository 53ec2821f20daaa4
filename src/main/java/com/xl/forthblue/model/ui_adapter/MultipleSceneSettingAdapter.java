/*
 * Lists a top row and node rows for scene setup in one RecyclerView, with chosen, unchosen and
 * offline nodes each drawn by its own provider. Each bean's getType value becomes the view type
 * that selects its provider.
 */
package com.xl.forthblue.model.ui_adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.xl.forthblue.model.ui_adapter.multiplebean.MultipleSceneSettingBean;
import com.xl.forthblue.model.ui_adapter.provider.SceneSettingChoiceNodeItemProvider;
import com.xl.forthblue.model.ui_adapter.provider.SceneSettingOfflineNodeItemProvider;
import com.xl.forthblue.model.ui_adapter.provider.SceneSettingTopItemProvider;
import com.xl.forthblue.model.ui_adapter.provider.SceneSettingUnChoiceNodeItemProvider;

import java.util.List;

public class MultipleSceneSettingAdapter extends MultipleItemRvAdapter<MultipleSceneSettingBean, BaseViewHolder> {

    public final static int TYPE_TOP = 1001;
    public final static int TYPE_YES = 1002;
    public final static int TYPE_NO = 1003;
    public final static int TYPE_OFFLINE = 1004;

    public MultipleSceneSettingAdapter(@Nullable List<MultipleSceneSettingBean> data) {
        super(data);
        // Triggers registerItemProvider; it has to run after super(data) so the provider delegate
        // is ready before rows are bound.
        finishInitialize();
    }

    @Override
    protected int getViewType(MultipleSceneSettingBean multipleSceneSettingBean) {
        return multipleSceneSettingBean.getType();
    }

    @Override
    public void registerItemProvider() {
        // Providers are looked up by view type, so the order of registration here does not need to
        // follow the TYPE_ numbering.
        mProviderDelegate.registerProvider(new SceneSettingChoiceNodeItemProvider());
        mProviderDelegate.registerProvider(new SceneSettingUnChoiceNodeItemProvider());
        mProviderDelegate.registerProvider(new SceneSettingTopItemProvider());
        mProviderDelegate.registerProvider(new SceneSettingOfflineNodeItemProvider());
    }
}
