/*
 * Binds the name field, both buttons and the group spinner by id from the activity's view tree. It
 * also attaches click listeners that forward the two buttons to onViewClickedByTurnToMain and
 * onViewClickedByTurnToAdd. unbind nulls the fields and detaches the listeners, and it may be
 * called only once.
 */
package com.xl.forthblue.model.ui_add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xl.forthblue.R;

public class AddDeviceSuccessActivity_ViewBinding implements Unbinder {
  private AddDeviceSuccessActivity target;

  /**
   * Each button is kept here as well as on the activity, so unbind can still remove its listener
   * after the activity's fields are nulled.
   */
  private View idBtTurnToMainView;

  private View idBtTurnToAddView;

  @UiThread
  public AddDeviceSuccessActivity_ViewBinding(AddDeviceSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceSuccessActivity_ViewBinding(final AddDeviceSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.idEtNodeName = Utils.findRequiredViewAsType(source, R.id.id_et_node_name, "field 'idEtNodeName'", EditText.class);
    // One lookup serves both the field and the listener. If the id is missing, the error message
    // names both the field and the method.
    view = Utils.findRequiredView(source, R.id.id_bt_turn_to_main, "field 'idBtTurnToMain' and method 'onViewClickedByTurnToMain'");
    target.idBtTurnToMain = Utils.castView(view, R.id.id_bt_turn_to_main, "field 'idBtTurnToMain'", Button.class);
    idBtTurnToMainView = view;
    // A DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // does not run the save-and-leave steps twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByTurnToMain();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_bt_turn_to_add, "field 'idBtTurnToAdd' and method 'onViewClickedByTurnToAdd'");
    target.idBtTurnToAdd = Utils.castView(view, R.id.id_bt_turn_to_add, "field 'idBtTurnToAdd'", Button.class);
    idBtTurnToAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedByTurnToAdd();
      }
    });
    target.idSpGroups = Utils.findRequiredViewAsType(source, R.id.id_sp_groups, "field 'idSpGroups'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceSuccessActivity target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idEtNodeName = null;
    target.idBtTurnToMain = null;
    target.idBtTurnToAdd = null;
    target.idSpGroups = null;

    // The anonymous listeners capture the activity. Removing them stops the buttons from keeping
    // it reachable after unbinding.
    idBtTurnToMainView.setOnClickListener(null);
    idBtTurnToMainView = null;
    idBtTurnToAddView.setOnClickListener(null);
    idBtTurnToAddView = null;
  }
}
