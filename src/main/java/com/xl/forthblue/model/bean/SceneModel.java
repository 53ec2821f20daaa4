/*
 * Mutable holder linking one mesh model to its element and provisioned node, with an isOpen flag
 * for that model's state within a scene.
 */
package com.xl.forthblue.model.bean;

import no.nordicsemi.android.meshprovisioner.bean.Element;
import no.nordicsemi.android.meshprovisioner.bean.MeshModel;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;

/***
 * 场景中使用的model，同时关联节点、Element 和 MeshModel
 */
public class SceneModel {
    public Element element;
    public MeshModel meshModel;
    public ProvisionedMeshNode node;
    public boolean isOpen;//是否开启


}
