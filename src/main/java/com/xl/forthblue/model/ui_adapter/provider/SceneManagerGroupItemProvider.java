/*
 * Renders TYPE_TOP header rows of the scene manager list. convert copies the bean's top string
 * into id_tv of the shared scene-manager header layout; group and scene are not read for these
 * rows.
 */
package com.xl.forthblue.model.ui_adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.xl.forthblue.R;
import com.xl.forthblue.model.ui_adapter.MultipleSceneManagerAdapter;
import com.xl.forthblue.model.ui_adapter.multiplebean.MultipleSceneManagerBean;

public class SceneManagerGroupItemProvider extends BaseItemProvider<MultipleSceneManagerBean, BaseViewHolder> {
    @Override
    public int viewType() {
        return MultipleSceneManagerAdapter.TYPE_TOP;
    }

    @Override
    public int layout() {
        return R.layout.adapter_item_scene_manager_top;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleSceneManagerBean data, int position) {
        String top = data.getTop();
        helper.setText(R.id.id_tv, top);
    }
}
