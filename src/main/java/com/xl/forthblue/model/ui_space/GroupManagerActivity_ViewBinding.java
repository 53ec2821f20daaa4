/*
 * Binds the activity's RecyclerView field to the view with id id_rcv_ac_group_manager and clears
 * it again on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType fails if the view is missing or is not a RecyclerView.
 */
package com.xl.forthblue.model.ui_space;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xl.forthblue.R;

public class GroupManagerActivity_ViewBinding implements Unbinder {
  private GroupManagerActivity target;

  @UiThread
  public GroupManagerActivity_ViewBinding(GroupManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupManagerActivity_ViewBinding(GroupManagerActivity target, View source) {
    this.target = target;

    target.idRcvGroupManager = Utils.findRequiredViewAsType(source, R.id.id_rcv_ac_group_manager, "field 'idRcvGroupManager'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupManagerActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idRcvGroupManager = null;
  }
}
