/*
 * Displays a long string resource on a single screen. The base activity is set up first, then the
 * common title bar gets a back icon, a fixed title and a text colour. The text itself goes into a
 * TextView that scrolls on its own, and tapping the left title item finishes the activity.
 */
package com.xl.forthblue.model.ui_login;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.BindView;

import com.xl.baselib.widget.sui_comtitlebar.ComTitleBar;
import com.xl.forthblue.R;
import com.xl.forthblue.appconfig.di.Injectable;
import com.xl.forthblue.appconfig.uibase.BaseActivity;

public class ServiceAgreementActivity extends BaseActivity implements Injectable{

    private static final String TAG = ServiceAgreementActivity.class.getSimpleName();

    private ComTitleBar idTitleBar;

    @BindView(R.id.id_tv)
    public TextView idTv;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_service_agreement);
        setStatusColor(R.color.transparent);
        setBaseWrapBackground(R.color.app_main_bg_color);

        showComTitleBar();
        idTitleBar = getComTitleBar();
        idTitleBar.setTitleLeftResource(R.drawable.ic_back);
        idTitleBar.setTitleCenter("服务协议");
        idTitleBar.setTitleAllTextColor(R.color.app_main_toolbar_text_color);
        // The switch reacts to the left title item alone. Any other id reaching this listener is
        // ignored.
        idTitleBar.setOnTitleItemListener(v -> {
            switch (v.getId()){
                case R.id.id_tv_base_titleleft:
                    finish();
                    break;
            }
        });

        //可滚动
        idTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        idTv.setText(R.string.ac_service_agreement);
    }
}
