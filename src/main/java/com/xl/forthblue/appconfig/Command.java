/*
 * Static helpers that build mesh messages and hand them to MeshManagerApi.sendMeshMessage. The
 * configuration messages (app key bind and unbind, publication set and clear, subscription add and
 * delete, node reset) go to the node's unicast address and carry the target element address and
 * model id inside the message. The generic on/off messages go straight to an element or a given
 * address and carry the key bytes of the model's first bound application key. A true result means
 * a message was handed off, not that the node answered; false means a check failed or an exception
 * was caught before or during sending.
 */
package com.xl.forthblue.appconfig;

import no.nordicsemi.android.meshprovisioner.MeshManagerApi;
import no.nordicsemi.android.meshprovisioner.bean.Element;
import no.nordicsemi.android.meshprovisioner.bean.MeshModel;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.self.ShengLog;
import no.nordicsemi.android.meshprovisioner.transport.opreate.ConfigModelAppBind;
import no.nordicsemi.android.meshprovisioner.transport.opreate.ConfigModelAppUnbind;
import no.nordicsemi.android.meshprovisioner.transport.opreate.ConfigModelPublicationSet;
import no.nordicsemi.android.meshprovisioner.transport.opreate.ConfigModelSubscriptionAdd;
import no.nordicsemi.android.meshprovisioner.transport.opreate.ConfigModelSubscriptionDelete;
import no.nordicsemi.android.meshprovisioner.transport.opreate.ConfigNodeReset;
import no.nordicsemi.android.meshprovisioner.transport.opreate.GenericOnOffGet;
import no.nordicsemi.android.meshprovisioner.transport.opreate.GenericOnOffSet;
import no.nordicsemi.android.meshprovisioner.transport.opreate.GenericOnOffSetUnacknowledged;
import no.nordicsemi.android.meshprovisioner.utils.AddressUtils;
import no.nordicsemi.android.meshprovisioner.utils.MeshParserUtils;

public class Command {

    //绑定appkey
    public static boolean bindAppKey(MeshManagerApi meshManageApi, ProvisionedMeshNode provisionedMeshNode, Element element, MeshModel meshModel, int appKeyIndex) {
        ShengLog.setLog("d", "Commond_Test", ">>>>>>>>>>>>>>>> 开始发送数据 >>>>>>>>>>>>>>>");
        // Nothing is checked here, so the result is true whenever construction and sending return
        // without throwing.
        final ConfigModelAppBind configModelAppBind = new ConfigModelAppBind(element.getElementAddress(), meshModel.getModelId(), appKeyIndex);
        meshManageApi.sendMeshMessage(provisionedMeshNode.getUnicastAddress(), configModelAppBind);
        return true;
    }

    //解除绑定appkey
    public static boolean unbindAppKey(MeshManagerApi meshManageApi, ProvisionedMeshNode provisionedMeshNode, Element element, MeshModel meshModel, int appKeyIndex) {
        ShengLog.setLog("d", "Commond_Test", ">>>>>>>>>>>>>>>> 开始发送数据 >>>>>>>>>>>>>>>");
        final ConfigModelAppUnbind configModelAppUnbind = new ConfigModelAppUnbind(element.getElementAddress(), meshModel.getModelId(), appKeyIndex);
        meshManageApi.sendMeshMessage(provisionedMeshNode.getUnicastAddress(), configModelAppUnbind);
        return true;
    }

    //绑定发布地址
    public static boolean setPublicationAddress(MeshManagerApi meshManageApi, ProvisionedMeshNode provisionedMeshNode, Element element, MeshModel meshModel, byte[] publishAddress) {
        ShengLog.setLog("d", "Commond_Test", ">>>>>>>>>>>>>>>> 开始发送数据 >>>>>>>>>>>>>>>");
        ShengLog.setLog("d", "Commond_Test", ("发布Element地址 - " + AddressUtils.getUnicastAddressInt(element.getElementAddress()) + " 发布组地址 - " + AddressUtils.getGroupAddressInt(publishAddress)));

        // A null publishAddress skips everything and still returns true, so the caller cannot tell
        // it apart from a sent message.
        if (publishAddress != null) {
            try {
                // Every publication parameter is zero: app key index 0, no credential flag, ttl 0,
                // no retransmissions, and zero period steps and resolution.
                final int appKeyIndex = 0;
                final boolean credentialFlag = false;
                final int ttl = 0;
                final int transmitCount = 0;
                final int transmitInterval = 0;
                final int steps = 0;
                final int resolution = 0;
                final ConfigModelPublicationSet configModelPublicationSet = new ConfigModelPublicationSet(element.getElementAddress(),
                        //订阅到某一组
                        publishAddress, appKeyIndex, credentialFlag, ttl, transmitCount, transmitInterval,
                        steps, resolution, meshModel.getModelId());
                // The message is built first but sent only if the model has at least one bound app
                // key; otherwise the method returns false.
                if (meshModel.getBoundAppKeyIndexes().isEmpty())
                    return false;
                meshManageApi.sendMeshMessage(provisionedMeshNode.getUnicastAddress(), configModelPublicationSet);
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
        return true;
    }

    //清除发布地址
    public static boolean clearPublicationAddress(MeshManagerApi meshManageApi, ProvisionedMeshNode provisionedMeshNode, Element element, MeshModel meshModel) {
        // A null model or a model with no bound key returns false without sending anything.
        if (meshModel == null || meshModel.getBoundAppKeyIndexes().isEmpty())
            return false;
        // Clears the publication by publishing to the library's disabled address, while keeping
        // the app key index and credential flag from the model's current publication settings.
        final byte[] publishAddress = MeshParserUtils.DISABLED_PUBLICATION_ADDRESS;
        final int appKeyIndex = meshModel.getPublicationSettings().getAppKeyIndex();
        final boolean credentialFlag = meshModel.getPublicationSettings().getCredentialFlag();
        final int ttl = 0;
        final int transmitCount = 0;
        final int transmitInterval = 0;
        final int steps = 0;
        final int resolution = 0;
        final ConfigModelPublicationSet configModelPublicationSet = new ConfigModelPublicationSet(element.getElementAddress(),
                publishAddress, appKeyIndex, credentialFlag, ttl, transmitCount, transmitInterval,
                steps, resolution, meshModel.getModelId());
        meshManageApi.sendMeshMessage(provisionedMeshNode.getUnicastAddress(), configModelPublicationSet);
        return true;
    }

    //设置订阅地址
    public static boolean setSubscriptionAddress(MeshManagerApi meshManageApi, ProvisionedMeshNode provisionedMeshNode, Element element, MeshModel meshModel,
                                                 byte[] subscriptionAddress, String failNote) {
        ShengLog.setLog("d", "Commond_Test", ">>>>>>>>>>>>>>>> 开始发送数据 >>>>>>>>>>>>>>>");
        // failNote only goes into the log line below and does not change the message.
        final byte[] address = element.getElementAddress();
        ShengLog.setLog("d", "Commond_Test", ("订阅Element地址 - " + AddressUtils.getUnicastAddressInt(element.getElementAddress()) + " 订阅组地址 - " + AddressUtils.getGroupAddressInt(subscriptionAddress) + " " + failNote));
        final ConfigModelSubscriptionAdd configModelSubscriptionAdd = new ConfigModelSubscriptionAdd(address, subscriptionAddress, meshModel.getModelId());
        meshManageApi.sendMeshMessage(provisionedMeshNode.getUnicastAddress(), configModelSubscriptionAdd);
        return true;
    }

    //删除订阅地址
    public static boolean deleteSubscriptionAddress(MeshManagerApi meshManageApi, ProvisionedMeshNode provisionedMeshNode,
                                                    Element element, MeshModel meshModel, byte[] subscriptionAddress, String failNote) {
        ShengLog.setLog("d", "Commond_Test", ">>>>>>>>>>>>>>>> 开始发送数据 >>>>>>>>>>>>>>>");
        ShengLog.setLog("d", "Commond_Test", "删除订阅Element地址 - " + AddressUtils.getUnicastAddressInt(element.getElementAddress())
                + " 删除订阅组地址 - " + AddressUtils.getGroupAddressInt(subscriptionAddress) + " " + failNote);
        // Mirrors the subscription add: same node destination, same element and model, with
        // failNote again used only for logging.
        final ConfigModelSubscriptionDelete configModelSubscriptionDelete = new ConfigModelSubscriptionDelete(element.getElementAddress(),
                subscriptionAddress, meshModel.getModelId());
        meshManageApi.sendMeshMessage(provisionedMeshNode.getUnicastAddress(), configModelSubscriptionDelete);
        return true;
    }

    //发送开关命令
    public static boolean sendGenericOnOff(MeshManagerApi meshManageApi, ProvisionedMeshNode provisionedMeshNode, Element element, MeshModel meshModel, boolean state, Integer transitionTime) {
        ShengLog.setLog("d", "Commond_Test", ">>>>>>>>>>>>>>>> 开始发送数据 >>>>>>>>>>>>>>>");
        if (meshModel.getBoundAppKeyIndexes().isEmpty())
            return false;
        // Always takes the first bound index; bound indexes [2, 0] pick index 2, and that key's
        // bytes go into the message.
        final int appKeyIndex = meshModel.getBoundAppKeyIndexes().get(0);
        final byte[] applicationKey = meshModel.getBoundAppKey(appKeyIndex).getKey();
        final byte[] address = element.getElementAddress();
        // The sequence value comes from the node's last received sequence number; transitionTime
        // is passed through as given.
        final GenericOnOffSet genericOnOffSet = new GenericOnOffSet(
                //这里需要应用key的密钥
                applicationKey, state,
                //需要一个seq
                provisionedMeshNode.getReceivedSequenceNumber(),
                //Tid Transitiontime delay 
                0, 0, transitionTime);
        // Unlike the configuration helpers, this is sent to the element address, not to the node's
        // unicast address.
        meshManageApi.sendMeshMessage(address, genericOnOffSet);
        return true;
    }

    //发送开关命令，无回复
    public static boolean sendGenericOnOffUnacknowledged(MeshManagerApi meshManageApi, ProvisionedMeshNode provisionedMeshNode, Element element, MeshModel meshModel, byte[] address, boolean state, int tid) {
        ShengLog.setLog("d", "Commond_Test", ">>>>>>>>>>>>>>>> 开始发送数据 >>>>>>>>>>>>>>>");
        ShengLog.setLog("d", "Commond_Test", "开启灯具 ： 地址 - " + AddressUtils.getGroupAddressInt(address) + "  " + state);
        if (meshModel.getBoundAppKeyIndexes().isEmpty())
            return false;
        final int appKeyIndex = meshModel.getBoundAppKeyIndexes().get(0);
        final byte[] applicationKey = meshModel.getBoundAppKey(appKeyIndex).getKey();
        // The caller supplies the tid and the destination, which the log above treats as a group
        // address; no reply is expected for this message.
        final GenericOnOffSetUnacknowledged genericOnOffSet = new GenericOnOffSetUnacknowledged(
                applicationKey, state,
                tid);
        meshManageApi.sendMeshMessage(address, genericOnOffSet);
        return true;
    }

    //获取开关状态
    public static boolean sendGenericOnOffGet(MeshManagerApi meshManageApi, ProvisionedMeshNode provisionedMeshNode, Element element, MeshModel meshModel) {
        ShengLog.setLog("d", "Commond_Test", ">>>>>>>>>>>>>>>> 开始发送数据 >>>>>>>>>>>>>>>");
        if (meshModel.getBoundAppKeyIndexes().isEmpty())
            return false;
        final int appKeyIndex = meshModel.getBoundAppKeyIndexes().get(0);
        final byte[] applicationKey = meshModel.getBoundAppKey(appKeyIndex).getKey();
        final byte[] address = element.getElementAddress();
        final GenericOnOffGet genericOnOffGet = new GenericOnOffGet(
                //这里需要应用key的密钥
                applicationKey);
        // The on/off state is not returned here; true only means the request was handed to the
        // mesh API.
        meshManageApi.sendMeshMessage(address, genericOnOffGet);
        return true;
    }

    //send reset command回到出厂设置
    public static boolean sendGenericReset(MeshManagerApi meshManageApi, ProvisionedMeshNode provisionedMeshNode) {
        ShengLog.setLog("d", "Commond_Test", ">>>>>>>>>>>>>>>> 开始发送数据 >>>>>>>>>>>>>>>");
        try {
            // Any exception while building or sending is swallowed and reported as false.
            ConfigNodeReset configNodeReset = new ConfigNodeReset();
            meshManageApi.sendMeshMessage(provisionedMeshNode.getUnicastAddress(), configNodeReset);
            return true;
        } catch (Exception ex) {
        }
        return false;
    }
}
