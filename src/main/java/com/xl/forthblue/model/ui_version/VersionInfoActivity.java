/*
 * Sets up the version-info screen: onActivityCreate applies the layout and colours, shows the base
 * title bar, and gives it a back icon, a title and a click listener. A tap on the title bar's left
 * item and onActivityBack both end the activity with finish().
 */
package com.xl.forthblue.model.ui_version;

import android.os.Bundle;

import com.xl.baselib.widget.sui_comtitlebar.ComTitleBar;
import com.xl.forthblue.R;
import com.xl.forthblue.appconfig.di.Injectable;
import com.xl.forthblue.appconfig.uibase.BaseActivity;

public class VersionInfoActivity extends BaseActivity implements Injectable {
    private static final String TAG = VersionInfoActivity.class.getSimpleName();

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_version_info);
        setStatusColor(R.color.transparent);
        setBaseWrapBackground(R.color.app_main_bg_color);
        showComTitleBar();
        idTitleBar=getComTitleBar();
        idTitleBar.setTitleLeftResource(R.drawable.ic_back);
        idTitleBar.setTitleCenter("版本信息");
        idTitleBar.setTitleAllTextColor(R.color.app_main_toolbar_text_color);
        idTitleBar.setOnTitleItemListener(v -> {
            // One listener serves every title item, so only a tap on the left item's id closes the
            // screen.
            if(v.getId()== R.id.id_tv_base_titleleft)finish();
        });
    }

    private ComTitleBar idTitleBar;
    @Override
    protected void onActivityBack() {
        super.onActivityBack();
        finish();
    }
}
