/*
 * Row model for the controller scene manager list. Rows of type TYPE_TOP are drawn from top, and
 * TYPE_SCENE rows show scene's name, so those need a non-null scene. The constructor only stores
 * its arguments.
 */
package com.xl.forthblue.model.ui_adapter.multiplebean;

import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.bean.local.Scene;

public class MultipleControllerSceneManagerBean {
    public int type;
    public String top;//置顶
    public Group group;//分组
    public Scene scene;//场景

    public MultipleControllerSceneManagerBean(int type, String top, Group group, Scene scene) {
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
