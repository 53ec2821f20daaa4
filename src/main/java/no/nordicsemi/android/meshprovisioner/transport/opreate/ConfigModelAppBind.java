package no.nordicsemi.android.meshprovisioner.transport.opreate;

import no.nordicsemi.android.meshprovisioner.transport.message.MeshMessage;

/**
 * Config Model App Bind: binds an application key (by index) to a model of an element. Answered
 * by ConfigModelAppStatus.
 */
public class ConfigModelAppBind extends MeshMessage {
    public static final int OPCODE = 0x803D;

    public ConfigModelAppBind(final byte[] elementAddress, final int modelId, final int appKeyIndex) {
        mParameters = modelParameters(elementAddress, appKeyIndex, modelId);
    }

    @Override
    public int getOpCode() {
        return OPCODE;
    }
}
