/*
 * Assigns ChangePanelNameDialogFragment's idEtChangeName from the view with the id
 * id_et_change_group_name, checked against the EditText type, and releases it on unbind. Releasing
 * nulls the field and the stored target so that the binding cannot be used again.
 */
package com.xl.forthblue.model.ui_dialogfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xl.forthblue.R;

public class ChangePanelNameDialogFragment_ViewBinding implements Unbinder {
  private ChangePanelNameDialogFragment target;

  @UiThread
  public ChangePanelNameDialogFragment_ViewBinding(ChangePanelNameDialogFragment target,
      View source) {
    this.target = target;

    target.idEtChangeName = Utils.findRequiredViewAsType(source, R.id.id_et_change_group_name, "field 'idEtChangeName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePanelNameDialogFragment target = this.target;
    // Calling unbind a second time throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idEtChangeName = null;
  }
}
