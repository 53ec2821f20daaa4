package no.nordicsemi.android.meshprovisioner;

import no.nordicsemi.android.meshprovisioner.provisionerstates.UnprovisionedMeshNode;

/**
 * Outbound sending of provisioning and mesh PDUs, plus the current MTU size.
 */
public interface MeshManagerCallbacks {
	/**
	 * Callback to send provisioning pdu
	 *
	 * @param pdu provisioning data
	 */
	void sendProvisioningPdu(UnprovisionedMeshNode meshNode, byte[] pdu);

	/**
	 * Callback to send mesh pdu
	 *
	 * @param pdu mesh data
	 */
	void sendMeshPdu(byte[] pdu);

	/**
	 * Returns the mtu size
	 *
	 * @return mtu size
	 */
	int getMtu();
}
