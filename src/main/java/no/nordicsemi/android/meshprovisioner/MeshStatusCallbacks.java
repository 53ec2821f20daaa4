package no.nordicsemi.android.meshprovisioner;

import no.nordicsemi.android.meshprovisioner.transport.message.MeshMessage;

/**
 * Mesh messages going out and statuses coming in, reported on the main thread.
 */
public interface MeshStatusCallbacks {

    /**
     * A status received from a node, after it was applied to the stored node.
     *
     * @param src address the status came from: the node's unicast address, or an element's for
     *            the statuses of element models such as Generic OnOff Status
     */
    void onMeshMessageReceived(int src, MeshMessage meshMessage);

    /**
     * A message handed to the proxy, every segment of it.
     */
    default void onMeshMessageSent(int dst, MeshMessage meshMessage) {
    }
}
