/*
 * Plain holder for the arguments of one subscription command: the target node, element and model,
 * the subscription address bytes, and which SubscriptionType to send. Every field starts null.
 */
package com.xl.forthblue.model.bean;

import no.nordicsemi.android.meshprovisioner.bean.Element;
import no.nordicsemi.android.meshprovisioner.bean.MeshModel;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.transport.opreate.ConfigModelSubscriptionStatus;

/**
 * 场景发送订阅命令所需的参数类型
 */
public class SceneSendCommond {

    public ProvisionedMeshNode node;//节点
    public Element element;//属于哪个element
    public byte[] subscriptionAddress;//目标地址
    public MeshModel meshModel;//属于哪个model
    public ConfigModelSubscriptionStatus.SubscriptionType subscriptionType;//发送命令类型

}
