/*
 * For the scene manager list, isNoMovePosition marks as no-move every row whose bean type is not
 * MultipleSceneManagerAdapter.TYPE_SCENE, so only scene rows are reported as movable. The check
 * depends on row type, not position.
 */
package com.xl.forthblue.model.ui_adapter.callback;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.xl.forthblue.model.ui_adapter.MultipleSceneManagerAdapter;
import com.xl.forthblue.model.ui_adapter.multiplebean.MultipleSceneManagerBean;

public class SceneItemTouchHelperCallback extends CustomItemTouchHelperCallback {
    public SceneItemTouchHelperCallback(OnItemTouchCallbackListener onItemTouchCallbackListener) {
        super(onItemTouchCallbackListener);
    }

    @Override
    public boolean isNoMovePosition(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // With any other adapter type, the check is skipped and the method falls through to false,
        // so every row counts as movable.
        if (adapter instanceof MultipleSceneManagerAdapter) {
            MultipleSceneManagerAdapter sceneManagerAdapter = (MultipleSceneManagerAdapter) adapter;
            MultipleSceneManagerBean item = sceneManagerAdapter.getItem(position);
            // Logs the type of each row checked, at debug level.
            Log.d("ssssssss", "item = " + item.getType());
            if (item.getType() != MultipleSceneManagerAdapter.TYPE_SCENE) return true;
        }
        return false;
    }
}
