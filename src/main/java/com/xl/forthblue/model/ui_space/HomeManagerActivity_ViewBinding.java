/*
 * Binds HomeManagerActivity's idRcvHomeManager field through Butter Knife to the RecyclerView with
 * id id_rcv_ac_home_manager. The view is looked up under the window's decor view unless another
 * root view is passed in, and unbind clears the field again.
 */
package com.xl.forthblue.model.ui_space;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xl.forthblue.R;

public class HomeManagerActivity_ViewBinding implements Unbinder {
  private HomeManagerActivity target;

  @UiThread
  public HomeManagerActivity_ViewBinding(HomeManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeManagerActivity_ViewBinding(HomeManagerActivity target, View source) {
    this.target = target;

    target.idRcvHomeManager = Utils.findRequiredViewAsType(source, R.id.id_rcv_ac_home_manager, "field 'idRcvHomeManager'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeManagerActivity target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idRcvHomeManager = null;
  }
}
