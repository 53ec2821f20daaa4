package com.xl.forthblue.model.ui_adapter.multiplebean;

import com.xl.forthblue.model.bean.SceneNode;

/**
 * Row model for the SceneSetting providers. Type 1001 rows need top; 1002 to 1004 rows need a
 * sceneNode with a non-null node.
 */
public class MultipleSceneSettingBean {
    public int type;
    public String top;//置顶
    public SceneNode sceneNode;//场景

    public MultipleSceneSettingBean(int type, String top, SceneNode sceneNode) {
        this.type = type;
        this.top = top;
        this.sceneNode = sceneNode;
    }

    public int getType() {
        return type;
    }

    public String getTop() {
        return top;
    }

    public SceneNode getSceneNode() {
        return sceneNode;
    }
}
