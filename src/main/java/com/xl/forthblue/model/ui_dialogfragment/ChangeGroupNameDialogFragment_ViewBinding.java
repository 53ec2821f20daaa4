/*
 * Links ChangeGroupNameDialogFragment's idEtChangeName field to the EditText in an inflated view,
 * and clears that link again. The constructor looks the view up by id and expected type and fails
 * if it is missing; unbind nulls both the fragment's field and the kept target.
 */
package com.xl.forthblue.model.ui_dialogfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xl.forthblue.R;

public class ChangeGroupNameDialogFragment_ViewBinding implements Unbinder {
  private ChangeGroupNameDialogFragment target;

  @UiThread
  public ChangeGroupNameDialogFragment_ViewBinding(ChangeGroupNameDialogFragment target,
      View source) {
    this.target = target;

    target.idEtChangeName = Utils.findRequiredViewAsType(source, R.id.id_et_change_group_name, "field 'idEtChangeName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeGroupNameDialogFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idEtChangeName = null;
  }
}
