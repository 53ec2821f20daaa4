package no.nordicsemi.android.meshprovisioner.transport.opreate;

import no.nordicsemi.android.meshprovisioner.transport.message.MeshMessage;

/**
 * Config Composition Data Get for page 0: the node's ids, features, elements and models.
 * Answered by ConfigCompositionDataStatus.
 */
public class ConfigCompositionDataGet extends MeshMessage {
    public static final int OPCODE = 0x8008;

    public ConfigCompositionDataGet() {
        mParameters = new byte[]{0x00};
    }

    @Override
    public int getOpCode() {
        return OPCODE;
    }
}
