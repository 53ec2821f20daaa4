/*
 * Renders TYPE_TOP header rows of the scene setting list. convert copies the bean's top string
 * into id_tv of the edit-scene header layout and does not read sceneNode, so it may be null for
 * these rows.
 */
package com.xl.forthblue.model.ui_adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.xl.forthblue.R;
import com.xl.forthblue.model.ui_adapter.MultipleSceneSettingAdapter;
import com.xl.forthblue.model.ui_adapter.multiplebean.MultipleSceneSettingBean;

public class SceneSettingTopItemProvider extends BaseItemProvider<MultipleSceneSettingBean, BaseViewHolder> {
    @Override
    public int viewType() {
        return MultipleSceneSettingAdapter.TYPE_TOP;
    }

    @Override
    public int layout() {
        return R.layout.adapter_item_edit_scene_top;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleSceneSettingBean data, int position) {
        String top = data.getTop();
        helper.setText(R.id.id_tv, top);
    }
}
