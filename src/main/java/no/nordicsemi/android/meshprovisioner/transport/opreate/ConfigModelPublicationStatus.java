/*
 * Reads a publication status by fixed offsets: octet 0 is the status, 1 the element address, 3 the
 * publish address, 5 the key index and credential flag, 7 the TTL, 8 the period and 9 the
 * retransmit byte, with the model id from octet 10. getPublicationSettings splits those packed
 * octets into their bit fields.
 */
package no.nordicsemi.android.meshprovisioner.transport.opreate;

import no.nordicsemi.android.meshprovisioner.bean.PublicationSettings;

/**
 * Config Model Publication Status: Status ‖ ElementAddress ‖ PublishAddress ‖ AppKeyIndex and
 * CredentialFlag ‖ PublishTTL ‖ PublishPeriod ‖ PublishRetransmit ‖ ModelIdentifier.
 */
public class ConfigModelPublicationStatus extends ConfigStatusMessage {
    public static final int OPCODE = 0x8019;

    public ConfigModelPublicationStatus(final int src, final byte[] parameters) {
        super(src, parameters);
    }

    public byte[] getElementAddress() {
        return address(mParameters, 1);
    }

    public int getModelIdentifier() {
        return modelId(mParameters, 10);
    }

    public PublicationSettings getPublicationSettings() {
        // The low 12 bits are the key index and bit 12 is the credential flag. For example, 0x1005
        // gives key index 5 with the flag set, and a period byte 0x4A gives 10 steps at resolution
        // 1.
        final int keyIndex = uint16(mParameters, 5);
        return new PublicationSettings(address(mParameters, 3), keyIndex & 0xFFF, (keyIndex & 0x1000) != 0,
                mParameters[7] & 0xFF, mParameters[8] & 0x3F, (mParameters[8] & 0xFF) >> 6,
                mParameters[9] & 0x07, (mParameters[9] & 0xFF) >> 3);
    }

    @Override
    public int getOpCode() {
        return OPCODE;
    }
}
