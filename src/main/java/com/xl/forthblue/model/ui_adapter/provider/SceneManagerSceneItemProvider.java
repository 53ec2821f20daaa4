/*
 * Renders TYPE_SCENE rows of the scene manager list. It shows the scene's name and registers the
 * edit and delete icons as child-click targets, so taps on them reach the adapter's child-click
 * listener, which tells them apart by view id.
 */
package com.xl.forthblue.model.ui_adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.xl.forthblue.R;
import com.xl.forthblue.model.ui_adapter.MultipleSceneManagerAdapter;
import com.xl.forthblue.model.ui_adapter.multiplebean.MultipleSceneManagerBean;

public class SceneManagerSceneItemProvider extends BaseItemProvider<MultipleSceneManagerBean, BaseViewHolder> {
    @Override
    public int viewType() {
        return MultipleSceneManagerAdapter.TYPE_SCENE;
    }

    @Override
    public int layout() {
        return R.layout.adapter_item_scene_manager_scene;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleSceneManagerBean data, int position) {
        helper.addOnClickListener(R.id.id_iv_edit);
        helper.addOnClickListener(R.id.id_iv_delete);
        helper.setText(R.id.id_tv_item_1, data.getScene().getName());
    }
}
