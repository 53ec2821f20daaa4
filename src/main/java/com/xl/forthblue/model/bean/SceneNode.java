/*
 * Holder for one node in scene selection: a chosen flag, a size-limit flag, and its SceneModels
 * keyed by integer.
 */
package com.xl.forthblue.model.bean;

import java.util.HashMap;
import java.util.Map;

import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;

public class SceneNode {

    public ProvisionedMeshNode node;
    public boolean isChoose;
    public Map<Integer, SceneModel> mSceneModelMap = new HashMap<>();
    public boolean isSceneSizeMax;

}
