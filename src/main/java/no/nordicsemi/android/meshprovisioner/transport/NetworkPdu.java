package no.nordicsemi.android.meshprovisioner.transport;

import java.nio.ByteBuffer;
import java.util.Arrays;

import no.nordicsemi.android.meshprovisioner.utils.SecureUtils;

/**
 * Network layer PDU: IVI ‖ NID ‖ obfuscated (CTL ‖ TTL ‖ SEQ ‖ SRC) ‖ encrypted (DST ‖ TransportPDU) ‖ NetMIC.
 * The NetMIC is 32 bits for access messages and 64 bits for control messages (CTL = 1).
 */
public final class NetworkPdu {
    public final boolean ctl;
    public final int ttl;
    public final int seq;
    public final int src;
    public final int dst;
    /**
     * IV Index the PDU was sent with, worked out from its IVI bit
     */
    public final int ivIndex;
    public final byte[] transportPdu;

    private NetworkPdu(final boolean ctl, final int ttl, final int seq, final int src, final int dst,
                       final int ivIndex, final byte[] transportPdu) {
        this.ctl = ctl;
        this.ttl = ttl;
        this.seq = seq;
        this.src = src;
        this.dst = dst;
        this.ivIndex = ivIndex;
        this.transportPdu = transportPdu;
    }

    /**
     * Nonce of the network (type 0x00), application (0x01) and device (0x02) kinds:
     * type ‖ second octet ‖ SEQ ‖ SRC ‖ DST (zero for the network nonce) ‖ IV Index.
     */
    static byte[] nonce(final int type, final int second, final int seq, final int src, final int dst, final int ivIndex) {
        return ByteBuffer.allocate(13).put((byte) type).put((byte) second)
                .put((byte) (seq >> 16)).put((byte) (seq >> 8)).put((byte) seq).putShort((short) src)
                .putShort((short) dst).putInt(ivIndex).array();
    }

    private static byte[] pecb(final SecureUtils.K2Output keys, final int ivIndex, final byte[] pdu) {
        final byte[] privacyPlaintext = ByteBuffer.allocate(16).put(new byte[5]).putInt(ivIndex).put(pdu, 7, 7).array();
        return SecureUtils.encrypt(keys.getPrivacyKey(), privacyPlaintext);
    }

    /**
     * Encrypts and obfuscates a transport PDU into a network PDU.
     *
     * @param keys    credentials from k2 of the network key
     * @param ivIndex IV Index used to send
     */
    public static byte[] create(final SecureUtils.K2Output keys, final int ivIndex, final boolean ctl, final int ttl,
                                final int seq, final int src, final int dst, final byte[] transportPdu) {
        final byte[] plaintext = ByteBuffer.allocate(2 + transportPdu.length).putShort((short) dst).put(transportPdu).array();
        final byte[] nonce = nonce(0, (ctl ? 0x80 : 0) | ttl, seq, src, 0, ivIndex);
        final byte[] encrypted = SecureUtils.encryptCCM(plaintext, keys.getEncryptionKey(), nonce, ctl ? 8 : 4);
        // CTL ‖ TTL ‖ SEQ ‖ SRC are the nonce's octets 1 to 6, obfuscated below
        final byte[] pdu = ByteBuffer.allocate(7 + encrypted.length).put((byte) ((ivIndex & 1) << 7 | keys.getNid()))
                .put(nonce, 1, 6).put(encrypted).array();
        final byte[] pecb = pecb(keys, ivIndex, pdu);
        for (int i = 0; i < 6; i++) {
            pdu[1 + i] ^= pecb[i];
        }
        return pdu;
    }

    /**
     * Deobfuscates and decrypts a network PDU.
     *
     * @param ivIndex current IV Index; a PDU whose IVI bit differs from it was sent with the one before
     * @return the parsed PDU, or null if the NID does not match or it does not authenticate
     */
    public static NetworkPdu parse(final SecureUtils.K2Output keys, final int ivIndex, final byte[] pdu) {
        if (pdu == null || pdu.length < 14 || (pdu[0] & 0x7F) != keys.getNid()) {
            return null;
        }
        final int iv = ((pdu[0] >> 7) & 1) == (ivIndex & 1) ? ivIndex : ivIndex - 1;
        final byte[] header = Arrays.copyOfRange(pdu, 1, 7);
        final byte[] pecb = pecb(keys, iv, pdu);
        for (int i = 0; i < 6; i++) {
            header[i] ^= pecb[i];
        }
        final boolean ctl = (header[0] & 0x80) != 0;
        final int ttl = header[0] & 0x7F;
        final int seq = (header[1] & 0xFF) << 16 | (header[2] & 0xFF) << 8 | header[3] & 0xFF;
        final int src = (header[4] & 0xFF) << 8 | header[5] & 0xFF;
        final byte[] plaintext = SecureUtils.decryptCCM(Arrays.copyOfRange(pdu, 7, pdu.length),
                keys.getEncryptionKey(), nonce(0, (ctl ? 0x80 : 0) | ttl, seq, src, 0, iv), ctl ? 8 : 4);
        if (plaintext == null || plaintext.length < 3) {
            return null;
        }
        final int dst = (plaintext[0] & 0xFF) << 8 | plaintext[1] & 0xFF;
        return new NetworkPdu(ctl, ttl, seq, src, dst, iv, Arrays.copyOfRange(plaintext, 2, plaintext.length));
    }
}
