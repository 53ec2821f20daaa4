/*
 * Renders the TYPE_TOP header rows of the controller scene manager list. The adapter routes beans
 * of that view type here, and convert copies the bean's top string into the id_tv text of the
 * header layout, which SceneManagerGroupItemProvider also uses.
 */
package com.xl.forthblue.model.ui_adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.xl.forthblue.R;
import com.xl.forthblue.model.ui_adapter.MultipleControllerSceneManagerAdapter;
import com.xl.forthblue.model.ui_adapter.multiplebean.MultipleControllerSceneManagerBean;

public class ControllerSceneManagerGroupItemProvider extends BaseItemProvider<MultipleControllerSceneManagerBean, BaseViewHolder> {
    @Override
    public int viewType() {
        return MultipleControllerSceneManagerAdapter.TYPE_TOP;
    }

    @Override
    public int layout() {
        return R.layout.adapter_item_scene_manager_top;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleControllerSceneManagerBean data, int position) {
        String top = data.getTop();
        helper.setText(R.id.id_tv, top);
    }
}
