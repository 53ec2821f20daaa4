/*
 * Drives ProvisioningHandler through a full provisioning exchange, feeding device PDUs by hand and
 * capturing each PDU it sends and each state it reports through its callbacks. A subclass fixes
 * the provisioner's key pair and random, so every outgoing PDU can be compared with fixed expected
 * bytes. The provision helper runs the exchange up to the device's Random. The test then checks
 * completion for a matching confirmation and failure for a wrong one.
 */
package no.nordicsemi.android.meshprovisioner.provisionerstates;

import org.junit.Test;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static no.nordicsemi.android.meshprovisioner.utils.SecureUtilsTest.hex;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Provisioning against the specification's sample data: the provisioner's key pair and random are the sample's.
 */
public class ProvisioningHandlerTest {
    /**
     * Coordinates of the fixed provisioner public key, in hex; the public-key PDU the handler
     * sends must equal 03 followed by these two values.
     */
    private static final String PROVISIONER_X = "2c31a47b5779809ef44cb5eaaf5c3e43d5f8faad4a8794cb987e9b03745c78dd";
    private static final String PROVISIONER_Y = "919512183898dfbecd52e2408e43871fd021109117bd3ed4eaf8437743715d4f";
    /**
     * The device's public key as one hex string, x then y, sent to the handler after the 03
     * prefix.
     */
    private static final String DEVICE_XY = "f465e43ff23d3f1b9dc7dfc04da8758184dbc966204796eccf0d6cf5e16500cc"
            + "0201d048bcbbd899eeefc424164e33c201c2b010ca6b4d43a8a155cad8ecb279";

    /**
     * Every handler made by handler() writes into these same fields, so PDU counts and states keep
     * growing across handlers within one test.
     */
    private final List<byte[]> mSent = new ArrayList<>();
    private final List<ProvisioningHandler.ProvisioningState> mStates = new ArrayList<>();
    private byte[] mLastData;

    private ProvisioningHandler handler() {
        return new ProvisioningHandler(new ProvisioningHandler.ProvisioningStatusCallbacks() {
            @Override
            public void sendProvisioningPdu(final UnprovisionedMeshNode meshNode, final byte[] pdu) {
                mSent.add(pdu);
            }

            @Override
            public void onProvisioningStateChanged(final UnprovisionedMeshNode meshNode,
                                                   final ProvisioningHandler.ProvisioningState state, final byte[] data) {
                mStates.add(state);
                mLastData = data;
            }
        }) {
            @Override
            protected KeyPair generateKeyPair() throws GeneralSecurityException {
                // Loads the secp256r1 curve parameters and builds both keys from fixed values
                // instead of generating them, so the key exchange and everything derived from it
                // repeat exactly.
                final AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
                parameters.init(new ECGenParameterSpec("secp256r1"));
                final ECParameterSpec spec = parameters.getParameterSpec(ECParameterSpec.class);
                final KeyFactory factory = KeyFactory.getInstance("EC");
                return new KeyPair(factory.generatePublic(new ECPublicKeySpec(new ECPoint(
                        new BigInteger(PROVISIONER_X, 16), new BigInteger(PROVISIONER_Y, 16)), spec)),
                        factory.generatePrivate(new ECPrivateKeySpec(new BigInteger(
                                "06a516693c9aa31a6084545d0c5db641b48572b97203ddffb7ac73f7d0457663", 16), spec)));
            }

            @Override
            protected byte[] generateRandom() {
                // Fixed random; the Random PDU the handler sends is 06 followed by exactly these
                // bytes.
                return hex("8b19ac31d58b124c946209b5db1021b9");
            }
        };
    }

    private byte[] last() {
        return mSent.get(mSent.size() - 1);
    }

    /**
     * Runs provisioning up to the device's Random, the device confirming with the given value.
     */
    private UnprovisionedMeshNode provision(final ProvisioningHandler handler, final String deviceConfirmation) {
        final UnprovisionedMeshNode node = new UnprovisionedMeshNode(UUID.randomUUID());
        handler.identify(node, 0);
        assertArrayEquals(hex("0000"), last());
        handler.parseProvisioningPdu(hex("010100010000000000000000"));
        assertEquals(1, node.getProvisioningCapabilities().getNumberOfElements());

        handler.startProvisioning(node, hex("efb2255e6422d330088e09bb015ed707"), 0x0567, 0x00, 0x01020304, 0x0b0c);
        // startProvisioning sends two PDUs, so the start PDU sits one place before the public key
        // that last() returns.
        assertArrayEquals(hex("020000000000"), mSent.get(mSent.size() - 2));
        assertArrayEquals(hex("03" + PROVISIONER_X + PROVISIONER_Y), last());
        handler.parseProvisioningPdu(hex("03" + DEVICE_XY));
        assertArrayEquals(hex("05b38a114dfdca1fe153bd2c1e0dc46ac2"), last());
        handler.parseProvisioningPdu(hex("05" + deviceConfirmation));
        assertArrayEquals(hex("068b19ac31d58b124c946209b5db1021b9"), last());
        handler.parseProvisioningPdu(hex("0655a2a2bca04cd32ff6f346bd0a0c1a3a"));
        return node;
    }

    @Test
    public void provisioningMatchesTheSampleData() {
        final ProvisioningHandler handler = handler();
        // A confirmation consistent with the device's random lets the handler send provisioning
        // data and compute the device key checked next.
        final UnprovisionedMeshNode node = provision(handler, "eeba521c196b52cc2e37aa40329f554e");
        assertArrayEquals(hex("07d0bd7f4a89a2ff6222af59a90a60ad58acfe3123356f5cec2973e0ec50783b10c7"), last());
        assertArrayEquals(hex("0520adad5e0142aa3e325087b4ec16d8"), node.getDeviceKey());
        handler.parseProvisioningPdu(hex("08"));
        assertEquals(ProvisioningHandler.ProvisioningState.PROVISIONING_COMPLETE, mStates.get(mStates.size() - 1));
        assertTrue(node.isProvisioned());

        // A device whose confirmation does not match its random gets no provisioning data
        final int sent = mSent.size();
        // Five PDUs are expected: one from identify, two from startProvisioning, and one each
        // after the device's public key and its confirmation. So after the mismatching device
        // random nothing more is sent, and the last reported state carries the confirmation-failed
        // code as its data.
        provision(handler(), "00000000000000000000000000000000");
        assertEquals(sent + 5, mSent.size());
        assertEquals(ProvisioningHandler.ProvisioningState.PROVISIONING_FAILED, mStates.get(mStates.size() - 1));
        assertArrayEquals(new byte[]{ProvisioningHandler.ERROR_CONFIRMATION_FAILED}, mLastData);
    }
}
