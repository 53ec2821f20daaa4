/*
 * Renders TYPE_OFFLINE rows of the scene setting list. It shows the node's name from getNodeName,
 * not the other name the choice rows use, beside a fixed label meaning the device is offline. It
 * needs a bean whose sceneNode and node are non-null.
 */
package com.xl.forthblue.model.ui_adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.xl.forthblue.R;
import com.xl.forthblue.model.bean.SceneNode;
import com.xl.forthblue.model.ui_adapter.MultipleSceneSettingAdapter;
import com.xl.forthblue.model.ui_adapter.multiplebean.MultipleSceneSettingBean;

public class SceneSettingOfflineNodeItemProvider extends BaseItemProvider<MultipleSceneSettingBean, BaseViewHolder> {
    @Override
    public int viewType() {
        return MultipleSceneSettingAdapter.TYPE_OFFLINE;
    }

    @Override
    public int layout() {
        return R.layout.adapter_item_edit_scene_offline_node;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleSceneSettingBean data, int position) {
        SceneNode sceneNode = data.getSceneNode();
        helper.setText(R.id.id_tv_item, sceneNode.node.getNodeName());
        helper.setText(R.id.id_tv_offline_item,"设备离线");
    }
}
