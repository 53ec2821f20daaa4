/*
 * Shows each scene skin's image in a row sized from the screen width, and gives id_tv a
 * CircleButtonDrawable background built anew on every bind, using the same colour resource for
 * both colour arguments.
 */
package com.xl.forthblue.model.ui_adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xl.baselib.drawable.CircleButtonDrawable;
import com.xl.baselib.util.SUIUtils;
import com.xl.forthblue.R;
import com.xl.forthblue.model.bean.SceneSkin;

import java.util.List;

public class SceneSkinAdapter extends BaseQuickAdapter<SceneSkin, BaseViewHolder> {

    public SceneSkinAdapter(int layoutResId, @Nullable List<SceneSkin> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneSkin item) {
        helper.getView(R.id.id_tv).setBackground(new CircleButtonDrawable(SUIUtils.dp2px(mContext, 1.0F),
                SUIUtils.dp2px(mContext, 5.0F),
                mContext.getResources().getColor(R.color.app_main_choice_scene_tv_bg_color),
                mContext.getResources().getColor(R.color.app_main_choice_scene_tv_bg_color)));
        ImageView view = helper.getView(R.id.id_iv);
        // image keeps a 4:1 aspect ratio
        int width = SUIUtils.widthPixels(mContext) - SUIUtils.dp2px(mContext, 50.0F);
        int height = width / 4;
        SUIUtils.setViewHeight(view, width, height);
        helper.setImageResource(R.id.id_iv, item.getResId());
    }
}
