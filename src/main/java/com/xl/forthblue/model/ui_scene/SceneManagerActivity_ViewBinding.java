/*
 * ButterKnife binder for SceneManagerActivity. It looks up the required R.id.id_rcv_scene_manager
 * view as a RecyclerView in the given source, or in the window's decor view by default, and
 * assigns it to idRcvManager.
 */
package com.xl.forthblue.model.ui_scene;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xl.forthblue.R;

public class SceneManagerActivity_ViewBinding implements Unbinder {
  private SceneManagerActivity target;

  @UiThread
  public SceneManagerActivity_ViewBinding(SceneManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneManagerActivity_ViewBinding(SceneManagerActivity target, View source) {
    this.target = target;

    target.idRcvManager = Utils.findRequiredViewAsType(source, R.id.id_rcv_scene_manager, "field 'idRcvManager'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneManagerActivity target = this.target;
    // Unbinding works once. A second call throws, because the target was already cleared to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idRcvManager = null;
  }
}
