package no.nordicsemi.android.meshprovisioner.transport;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Proxy PDU framing over GATT: one header octet (SAR in bits 7-6, message type in bits 5-0) and
 * then data. Messages longer than one write are split into first, continuation and last segments.
 */
public final class ProxyPdu {
    public static final int TYPE_NETWORK_PDU = 0x00;
    public static final int TYPE_MESH_BEACON = 0x01;
    public static final int TYPE_PROXY_CONFIGURATION = 0x02;
    public static final int TYPE_PROVISIONING_PDU = 0x03;

    private static final int SAR_COMPLETE = 0x00;
    private static final int SAR_FIRST = 0x40;
    private static final int SAR_CONTINUATION = 0x80;
    private static final int SAR_LAST = 0xC0;

    private final ByteArrayOutputStream mBuffer = new ByteArrayOutputStream();
    private int mType = -1;

    /**
     * Frames a message into proxy PDUs no longer than maxLength octets each (header included).
     *
     * @param maxLength longest value one write can carry, that is the ATT MTU less 3
     */
    public static List<byte[]> segment(final int type, final byte[] data, final int maxLength) {
        final List<byte[]> pdus = new ArrayList<>();
        if (data.length < maxLength) {
            pdus.add(frame(SAR_COMPLETE | type, data, 0, data.length));
            return pdus;
        }
        final int chunk = maxLength - 1;
        for (int offset = 0; offset < data.length; offset += chunk) {
            final int end = Math.min(offset + chunk, data.length);
            final int sar = offset == 0 ? SAR_FIRST : end == data.length ? SAR_LAST : SAR_CONTINUATION;
            pdus.add(frame(sar | type, data, offset, end));
        }
        return pdus;
    }

    private static byte[] frame(final int header, final byte[] data, final int from, final int to) {
        final byte[] pdu = new byte[1 + to - from];
        pdu[0] = (byte) header;
        System.arraycopy(data, from, pdu, 1, to - from);
        return pdu;
    }

    /**
     * Collects received proxy PDUs.
     *
     * @return the whole message as type ‖ data once complete, otherwise null
     */
    public byte[] reassemble(final byte[] pdu) {
        if (pdu == null || pdu.length == 0) {
            return null;
        }
        final int sar = pdu[0] & 0xC0;
        final int type = pdu[0] & 0x3F;
        if (sar == SAR_COMPLETE) {
            mType = -1;
            return pdu.clone();
        }
        if (sar == SAR_FIRST) {
            mBuffer.reset();
            mType = type;
        } else if (type != mType) {
            // A continuation without its first segment is dropped
            mType = -1;
            return null;
        }
        mBuffer.write(pdu, 1, pdu.length - 1);
        if (sar != SAR_LAST) {
            return null;
        }
        mType = -1;
        final byte[] data = mBuffer.toByteArray();
        return frame(type, data, 0, data.length);
    }
}
