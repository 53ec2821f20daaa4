/*
 * Shows a read-only page of text that scrolls. After the base activity setup, it configures the
 * common title bar with a back icon, a fixed title and a text colour, and closes itself when the
 * left title item is tapped. The text view is then filled from a string resource.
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

public class PrivacyPolicyActivity extends BaseActivity implements Injectable {

    private static final String TAG = PrivacyPolicyActivity.class.getSimpleName();

    private ComTitleBar idTitleBar;

    @BindView(R.id.id_tv)
    public TextView idTv;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Uses the same layout as ServiceAgreementActivity. Only the title text and the string
        // resource shown differ between the two screens.
        setContentView(R.layout.activity_service_agreement);
        setStatusColor(R.color.transparent);
        setBaseWrapBackground(R.color.app_main_bg_color);

        showComTitleBar();
        idTitleBar = getComTitleBar();
        idTitleBar.setTitleLeftResource(R.drawable.ic_back);
        idTitleBar.setTitleCenter("隐私政策");
        idTitleBar.setTitleAllTextColor(R.color.app_main_toolbar_text_color);
        // Only the left title item is handled. Taps on any other title item fall through the
        // switch and do nothing.
        idTitleBar.setOnTitleItemListener(v -> {
            switch (v.getId()){
                case R.id.id_tv_base_titleleft:
                    finish();
                    break;
            }
        });

        //可滚动
        idTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        idTv.setText(R.string.ac_privacy_policy);
    }
}
