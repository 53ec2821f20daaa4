package no.nordicsemi.android.meshprovisioner;

import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.provisionerstates.ProvisioningHandler;
import no.nordicsemi.android.meshprovisioner.provisionerstates.UnprovisionedMeshNode;

/**
 * Progress of identifying and provisioning a device, reported on the main thread with the PDU
 * sent or received at each step.
 */
public interface MeshProvisioningStatusCallbacks {

    /**
     * A step; after PROVISIONING_CAPABILITIES the node's getProvisioningCapabilities() is set.
     */
    void onProvisioningStateChanged(UnprovisionedMeshNode node, ProvisioningHandler.ProvisioningState state, byte[] data);

    /**
     * Provisioning stopped; data is the one-octet error code of the Provisioning Failed PDU.
     */
    void onProvisioningFailed(UnprovisionedMeshNode node, ProvisioningHandler.ProvisioningState state, byte[] data);

    /**
     * The device is provisioned; the node is in the current home and being stored.
     */
    void onProvisioningCompleted(ProvisionedMeshNode node, ProvisioningHandler.ProvisioningState state, byte[] data);
}
