package no.nordicsemi.android.meshprovisioner.transport.opreate;

import no.nordicsemi.android.meshprovisioner.transport.message.MeshMessage;

/**
 * Generic OnOff Status from an element: PresentOnOff [‖ TargetOnOff ‖ RemainingTime].
 */
public class GenericOnOffStatus extends MeshMessage {
    public static final int OPCODE = 0x8204;

    public GenericOnOffStatus(final int src, final byte[] parameters) {
        mSrc = src;
        mParameters = parameters;
    }

    public boolean getPresentState() {
        return mParameters[0] != 0;
    }

    /**
     * The state the element ends in: the target while a transition runs, else the present one.
     */
    public boolean isOn() {
        return mParameters.length >= 2 ? mParameters[1] != 0 : getPresentState();
    }

    @Override
    public int getOpCode() {
        return OPCODE;
    }
}
