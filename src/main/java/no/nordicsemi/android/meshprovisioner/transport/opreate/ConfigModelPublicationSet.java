package no.nordicsemi.android.meshprovisioner.transport.opreate;

import no.nordicsemi.android.meshprovisioner.transport.message.MeshMessage;
import no.nordicsemi.android.meshprovisioner.utils.AddressUtils;

/**
 * Config Model Publication Set: the address a model publishes to, with its key, TTL, period and
 * retransmissions; publishing to the unassigned address turns publication off. Twelve octets of
 * parameters for a SIG model, so it goes segmented. Answered by ConfigModelPublicationStatus.
 */
public class ConfigModelPublicationSet extends MeshMessage {
    public static final int OPCODE = 0x03;

    public ConfigModelPublicationSet(final byte[] elementAddress, final byte[] publishAddress, final int appKeyIndex,
                                     final boolean credentialFlag, final int publishTtl, final int retransmitCount,
                                     final int retransmitIntervalSteps, final int periodSteps, final int periodResolution,
                                     final int modelId) {
        // AppKeyIndex (12 bits) ‖ CredentialFlag ‖ RFU; period: steps (6 bits) ‖ resolution (2 bits);
        // retransmit: count (3 bits) ‖ interval steps (5 bits)
        mParameters = putModelId(parameters(10 + modelIdLength(modelId))
                .putShort((short) AddressUtils.getUnicastAddressInt(elementAddress))
                .putShort((short) AddressUtils.getGroupAddressInt(publishAddress))
                .putShort((short) (appKeyIndex & 0xFFF | (credentialFlag ? 0x1000 : 0)))
                .put((byte) publishTtl).put((byte) (periodSteps & 0x3F | periodResolution << 6))
                .put((byte) (retransmitCount & 0x07 | retransmitIntervalSteps << 3)), modelId).array();
    }

    @Override
    public int getOpCode() {
        return OPCODE;
    }
}
