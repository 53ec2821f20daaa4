package no.nordicsemi.android.meshprovisioner.transport.message;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import no.nordicsemi.android.meshprovisioner.utils.AddressUtils;

/**
 * An access message: a request handed to MeshManagerApi.sendMeshMessage, or a status received
 * from a node. Multi-octet fields of the parameters are little-endian; addresses are held by the
 * app as 2 bytes big-endian. A vendor model id is held as company id << 16 | model id.
 */
public abstract class MeshMessage {
    // Source address of a received message, 0 for one this side sends.
    protected int mSrc;
    protected byte[] mParameters = new byte[0];

    public abstract int getOpCode();

    public byte[] getParameters() {
        return mParameters;
    }

    /**
     * The application key to encrypt with; null for configuration messages, which go with the
     * destination node's device key.
     */
    public byte[] getAppKey() {
        return null;
    }

    public int getSrc() {
        return mSrc;
    }

    /**
     * ElementAddress ‖ a 16-bit field ‖ ModelIdentifier, the layout shared by the model app and
     * subscription messages.
     */
    protected static byte[] modelParameters(final byte[] elementAddress, final int field, final int modelId) {
        return putModelId(parameters(4 + modelIdLength(modelId)).putShort((short) AddressUtils.getUnicastAddressInt(elementAddress))
                .putShort((short) field), modelId).array();
    }

    protected static ByteBuffer parameters(final int length) {
        return ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
    }

    protected static int modelIdLength(final int modelId) {
        return modelId > 0xFFFF ? 4 : 2;
    }

    protected static ByteBuffer putModelId(final ByteBuffer buffer, final int modelId) {
        if (modelId > 0xFFFF) {
            buffer.putShort((short) (modelId >> 16));
        }
        return buffer.putShort((short) modelId);
    }

    protected static int uint16(final byte[] data, final int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
    }

    protected static byte[] address(final byte[] data, final int offset) {
        return AddressUtils.getUnicastAddressBytes(uint16(data, offset));
    }

    /**
     * Reads the model id that ends the parameters: 2 octets for a SIG model, 4 for a vendor one.
     */
    protected static int modelId(final byte[] data, final int offset) {
        return data.length - offset >= 4 ? uint16(data, offset) << 16 | uint16(data, offset + 2) : uint16(data, offset);
    }
}
