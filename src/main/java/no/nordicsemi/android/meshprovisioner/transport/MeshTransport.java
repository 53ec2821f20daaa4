package no.nordicsemi.android.meshprovisioner.transport;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.nordicsemi.android.meshprovisioner.utils.SecureUtils;

/**
 * Access, upper transport and lower transport layers. Turns an access message into network PDUs,
 * segmenting it when it does not fit one, and received network PDUs back into access messages,
 * reassembling and acknowledging segmented ones.
 */
public class MeshTransport {
    // Access payloads up to 11 octets go unsegmented: with the 32-bit TransMIC they fill the 15 octets
    private static final int MAX_UNSEGMENTED_ACCESS_PAYLOAD = 11;
    private static final int SEGMENT_LENGTH = 12;
    // TTL of the segment acknowledgments sent for messages that did not arrive with TTL 0
    private static final int ACKNOWLEDGMENT_TTL = 5;
    private static final byte[] MASTER_CREDENTIALS = {0x00};

    private final Callbacks mCallbacks;
    private final Map<Integer, Integer> mReceivedSequenceNumbers = new HashMap<>();
    private final Map<Integer, Reassembly> mReassemblies = new HashMap<>();

    public MeshTransport(final Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * Access PDU: the opcode in 1, 2 or 3 octets, then the parameters.
     */
    public static byte[] createAccessPdu(final int opcode, final byte[] parameters) {
        final int length = opcode > 0xFFFF ? 3 : opcode > 0xFF ? 2 : 1;
        final ByteBuffer buffer = ByteBuffer.allocate(length + parameters.length);
        for (int i = length - 1; i >= 0; i--) {
            buffer.put((byte) (opcode >> (8 * i)));
        }
        return buffer.put(parameters).array();
    }

    /**
     * Segment Acknowledgment control message: opcode 0x00, OBO ‖ SeqZero ‖ RFU, BlockAck.
     */
    public static byte[] createSegmentAcknowledgment(final boolean obo, final int seqZero, final int blockAck) {
        return ByteBuffer.allocate(7).put((byte) 0x00).put((byte) ((obo ? 0x80 : 0) | seqZero >> 6))
                .put((byte) ((seqZero & 0x3F) << 2)).putInt(blockAck).array();
    }

    /**
     * Builds the network PDUs of an access message, taking one sequence number per PDU.
     *
     * @param applicationKey key to encrypt with, or null for the device key of the destination
     * @return one network PDU, or one per segment
     */
    public List<byte[]> createAccessMessage(final byte[] networkKey, final int ivIndex, final int src, final int dst,
                                            final int ttl, final byte[] applicationKey, final int opcode,
                                            final byte[] parameters) {
        return createAccessMessage(networkKey, ivIndex, src, dst, ttl, applicationKey != null,
                applicationKey != null ? applicationKey : mCallbacks.getDeviceKey(dst), opcode, parameters);
    }

    /**
     * Builds the network PDUs of an access message encrypted with the key given.
     *
     * @param akf true for an application key, false for a device key
     */
    public List<byte[]> createAccessMessage(final byte[] networkKey, final int ivIndex, final int src, final int dst,
                                            final int ttl, final boolean akf, final byte[] key, final int opcode,
                                            final byte[] parameters) {
        final byte[] accessPdu = createAccessPdu(opcode, parameters);
        final int header = akf ? 0x40 | SecureUtils.calculateK4(key) : 0x00;
        final int seq = mCallbacks.incrementSequenceNumber();
        final byte[] upperPdu = SecureUtils.encryptCCM(accessPdu, key,
                NetworkPdu.nonce(akf ? 0x01 : 0x02, 0x00, seq, src, dst, ivIndex), 4);
        final SecureUtils.K2Output keys = SecureUtils.calculateK2(networkKey, MASTER_CREDENTIALS);
        final List<byte[]> pdus = new ArrayList<>();
        if (accessPdu.length <= MAX_UNSEGMENTED_ACCESS_PAYLOAD) {
            final byte[] lowerPdu = ByteBuffer.allocate(1 + upperPdu.length).put((byte) header).put(upperPdu).array();
            pdus.add(NetworkPdu.create(keys, ivIndex, false, ttl, seq, src, dst, lowerPdu));
            return pdus;
        }
        final int segN = (upperPdu.length - 1) / SEGMENT_LENGTH;
        final int seqZero = seq & 0x1FFF;
        for (int segO = 0; segO <= segN; segO++) {
            final int offset = segO * SEGMENT_LENGTH;
            final int length = Math.min(SEGMENT_LENGTH, upperPdu.length - offset);
            // SEG ‖ AKF ‖ AID, SZMIC (0) ‖ SeqZero ‖ SegO ‖ SegN
            final byte[] lowerPdu = ByteBuffer.allocate(4 + length).put((byte) (0x80 | header))
                    .put((byte) (seqZero >> 6)).put((byte) ((seqZero & 0x3F) << 2 | segO >> 3))
                    .put((byte) ((segO & 0x07) << 5 | segN)).put(upperPdu, offset, length).array();
            pdus.add(NetworkPdu.create(keys, ivIndex, false, ttl,
                    segO == 0 ? seq : mCallbacks.incrementSequenceNumber(), src, dst, lowerPdu));
        }
        return pdus;
    }

    /**
     * Takes in a received network PDU.
     *
     * @return the access message it completes, or null if it completes none or is not for this network
     */
    public AccessMessage receive(final byte[] networkKey, final int ivIndex, final byte[] pdu) {
        final SecureUtils.K2Output keys = SecureUtils.calculateK2(networkKey, MASTER_CREDENTIALS);
        final NetworkPdu networkPdu = NetworkPdu.parse(keys, ivIndex, pdu);
        if (networkPdu == null) {
            return null;
        }
        // Replay protection: a source's sequence numbers only go up
        final Integer last = mReceivedSequenceNumbers.get(networkPdu.src);
        if (last != null && networkPdu.seq <= last) {
            return null;
        }
        mReceivedSequenceNumbers.put(networkPdu.src, networkPdu.seq);
        final byte[] lower = networkPdu.transportPdu;
        // Transport control messages (acknowledgments of what this side sends, friendship) are not used
        if (networkPdu.ctl) {
            return null;
        }
        final boolean akf = (lower[0] & 0x40) != 0;
        final int aid = lower[0] & 0x3F;
        if ((lower[0] & 0x80) == 0) {
            return decrypt(networkPdu, akf, aid, false, networkPdu.seq, Arrays.copyOfRange(lower, 1, lower.length));
        }
        if (lower.length < 5) {
            return null;
        }
        final boolean szmic = (lower[1] & 0x80) != 0;
        final int seqZero = (lower[1] & 0x7F) << 6 | (lower[2] & 0xFF) >> 2;
        final int segO = (lower[2] & 0x03) << 3 | (lower[3] & 0xFF) >> 5;
        final int segN = lower[3] & 0x1F;
        // SeqAuth: the sequence number of the first segment, the latest one whose low 13 bits are SeqZero
        final int seqAuth = networkPdu.seq - ((networkPdu.seq - seqZero) & 0x1FFF);
        Reassembly reassembly = mReassemblies.get(networkPdu.src);
        if (reassembly == null || reassembly.seqAuth < seqAuth) {
            reassembly = new Reassembly(seqAuth, segN);
            mReassemblies.put(networkPdu.src, reassembly);
        } else if (reassembly.seqAuth > seqAuth) {
            return null;
        }
        if (reassembly.segments == null) {
            // Already complete: the sender missed the acknowledgment
            acknowledge(keys, ivIndex, networkPdu, seqZero, segN);
            return null;
        }
        if (segO > segN || segN != reassembly.segments.length - 1) {
            return null;
        }
        reassembly.segments[segO] = Arrays.copyOfRange(lower, 4, lower.length);
        final ByteArrayOutputStream upperPdu = new ByteArrayOutputStream();
        for (byte[] segment : reassembly.segments) {
            if (segment == null) {
                return null;
            }
            upperPdu.write(segment, 0, segment.length);
        }
        reassembly.segments = null;
        acknowledge(keys, ivIndex, networkPdu, seqZero, segN);
        return decrypt(networkPdu, akf, aid, szmic, seqAuth, upperPdu.toByteArray());
    }

    private void acknowledge(final SecureUtils.K2Output keys, final int ivIndex, final NetworkPdu received,
                             final int seqZero, final int segN) {
        // Only messages to a unicast address are acknowledged, from that address
        if (received.dst == 0 || (received.dst & 0x8000) != 0) {
            return;
        }
        final int blockAck = (int) ((1L << (segN + 1)) - 1);
        mCallbacks.sendNetworkPdu(NetworkPdu.create(keys, ivIndex, true, received.ttl == 0 ? 0 : ACKNOWLEDGMENT_TTL,
                mCallbacks.incrementSequenceNumber(), received.dst, received.src,
                createSegmentAcknowledgment(false, seqZero, blockAck)));
    }

    private AccessMessage decrypt(final NetworkPdu pdu, final boolean akf, final int aid, final boolean szmic,
                                  final int seqAuth, final byte[] upperPdu) {
        final byte[] nonce = NetworkPdu.nonce(akf ? 0x01 : 0x02, szmic ? 0x80 : 0x00, seqAuth, pdu.src, pdu.dst, pdu.ivIndex);
        final int micSize = szmic ? 8 : 4;
        byte[] accessPdu = null;
        byte[] applicationKey = null;
        if (akf) {
            for (byte[] key : mCallbacks.getApplicationKeys()) {
                if (SecureUtils.calculateK4(key) == aid
                        && (accessPdu = SecureUtils.decryptCCM(upperPdu, key, nonce, micSize)) != null) {
                    applicationKey = key;
                    break;
                }
            }
        } else {
            final byte[] deviceKey = mCallbacks.getDeviceKey(pdu.src);
            if (deviceKey != null) {
                accessPdu = SecureUtils.decryptCCM(upperPdu, deviceKey, nonce, micSize);
            }
        }
        if (accessPdu == null || accessPdu.length == 0) {
            return null;
        }
        // 0xxxxxxx: one octet, 10xxxxxx: two, 11xxxxxx: three (vendor)
        final int length = (accessPdu[0] & 0x80) == 0 ? 1 : (accessPdu[0] & 0x40) == 0 ? 2 : 3;
        if (accessPdu.length < length) {
            return null;
        }
        int opcode = 0;
        for (int i = 0; i < length; i++) {
            opcode = opcode << 8 | accessPdu[i] & 0xFF;
        }
        return new AccessMessage(pdu.src, pdu.dst, seqAuth, opcode,
                Arrays.copyOfRange(accessPdu, length, accessPdu.length), applicationKey);
    }

    private static final class Reassembly {
        final int seqAuth;
        byte[][] segments;

        Reassembly(final int seqAuth, final int segN) {
            this.seqAuth = seqAuth;
            this.segments = new byte[segN + 1][];
        }
    }

    /**
     * What the transport needs from the network it runs in.
     */
    public interface Callbacks {
        /**
         * Returns the sequence number for the next network PDU this side sends, and advances it.
         */
        int incrementSequenceNumber();

        /**
         * Returns the device key of the node with the given address, or null if none is known.
         */
        byte[] getDeviceKey(int address);

        /**
         * Returns the application keys to try on messages encrypted with an application key.
         */
        List<byte[]> getApplicationKeys();

        /**
         * Sends a network PDU the transport made itself (segment acknowledgments).
         */
        void sendNetworkPdu(byte[] networkPdu);
    }

    /**
     * A received access message.
     */
    public static final class AccessMessage {
        public final int src;
        public final int dst;
        /**
         * Sequence number the message was sent with (of its first segment when segmented)
         */
        public final int seq;
        public final int opcode;
        public final byte[] parameters;
        /**
         * The application key that decrypted it, or null for the device key
         */
        public final byte[] applicationKey;

        AccessMessage(final int src, final int dst, final int seq, final int opcode, final byte[] parameters,
                      final byte[] applicationKey) {
            this.src = src;
            this.dst = dst;
            this.seq = seq;
            this.opcode = opcode;
            this.parameters = parameters;
            this.applicationKey = applicationKey;
        }
    }
}
