package no.nordicsemi.android.meshprovisioner.transport.opreate;

import no.nordicsemi.android.meshprovisioner.transport.message.MeshMessage;

/**
 * Generic OnOff Set (acknowledged): OnOff ‖ TID [‖ TransitionTime ‖ Delay]. The TID is the low
 * octet of the sequence number given, so a new command gets a new TID once the node has answered
 * the last one. Transition time and delay are sent when a delay is given. Answered by
 * GenericOnOffStatus.
 */
public class GenericOnOffSet extends MeshMessage {
    public static final int OPCODE = 0x8202;

    private final byte[] mAppKey;

    /**
     * @param transitionSteps      number of steps (6 bits) of the transition time
     * @param transitionResolution step resolution (2 bits) of the transition time
     * @param delay                delay in 5 ms steps, or null to send neither transition time nor delay
     */
    public GenericOnOffSet(final byte[] appKey, final boolean state, final int sequenceNumber, final int transitionSteps,
                           final int transitionResolution, final Integer delay) {
        mAppKey = appKey;
        mParameters = delay == null ? new byte[]{(byte) (state ? 1 : 0), (byte) sequenceNumber}
                : new byte[]{(byte) (state ? 1 : 0), (byte) sequenceNumber,
                (byte) (transitionSteps & 0x3F | transitionResolution << 6), delay.byteValue()};
    }

    @Override
    public byte[] getAppKey() {
        return mAppKey;
    }

    @Override
    public int getOpCode() {
        return OPCODE;
    }
}
