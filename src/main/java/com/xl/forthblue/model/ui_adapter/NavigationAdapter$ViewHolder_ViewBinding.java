/*
 * Binds the holder's idTvItem field to the view with id id_tv_item inside the given item view,
 * failing if that view is missing or of another type. unbind clears the field once, and a second
 * call throws IllegalStateException.
 */
package com.xl.forthblue.model.ui_adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xl.baselib.widget.sui_underlineet.SUIUnderLineTextView;
import com.xl.forthblue.R;

public class NavigationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NavigationAdapter.ViewHolder target;

  @UiThread
  public NavigationAdapter$ViewHolder_ViewBinding(NavigationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.idTvItem = Utils.findRequiredViewAsType(source, R.id.id_tv_item, "field 'idTvItem'", SUIUnderLineTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field means any later unbind hits the exception above.
    this.target = null;

    target.idTvItem = null;
  }
}
