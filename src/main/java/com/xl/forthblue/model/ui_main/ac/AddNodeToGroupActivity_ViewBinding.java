/*
 * Looks up the RecyclerView with id id_rcv_ac_group_manager and stores it in
 * AddNodeToGroupActivity.idRcvNode. The lookup fails if the view is absent or is not a
 * RecyclerView. unbind nulls the field again and refuses a second call.
 */
package com.xl.forthblue.model.ui_main.ac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xl.forthblue.R;

public class AddNodeToGroupActivity_ViewBinding implements Unbinder {
    private AddNodeToGroupActivity target;

    @UiThread
    public AddNodeToGroupActivity_ViewBinding(AddNodeToGroupActivity target) {
        // Searches from the window's decor view, so setContentView must already have run on the
        // activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddNodeToGroupActivity_ViewBinding(AddNodeToGroupActivity target, View source) {
        this.target = target;

        target.idRcvNode = Utils.findRequiredViewAsType(source, R.id.id_rcv_ac_group_manager, "field 'idRcvNode'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AddNodeToGroupActivity target = this.target;
        // A null target shows that the binding was already released, so the repeat call throws
        // instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idRcvNode = null;
    }
}
