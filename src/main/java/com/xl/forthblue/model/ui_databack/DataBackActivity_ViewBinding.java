/*
 * ButterKnife binding for DataBackActivity. The constructor finds the swipe layout and the list
 * inside the given view and stores them in the activity's fields; it fails if an id is missing or
 * has the wrong type. unbind sets both fields and the stored target to null, and a second unbind
 * throws.
 */
package com.xl.forthblue.model.ui_databack;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xl.forthblue.R;

public class DataBackActivity_ViewBinding implements Unbinder {
  private DataBackActivity target;

  @UiThread
  public DataBackActivity_ViewBinding(DataBackActivity target) {
    // Searches the window's decor view, so setContentView must already have run, as it does at the
    // start of onActivityCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataBackActivity_ViewBinding(DataBackActivity target, View source) {
    this.target = target;

    target.idSrlGetData = Utils.findRequiredViewAsType(source, R.id.id_srl_get_data, "field 'idSrlGetData'", SwipeRefreshLayout.class);
    target.idRcvDataBack = Utils.findRequiredViewAsType(source, R.id.id_rcv_data_back, "field 'idRcvDataBack'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idSrlGetData = null;
    target.idRcvDataBack = null;
  }
}
