package no.nordicsemi.android.meshprovisioner.transport.opreate;

import no.nordicsemi.android.meshprovisioner.transport.message.MeshMessage;

/**
 * Config Node Reset Status: the node has left the network.
 */
public class ConfigNodeResetStatus extends MeshMessage {
    public static final int OPCODE = 0x804A;

    public ConfigNodeResetStatus(final int src) {
        mSrc = src;
    }

    @Override
    public int getOpCode() {
        return OPCODE;
    }
}
