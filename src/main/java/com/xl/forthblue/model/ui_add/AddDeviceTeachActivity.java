/*
 * Shows the add-device tutorial screen with a transparent status bar and a title bar whose back
 * arrow leads to AddDeviceActivity, as the back action also does.
 */
package com.xl.forthblue.model.ui_add;

import android.os.Bundle;

import com.xl.baselib.util.ActivityUtils;
import com.xl.baselib.widget.sui_comtitlebar.ComTitleBar;
import com.xl.forthblue.R;
import com.xl.forthblue.appconfig.di.Injectable;
import com.xl.forthblue.appconfig.uibase.BaseActivity;

/**
 * AddDeviceTeachActivity 添加设备教程引导ui界面
 */

public class AddDeviceTeachActivity extends BaseActivity implements Injectable {
    private static final String TAG = AddDeviceTeachActivity.class.getSimpleName();

    private ComTitleBar idTitleBar;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_teach);


        setStatusColor(R.color.transparent);
        setBaseWrapBackground(R.color.app_main_bg_color);

        // 设置TitleBar
        showComTitleBar();
        idTitleBar = getComTitleBar();
        idTitleBar.setTitleLeftResource(R.drawable.ic_back);
        idTitleBar.setTitleCenter(getString(R.string.ac_add_device_open_device_ble));
        idTitleBar.setTitleAllTextColor(R.color.app_main_toolbar_text_color);
        // Only clicks on the left title item are handled; taps on any other title bar item do
        // nothing.
        idTitleBar.setOnTitleItemListener(v -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                ActivityUtils.gotoActivity(this, AddDeviceActivity.class, 0, true);
            }
        });

    }

    @Override
    protected void onActivityBack() {
        super.onActivityBack();
        // Mirrors the title bar's back arrow so both exits land on AddDeviceActivity with the same
        // arguments, after the base class has run its own back handling.
        ActivityUtils.gotoActivity(this, AddDeviceActivity.class, 0, true);
    }

}
