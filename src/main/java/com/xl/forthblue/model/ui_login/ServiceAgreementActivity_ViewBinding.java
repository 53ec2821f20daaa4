/*
 * Binds ServiceAgreementActivity's idTv field to the view with id id_tv under the given root, and
 * clears it again on unbind. The lookup fails if that view is missing or is not a TextView. unbind
 * works once and throws on any repeat call.
 */
package com.xl.forthblue.model.ui_login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xl.forthblue.R;

public class ServiceAgreementActivity_ViewBinding implements Unbinder {
    private ServiceAgreementActivity target;

    @UiThread
    public ServiceAgreementActivity_ViewBinding(ServiceAgreementActivity target) {
        // Defaults the search root to the window's decor view, so the layout must be set before
        // this binder is built.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ServiceAgreementActivity_ViewBinding(ServiceAgreementActivity target, View source) {
        this.target = target;

        target.idTv = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'idTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ServiceAgreementActivity target = this.target;
        // A null target means unbind has already run, so a repeat call is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idTv = null;
    }
}
