/*
 * Connects a LoginActivity to its inflated views. The constructor looks up seven views by resource
 * id, stores them in the activity's fields, and attaches click listeners to four of them that
 * forward to the activity's handler methods. Each clickable view is also kept in a field of this
 * binder so that unbind can detach its listener later. Construction needs the activity's content
 * view to exist already, and unbind can run only once: a second call throws.
 */
package com.xl.forthblue.model.ui_login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xl.forthblue.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind. A null value marks the binding as already
     * released.
     */
    private LoginActivity target;

    /**
     * These four view fields hold the clickable views only so that unbind can remove their
     * listeners. Nothing else in this class reads them.
     */
    private View view2131230950;
    private View view2131230829;
    private View view2131230952;
    private View view2131230949;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the search root, so the views must already be inflated
        // into the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.idEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.id_et_phone_number, "field 'idEtPhoneNumber'", EditText.class);
        target.idEtSecurityCode = Utils.findRequiredViewAsType(source, R.id.id_et_security_code, "field 'idEtSecurityCode'", EditText.class);
        // findRequiredView fails with an error that quotes this description if the id is not
        // found. castView then checks that the view really is a TextView before it is stored.
        view = Utils.findRequiredView(source, R.id.id_tv_security_code, "field 'idTvSecurityCode' and method 'onViewClickedBySecurityCode'");
        target.idTvSecurityCode = Utils.castView(view, R.id.id_tv_security_code, "field 'idTvSecurityCode'", TextView.class);
        view2131230950 = view;
        // DebouncingOnClickListener collapses rapid repeated taps, so a quick burst of taps
        // reaches onViewClickedBySecurityCode once instead of several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedBySecurityCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_bt_login, "field 'idBtLogin' and method 'onViewClickedByLogin'");
        target.idBtLogin = Utils.castView(view, R.id.id_bt_login, "field 'idBtLogin'", Button.class);
        view2131230829 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedByLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_tv_service_agreement, "field 'idTvServiceAgreement' and method 'onViewClickedByServiceAgreement'");
        target.idTvServiceAgreement = Utils.castView(view, R.id.id_tv_service_agreement, "field 'idTvServiceAgreement'", TextView.class);
        view2131230952 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedByServiceAgreement();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_tv_privacy_policy, "field 'idTvPrivacyPolicy' and method 'onViewClickedByPrivacyPolicy'");
        target.idTvPrivacyPolicy = Utils.castView(view, R.id.id_tv_privacy_policy, "field 'idTvPrivacyPolicy'", TextView.class);
        view2131230949 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClickedByPrivacyPolicy();
            }
        });
        // The error label gets no click listener, so it has no view field here and is only nulled
        // on the target during unbind.
        target.idTvSecurityCodeError = Utils.findRequiredViewAsType(source, R.id.id_tv_security_code_error, "field 'idTvSecurityCodeError'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // Copies target into a local first so the activity's fields can still be cleared after
        // this.target is nulled. A repeated unbind fails here instead of writing into an activity
        // that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idEtPhoneNumber = null;
        target.idEtSecurityCode = null;
        target.idTvSecurityCode = null;
        target.idBtLogin = null;
        target.idTvServiceAgreement = null;
        target.idTvPrivacyPolicy = null;
        target.idTvSecurityCodeError = null;

        // Removing each listener drops the anonymous listener's captured reference to the
        // activity, so a view that outlives the activity does not keep it reachable.
        view2131230950.setOnClickListener(null);
        view2131230950 = null;
        view2131230829.setOnClickListener(null);
        view2131230829 = null;
        view2131230952.setOnClickListener(null);
        view2131230952 = null;
        view2131230949.setOnClickListener(null);
        view2131230949 = null;
    }
}
