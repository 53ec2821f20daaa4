/*
 * Binds each Home to a row that shows its name with edit and delete icons; taps on the icons go to
 * the adapter's item-child click listener.
 */
package com.xl.forthblue.model.ui_adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xl.forthblue.R;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.bean.local.Home;

public class HomeManagerAdapter extends BaseQuickAdapter<Home, BaseViewHolder> {


    public HomeManagerAdapter(int layoutResId, @Nullable List<Home> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Home item) {
        helper.addOnClickListener(R.id.id_iv_edit);
        helper.addOnClickListener(R.id.id_iv_delete);

        // setGone with true makes both icons visible on every bind, so a recycled row never keeps
        // them hidden.
        helper.setGone(R.id.id_iv_edit, true);
        helper.setGone(R.id.id_iv_delete, true);

        helper.setText(R.id.id_tv_item_1, item.getName());

    }
}
