package no.nordicsemi.android.meshprovisioner.provisionerstates;

import java.util.UUID;

/**
 * A device being provisioned: what it reported, the values exchanged with it and, once
 * provisioning is complete, its device key and unicast address.
 */
public class UnprovisionedMeshNode {
    private final UUID deviceUuid;
    private String nodeName;
    byte[] provisioningInvitePdu;
    byte[] provisioningCapabilitiesPdu;
    byte[] provisioningStartPdu;
    ProvisioningCapabilities provisioningCapabilities;
    byte[] provisionerPublicKeyXY;
    byte[] devicePublicKeyXY;
    byte[] sharedECDHSecret;
    byte[] confirmationSalt;
    byte[] confirmationKey;
    byte[] provisionerRandom;
    byte[] deviceConfirmation;
    byte[] networkKey;
    int keyIndex;
    int flags;
    int ivIndex;
    int unicastAddress;
    byte[] deviceKey;
    boolean provisioned;

    public UnprovisionedMeshNode(final UUID deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public UUID getDeviceUuid() {
        return deviceUuid;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(final String nodeName) {
        this.nodeName = nodeName;
    }

    /**
     * Returns the capabilities the device answered the invite with, or null until it has answered.
     */
    public ProvisioningCapabilities getProvisioningCapabilities() {
        return provisioningCapabilities;
    }

    public byte[] getNetworkKey() {
        return networkKey;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public int getFlags() {
        return flags;
    }

    public int getIvIndex() {
        return ivIndex;
    }

    /**
     * Returns the unicast address given to the node's primary element.
     */
    public int getUnicastAddress() {
        return unicastAddress;
    }

    /**
     * Returns the device key, known once the provisioning data has been sent.
     */
    public byte[] getDeviceKey() {
        return deviceKey;
    }

    public boolean isProvisioned() {
        return provisioned;
    }
}
