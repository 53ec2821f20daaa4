/*
 * Binds each DataBackContent to a row that shows its name, with two tappable text views whose
 * clicks reach the host through the adapter's item-child click listener.
 */
package com.xl.forthblue.model.ui_adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xl.baselib.drawable.CircleButtonDrawable;
import com.xl.baselib.util.SUIUtils;
import com.xl.forthblue.R;
import com.xl.forthblue.model.bean.DataBackContent;

import java.util.List;

public class DataBackAdapter extends BaseQuickAdapter<DataBackContent, BaseViewHolder> {
    public DataBackAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataBackContent item) {
        // A new circular background drawable is built on every bind, passing the same color for
        // both color arguments and sizes converted from 1dp and 10dp to pixels.
        helper.getView(R.id.id_tv_application).setBackground(new CircleButtonDrawable(SUIUtils.dp2px(mContext, 1), SUIUtils.dp2px(mContext, 10)
                , mContext.getResources().getColor(R.color.app_main_login_bt_send_security_code)
                , mContext.getResources().getColor(R.color.app_main_login_bt_send_security_code)));

        helper.setText(R.id.id_tv, item.name);
        helper.addOnClickListener(R.id.id_tv_application);
        helper.addOnClickListener(R.id.id_tv_delete);
    }
}
