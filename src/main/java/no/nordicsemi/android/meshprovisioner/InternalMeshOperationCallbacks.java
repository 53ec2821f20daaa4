package no.nordicsemi.android.meshprovisioner;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.provisionerstates.UnprovisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.transport.message.MeshMessage;

/**
 * Library-internal bridge from message handling up to the mesh manager, covering node lookup, PDU
 * sending, network updates and node reset.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface InternalMeshOperationCallbacks {
    /**
     * The node is looked up by its unicast address given as raw bytes.
     */
    ProvisionedMeshNode getProvisionedNode(byte[] unicastAddress);

    /**
     * Callback to send provisioning data pdus are sent
     *
     * @param pdu PDU being sent
     */
    void sendProvisioningPdu(@NonNull UnprovisionedMeshNode meshNode, byte[] pdu);

    /**
     * Callback to send mesh pdu is sent
     *
     * @param pdu PDU being sent
     */
    void sendMeshPdu(@NonNull byte[] pdu, @NonNull byte[] messageType);

    /**
     * Notifies the observers that the provisioner db has been updated
     */
    void updateMeshNetwork(@NonNull MeshMessage message);

    /**
     * Notifies listeners about mesh node reset
     *
     * @param meshNode {@link ProvisionedMeshNode} which has been reset
     */
    void onMeshNodeReset(@NonNull ProvisionedMeshNode meshNode);
}
