/*
 * Finds the progress bar and the progress label by id in the activity's view tree and assigns them
 * to its public fields. findRequiredViewAsType throws if a view is missing or has the wrong type,
 * and unbind clears both fields.
 */
package com.xl.forthblue.model.ui_add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xl.baselib.widget.sui_bar.SUIProgressBar;
import com.xl.forthblue.R;

public class AddDeviceProvisionActivity_ViewBinding implements Unbinder {
  private AddDeviceProvisionActivity target;

  @UiThread
  public AddDeviceProvisionActivity_ViewBinding(AddDeviceProvisionActivity target) {
    // Without an explicit root, the search starts at the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceProvisionActivity_ViewBinding(AddDeviceProvisionActivity target, View source) {
    this.target = target;

    target.idPbarProvision = Utils.findRequiredViewAsType(source, R.id.id_pbar, "field 'idPbarProvision'", SUIProgressBar.class);
    target.idTvPbarProvisionShowText = Utils.findRequiredViewAsType(source, R.id.id_tv_pbar_show_text, "field 'idTvPbarProvisionShowText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceProvisionActivity target = this.target;
    // Unbinding is one-shot: target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idPbarProvision = null;
    target.idTvPbarProvisionShowText = null;
  }
}
