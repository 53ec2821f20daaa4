/*
 * Connects ControllerActivity to its layout. The constructor finds each required view under the
 * given root and stores it in the activity's fields. It also wires the four E1 to E4 item rows to
 * the activity's matching click methods through debouncing listeners. unbind reverses this by
 * clearing the fields and detaching the listeners, and it may run only once per binding. The four
 * clickable rows are also held here so that their listeners can still be removed after the
 * activity fields are nulled.
 */
package com.xl.forthblue.model.ui_controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xl.forthblue.R;

public class ControllerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks a binding already cleared.
   */
  private ControllerActivity target;

  private View viewE1;

  private View viewE2;

  private View viewE3;

  private View viewE4;

  @UiThread
  public ControllerActivity_ViewBinding(ControllerActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ControllerActivity_ViewBinding(final ControllerActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field, and for clickable rows the method, that needed the
    // view; it appears in the error raised when the id is missing from the layout.
    target.idTvName = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'idTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_ll_item_e1, "field 'idLlE1' and method 'onViewClickedByE1'");
    target.idLlE1 = Utils.castView(view, R.id.id_ll_item_e1, "field 'idLlE1'", LinearLayout.class);
    // Kept so that unbind can detach this row's listener, because the activity's own field is
    // cleared before that step.
    viewE1 = view;
    // DebouncingOnClickListener drops clicks that come too close together, so a quick double tap
    // reaches onViewClickedByE1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByE1();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_ll_item_e2, "field 'idLlE2' and method 'onViewClickedByE2'");
    target.idLlE2 = Utils.castView(view, R.id.id_ll_item_e2, "field 'idLlE2'", LinearLayout.class);
    viewE2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByE2();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_ll_item_e3, "field 'idLlE3' and method 'onViewClickedByE3'");
    target.idLlE3 = Utils.castView(view, R.id.id_ll_item_e3, "field 'idLlE3'", LinearLayout.class);
    viewE3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByE3();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_ll_item_e4, "field 'idLlE4' and method 'onViewClickedByE4'");
    target.idLlE4 = Utils.castView(view, R.id.id_ll_item_e4, "field 'idLlE4'", LinearLayout.class);
    viewE4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByE4();
      }
    });
    target.idTvE1SceneName = Utils.findRequiredViewAsType(source, R.id.id_tv_item_e1_scene_name, "field 'idTvE1SceneName'", TextView.class);
    target.idTvE2SceneName = Utils.findRequiredViewAsType(source, R.id.id_tv_item_e2_scene_name, "field 'idTvE2SceneName'", TextView.class);
    target.idTvE3SceneName = Utils.findRequiredViewAsType(source, R.id.id_tv_item_e3_scene_name, "field 'idTvE3SceneName'", TextView.class);
    target.idTvE4SceneName = Utils.findRequiredViewAsType(source, R.id.id_tv_item_e4_scene_name, "field 'idTvE4SceneName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControllerActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTvName = null;
    target.idLlE1 = null;
    target.idLlE2 = null;
    target.idLlE3 = null;
    target.idLlE4 = null;
    target.idTvE1SceneName = null;
    target.idTvE2SceneName = null;
    target.idTvE3SceneName = null;
    target.idTvE4SceneName = null;

    // Detaching the listeners stops the rows from calling back into the activity after it has been
    // let go.
    viewE1.setOnClickListener(null);
    viewE1 = null;
    viewE2.setOnClickListener(null);
    viewE2 = null;
    viewE3.setOnClickListener(null);
    viewE3 = null;
    viewE4.setOnClickListener(null);
    viewE4 = null;
  }
}
