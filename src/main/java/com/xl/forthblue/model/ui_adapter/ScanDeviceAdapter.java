/*
 * Shows each scanned Bluetooth device as a row in the caller-supplied layout, with the device name
 * written into id_tv_item.
 */
package com.xl.forthblue.model.ui_adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xl.forthblue.R;
import com.xl.forthblue.model.bean.ExtendedBluetoothDevice;

public class ScanDeviceAdapter extends BaseQuickAdapter<ExtendedBluetoothDevice, BaseViewHolder> {

    public ScanDeviceAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExtendedBluetoothDevice item) {
        helper.setText(R.id.id_tv_item, item.getName());
    }

}
