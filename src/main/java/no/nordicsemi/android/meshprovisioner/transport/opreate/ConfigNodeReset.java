package no.nordicsemi.android.meshprovisioner.transport.opreate;

import no.nordicsemi.android.meshprovisioner.transport.message.MeshMessage;

/**
 * Config Node Reset: the node leaves the network. Answered by ConfigNodeResetStatus.
 */
public class ConfigNodeReset extends MeshMessage {
    public static final int OPCODE = 0x8049;

    @Override
    public int getOpCode() {
        return OPCODE;
    }
}
