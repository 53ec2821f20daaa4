package no.nordicsemi.android.meshprovisioner.transport.opreate;

import no.nordicsemi.android.meshprovisioner.transport.message.MeshMessage;

/**
 * Config Model App Status: Status ‖ ElementAddress ‖ AppKeyIndex ‖ ModelIdentifier, answering a
 * bind or an unbind.
 */
public class ConfigModelAppStatus extends ConfigStatusMessage {
    public static final int OPCODE = 0x803E;

    public ConfigModelAppStatus(final int src, final byte[] parameters) {
        super(src, parameters);
    }

    @Override
    public boolean answers(final MeshMessage request) {
        return (request instanceof ConfigModelAppBind || request instanceof ConfigModelAppUnbind) && super.answers(request);
    }

    /**
     * True when it answers an unbind; a status matched to no request is taken as a bind.
     */
    public boolean isUnbind() {
        return getRequest() instanceof ConfigModelAppUnbind;
    }

    public byte[] getElementAddress() {
        return address(mParameters, 1);
    }

    public int getAppKeyIndex() {
        return uint16(mParameters, 3) & 0xFFF;
    }

    public int getModelIdentifier() {
        return modelId(mParameters, 5);
    }

    @Override
    public int getOpCode() {
        return OPCODE;
    }
}
