package no.nordicsemi.android.meshprovisioner.transport.opreate;

/**
 * Config AppKey Status: Status ‖ NetKeyIndex and AppKeyIndex packed into 3 octets.
 */
public class ConfigAppKeyStatus extends ConfigStatusMessage {
    public static final int OPCODE = 0x8003;
    // The node holds the key already; for a key added again this is as good as success
    public static final int KEY_INDEX_ALREADY_STORED = 0x06;

    public ConfigAppKeyStatus(final int src, final byte[] parameters) {
        super(src, parameters);
    }

    /**
     * Two 12-bit key indexes in 3 octets, little-endian, the first in the low 12 bits.
     */
    static byte[] packKeyIndexes(final int first, final int second) {
        return new byte[]{(byte) first, (byte) ((first >> 8) & 0x0F | (second & 0x0F) << 4), (byte) (second >> 4)};
    }

    @Override
    public boolean isSuccessful() {
        return super.isSuccessful() || getStatusCode() == KEY_INDEX_ALREADY_STORED;
    }

    public int getNetKeyIndex() {
        return (mParameters[1] & 0xFF) | (mParameters[2] & 0x0F) << 8;
    }

    public int getAppKeyIndex() {
        return (mParameters[2] & 0xF0) >> 4 | (mParameters[3] & 0xFF) << 4;
    }

    @Override
    public int getOpCode() {
        return OPCODE;
    }
}
