/*
 * List adapter over ProvisionedMeshNode rows whose convert binds nothing, so each row shows only
 * what its layout resource defines.
 */
package com.xl.forthblue.model.ui_adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;

public class ControllerSettingAdapter extends BaseQuickAdapter<ProvisionedMeshNode, BaseViewHolder> {


    public ControllerSettingAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProvisionedMeshNode item) {

    }
}
