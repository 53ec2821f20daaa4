/*
 * ButterKnife binding for AddDeviceActivity. The constructor finds the scan RecyclerView and the
 * open-Bluetooth link in the given view tree, stores the list in the activity's field and routes
 * debounced clicks on the link to onViewClickedByOpenBle. unbind clears the stored activity, the
 * field and the link's listener.
 */
package com.xl.forthblue.model.ui_add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xl.forthblue.R;

public class AddDeviceActivity_ViewBinding implements Unbinder {
  private AddDeviceActivity target;

  private View viewOpenBle;

  @UiThread
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.idRcvScanDevice = Utils.findRequiredViewAsType(source, R.id.id_rcv_scan, "field \'idRcvScanDevice\'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.id_tv_open_ble, "method \'onViewClickedByOpenBle\'");
    viewOpenBle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByOpenBle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idRcvScanDevice = null;

    viewOpenBle.setOnClickListener(null);
    viewOpenBle = null;
  }
}
