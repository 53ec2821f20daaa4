package no.nordicsemi.android.meshprovisioner.utils;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.SecretKeySpec;

/**
 * Mesh security functions: AES-128 (e), AES-CMAC, AES-CCM, the salt function s1 and the key
 * derivation functions k1 to k4, with the network and node identity helpers built on them.
 * Keys and multi-octet values are big-endian, as the mesh specification writes them.
 */
public final class SecureUtils {
    private static final Charset ASCII = Charset.forName("US-ASCII");
    private static final byte[] SMK2 = ascii("smk2");
    private static final byte[] SMK3 = ascii("smk3");
    private static final byte[] SMK4 = ascii("smk4");
    private static final byte[] ID64 = {'i', 'd', '6', '4', 0x01};
    private static final byte[] ID6 = {'i', 'd', '6', 0x01};
    private static final byte[] ID128 = {'i', 'd', '1', '2', '8', 0x01};
    private static final byte[] NKIK = ascii("nkik");
    private static final byte[] NKBK = ascii("nkbk");

    private SecureUtils() {
    }

    private static byte[] ascii(final String text) {
        return text.getBytes(ASCII);
    }

    private static Cipher aes(final byte[] key) {
        try {
            final Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] block(final Cipher aes, final byte[] block) {
        try {
            return aes.doFinal(block);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The security function e: AES-128 encryption of one 16-octet block.
     */
    public static byte[] encrypt(final byte[] key, final byte[] plaintext) {
        return block(aes(key), plaintext);
    }

    /**
     * AES-CMAC of the data with the given 128-bit key.
     */
    public static byte[] calculateCMAC(final byte[] data, final byte[] key) {
        final Cipher aes = aes(key);
        final byte[] k1 = subkey(block(aes, new byte[16]));
        final byte[] k2 = subkey(k1);
        final int blocks = Math.max(1, (data.length + 15) / 16);
        final boolean complete = data.length > 0 && data.length % 16 == 0;
        byte[] x = new byte[16];
        for (int i = 0; i < blocks; i++) {
            final byte[] m = new byte[16];
            final int length = Math.min(16, data.length - i * 16);
            System.arraycopy(data, i * 16, m, 0, length);
            if (i == blocks - 1) {
                if (!complete) {
                    m[length] = (byte) 0x80;
                }
                xor(m, complete ? k1 : k2, 16);
            }
            xor(m, x, 16);
            x = block(aes, m);
        }
        return x;
    }

    private static byte[] subkey(final byte[] l) {
        final byte[] k = new byte[16];
        for (int i = 0; i < 16; i++) {
            k[i] = (byte) ((l[i] << 1) | (i < 15 ? (l[i + 1] & 0xFF) >>> 7 : 0));
        }
        if ((l[0] & 0x80) != 0) {
            k[15] ^= (byte) 0x87;
        }
        return k;
    }

    private static void xor(final byte[] target, final byte[] with, final int length) {
        for (int i = 0; i < length; i++) {
            target[i] ^= with[i];
        }
    }

    /**
     * AES-CCM encryption with a 13-octet nonce and no additional data.
     *
     * @return the encrypted data followed by the MIC of micSize octets (4 or 8)
     */
    public static byte[] encryptCCM(final byte[] data, final byte[] key, final byte[] nonce, final int micSize) {
        final Cipher aes = aes(key);
        final byte[] result = Arrays.copyOf(ctr(aes, nonce, data), data.length + micSize);
        System.arraycopy(mic(aes, nonce, data, micSize), 0, result, data.length, micSize);
        return result;
    }

    /**
     * AES-CCM decryption of data followed by a MIC of micSize octets.
     *
     * @return the plaintext, or null if the MIC does not match
     */
    public static byte[] decryptCCM(final byte[] data, final byte[] key, final byte[] nonce, final int micSize) {
        if (data.length < micSize) {
            return null;
        }
        final Cipher aes = aes(key);
        final byte[] plaintext = ctr(aes, nonce, Arrays.copyOf(data, data.length - micSize));
        final byte[] mic = Arrays.copyOfRange(data, data.length - micSize, data.length);
        return MessageDigest.isEqual(mic, mic(aes, nonce, plaintext, micSize)) ? plaintext : null;
    }

    private static byte[] counterBlock(final byte[] nonce, final int flags, final int counter) {
        final byte[] a = new byte[16];
        a[0] = (byte) flags;
        System.arraycopy(nonce, 0, a, 1, 13);
        a[14] = (byte) (counter >> 8);
        a[15] = (byte) counter;
        return a;
    }

    private static byte[] ctr(final Cipher aes, final byte[] nonce, final byte[] data) {
        final byte[] result = data.clone();
        for (int i = 0; i < data.length; i += 16) {
            final byte[] s = block(aes, counterBlock(nonce, 0x01, i / 16 + 1));
            for (int j = i; j < Math.min(i + 16, data.length); j++) {
                result[j] ^= s[j - i];
            }
        }
        return result;
    }

    private static byte[] mic(final Cipher aes, final byte[] nonce, final byte[] plaintext, final int micSize) {
        // B0 carries the MIC size and the 2-octet message length; the CBC-MAC runs over the padded plaintext
        byte[] x = block(aes, counterBlock(nonce, ((micSize - 2) / 2) << 3 | 0x01, plaintext.length));
        for (int i = 0; i < plaintext.length; i += 16) {
            for (int j = i; j < Math.min(i + 16, plaintext.length); j++) {
                x[j - i] ^= plaintext[j];
            }
            x = block(aes, x);
        }
        xor(x, block(aes, counterBlock(nonce, 0x01, 0)), micSize);
        return Arrays.copyOf(x, micSize);
    }

    /**
     * The salt generation function s1: AES-CMAC with a zero key.
     */
    public static byte[] calculateSalt(final byte[] data) {
        return calculateCMAC(data, new byte[16]);
    }

    /**
     * The key derivation function k1.
     */
    public static byte[] calculateK1(final byte[] n, final byte[] salt, final byte[] p) {
        return calculateCMAC(p, calculateCMAC(n, salt));
    }

    /**
     * The key derivation function k2, giving the NID, encryption key and privacy key of a network key.
     *
     * @param p 0x00 for the master credentials
     */
    public static K2Output calculateK2(final byte[] n, final byte[] p) {
        final byte[] t = calculateCMAC(n, calculateSalt(SMK2));
        final byte[] t1 = calculateCMAC(ByteBuffer.allocate(p.length + 1).put(p).put((byte) 1).array(), t);
        final byte[] t2 = calculateCMAC(ByteBuffer.allocate(p.length + 17).put(t1).put(p).put((byte) 2).array(), t);
        final byte[] t3 = calculateCMAC(ByteBuffer.allocate(p.length + 17).put(t2).put(p).put((byte) 3).array(), t);
        return new K2Output(t1[15] & 0x7F, t2, t3);
    }

    /**
     * The key derivation function k3: the 64-bit Network ID of a network key.
     */
    public static byte[] calculateK3(final byte[] n) {
        final byte[] t = calculateCMAC(n, calculateSalt(SMK3));
        return Arrays.copyOfRange(calculateCMAC(ID64, t), 8, 16);
    }

    /**
     * The key derivation function k4: the 6-bit AID of an application key.
     */
    public static int calculateK4(final byte[] n) {
        final byte[] t = calculateCMAC(n, calculateSalt(SMK4));
        return calculateCMAC(ID6, t)[15] & 0x3F;
    }

    /**
     * IdentityKey of a network key, used for Node Identity advertising.
     */
    public static byte[] calculateIdentityKey(final byte[] networkKey) {
        return calculateK1(networkKey, calculateSalt(NKIK), ID128);
    }

    /**
     * Hash advertised with Node Identity: the last 8 octets of e(IdentityKey, 48 zero bits ‖ Random ‖ Address).
     *
     * @param random  8-octet random value from the advertisement
     * @param address 2-octet unicast address of the node
     */
    public static byte[] calculateHash(final byte[] identityKey, final byte[] random, final byte[] address) {
        final byte[] input = ByteBuffer.allocate(16).put(new byte[6]).put(random).put(address).array();
        return Arrays.copyOfRange(encrypt(identityKey, input), 8, 16);
    }

    /**
     * Secure Network beacon of a network key: 0x01 ‖ Flags ‖ Network ID ‖ IV Index ‖ Authentication Value,
     * the last being the first 8 octets of AES-CMAC with the BeaconKey over Flags ‖ Network ID ‖ IV Index.
     */
    public static byte[] createSecureNetworkBeacon(final byte[] networkKey, final int flags, final int ivIndex) {
        final byte[] beaconKey = calculateK1(networkKey, calculateSalt(NKBK), ID128);
        final byte[] body = ByteBuffer.allocate(13).put((byte) flags).put(calculateK3(networkKey)).putInt(ivIndex).array();
        return ByteBuffer.allocate(22).put((byte) 0x01).put(body)
                .put(calculateCMAC(body, beaconKey), 0, 8).array();
    }

    /**
     * A new P-256 key pair for the provisioning ECDH exchange.
     */
    public static KeyPair generateKeyPair() throws GeneralSecurityException {
        final KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        return generator.generateKeyPair();
    }

    /**
     * The public key as a Provisioning Public Key PDU carries it: X ‖ Y, 32 octets each.
     */
    public static byte[] getPublicKeyXY(final KeyPair keyPair) {
        final ECPoint w = ((ECPublicKey) keyPair.getPublic()).getW();
        return ByteBuffer.allocate(64).put(unsigned32(w.getAffineX())).put(unsigned32(w.getAffineY())).array();
    }

    /**
     * The ECDH shared secret of the own key pair and the peer's public key X ‖ Y. A point off the
     * curve is refused with an exception.
     */
    public static byte[] calculateECDHSecret(final KeyPair keyPair, final byte[] peerXY) throws GeneralSecurityException {
        final ECPoint w = new ECPoint(new BigInteger(1, Arrays.copyOf(peerXY, 32)),
                new BigInteger(1, Arrays.copyOfRange(peerXY, 32, 64)));
        final KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(keyPair.getPrivate());
        agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(
                new ECPublicKeySpec(w, ((ECPublicKey) keyPair.getPublic()).getParams())), true);
        return agreement.generateSecret();
    }

    private static byte[] unsigned32(final BigInteger value) {
        final byte[] bytes = value.toByteArray();
        final int length = Math.min(32, bytes.length);
        final byte[] result = new byte[32];
        System.arraycopy(bytes, bytes.length - length, result, 32 - length, length);
        return result;
    }

    /**
     * Network credentials derived by k2.
     */
    public static final class K2Output {
        private final int nid;
        private final byte[] encryptionKey;
        private final byte[] privacyKey;

        K2Output(final int nid, final byte[] encryptionKey, final byte[] privacyKey) {
            this.nid = nid;
            this.encryptionKey = encryptionKey;
            this.privacyKey = privacyKey;
        }

        public int getNid() {
            return nid;
        }

        public byte[] getEncryptionKey() {
            return encryptionKey;
        }

        public byte[] getPrivacyKey() {
            return privacyKey;
        }
    }
}
