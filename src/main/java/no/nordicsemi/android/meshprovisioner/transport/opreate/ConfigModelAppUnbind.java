package no.nordicsemi.android.meshprovisioner.transport.opreate;

import no.nordicsemi.android.meshprovisioner.transport.message.MeshMessage;

/**
 * Config Model App Unbind: unbinds an application key (by index) from a model of an element. Answered
 * by ConfigModelAppStatus.
 */
public class ConfigModelAppUnbind extends MeshMessage {
    public static final int OPCODE = 0x803F;

    public ConfigModelAppUnbind(final byte[] elementAddress, final int modelId, final int appKeyIndex) {
        mParameters = modelParameters(elementAddress, appKeyIndex, modelId);
    }

    @Override
    public int getOpCode() {
        return OPCODE;
    }
}
