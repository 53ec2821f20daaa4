/*
 * ButterKnife binding for AddDeviceChoiceActivity. The constructor finds the confirm button,
 * stores it in idBtConfirm and routes its debounced clicks to onViewClickedByAdd. It routes
 * debounced clicks on the "not this device" view to onViewClickedByNoThis. Both views are kept so
 * unbind can remove their listeners after clearing the activity reference and the field.
 */
package com.xl.forthblue.model.ui_add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xl.forthblue.R;

public class AddDeviceChoiceActivity_ViewBinding implements Unbinder {
  private AddDeviceChoiceActivity target;

  private View viewConfirm;

  private View viewNoThis;

  @UiThread
  public AddDeviceChoiceActivity_ViewBinding(AddDeviceChoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceChoiceActivity_ViewBinding(final AddDeviceChoiceActivity target, View source) {
    // Kept only so unbind can tell a first call from a repeated one.
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_bt_confirm, "field \'idBtConfirm\' and method \'onViewClickedByAdd\'");
    // castView checks that the found view is a Button before storing it; the same view then
    // receives the click listener.
    target.idBtConfirm = Utils.castView(view, R.id.id_bt_confirm, "field \'idBtConfirm\'", Button.class);
    viewConfirm = view;
    // The debouncing listener drops a click that arrives before the next main-thread frame, so a
    // double tap does not start the provisioning screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_suitv_no_this, "method \'onViewClickedByNoThis\'");
    viewNoThis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByNoThis();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceChoiceActivity target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idBtConfirm = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewNoThis.setOnClickListener(null);
    viewNoThis = null;
  }
}
