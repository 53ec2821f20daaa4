/*
 * Binds the scene RecyclerView in ControllerSceneChoiceActivity's layout to the activity's
 * idRcvManager field. unbind clears that field, and it may run only once per binding.
 */
package com.xl.forthblue.model.ui_controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xl.forthblue.R;

public class ControllerSceneChoiceActivity_ViewBinding implements Unbinder {
  private ControllerSceneChoiceActivity target;

  @UiThread
  public ControllerSceneChoiceActivity_ViewBinding(ControllerSceneChoiceActivity target) {
    // Uses the window's decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ControllerSceneChoiceActivity_ViewBinding(ControllerSceneChoiceActivity target,
      View source) {
    this.target = target;

    target.idRcvManager = Utils.findRequiredViewAsType(source, R.id.id_rcv_scene_manager, "field 'idRcvManager'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControllerSceneChoiceActivity target = this.target;
    // A second unbind throws here instead of clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idRcvManager = null;
  }
}
