/*
 * Row model for the scene manager list. Its type both selects the provider and feeds
 * SceneItemTouchHelperCallback, which treats every non-TYPE_SCENE row as no-move. TYPE_TOP rows
 * show top, and TYPE_SCENE rows show scene's name, so they need a non-null scene.
 */
package com.xl.forthblue.model.ui_adapter.multiplebean;

import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.bean.local.Scene;

public class MultipleSceneManagerBean {
    public int type;
    public String top;//置顶
    public Group group;//分组
    public Scene scene;//场景

    public MultipleSceneManagerBean(int type, String top, Group group, Scene scene) {
        this.type = type;
        this.top = top;
        this.group = group;
        this.scene = scene;

    }

    public int getType() {
        return type;
    }

    public String getTop() {
        return top;
    }

    public Group getGroup() {
        return group;
    }

    public Scene getScene() {
        return scene;
    }
}
