/*
 * Plain holder bundling the node, element, mesh model and publish address that a remote-control
 * command needs; every field is public and starts null.
 */
package com.xl.forthblue.model.bean;

import no.nordicsemi.android.meshprovisioner.bean.Element;
import no.nordicsemi.android.meshprovisioner.bean.MeshModel;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;

/**
 * 遥控器发送控制命令，所需的参数类型
 */
public class ControllerSendCommond {

    public ProvisionedMeshNode node;//节点
    public Element element;//属于哪个element
    public byte[] publishAddress;//目标地址
    public MeshModel meshModel;//属于哪个model

}
