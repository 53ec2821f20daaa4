/*
 * Renders TYPE_SCENE rows of the controller scene manager list with the same layout as the scene
 * manager screen, but shows the scene's name only.
 */
package com.xl.forthblue.model.ui_adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.xl.forthblue.R;
import com.xl.forthblue.model.ui_adapter.MultipleControllerSceneManagerAdapter;
import com.xl.forthblue.model.ui_adapter.multiplebean.MultipleControllerSceneManagerBean;

public class ControllerSceneManagerSceneItemProvider extends BaseItemProvider<MultipleControllerSceneManagerBean, BaseViewHolder> {
    @Override
    public int viewType() {
        return MultipleControllerSceneManagerAdapter.TYPE_SCENE;
    }

    @Override
    public int layout() {
        return R.layout.adapter_item_scene_manager_scene;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleControllerSceneManagerBean data, int position) {
        // setGone with false hides the edit and delete icons. No click listeners are added, unlike
        // SceneManagerSceneItemProvider, so these rows send no child-click events.
        helper.setGone(R.id.id_iv_edit, false);
        helper.setGone(R.id.id_iv_delete, false);
        helper.setText(R.id.id_tv_item_1, data.getScene().getName());
    }
}
