package no.nordicsemi.android.meshprovisioner.provisionerstates;

import android.support.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.util.Arrays;

import no.nordicsemi.android.meshprovisioner.InternalProvisioningCallbacks;
import no.nordicsemi.android.meshprovisioner.utils.SecureUtils;

/**
 * Provisioner side of the provisioning protocol, with no OOB authentication:
 * Invite, Capabilities, Start, Public Key (P-256 ECDH), Confirmation, Random, Data, then Complete or Failed.
 * PDUs go out and come in without their Proxy PDU header.
 */
public class ProvisioningHandler implements InternalProvisioningCallbacks {
    public static final int TYPE_INVITE = 0x00;
    public static final int TYPE_CAPABILITIES = 0x01;
    public static final int TYPE_START = 0x02;
    public static final int TYPE_PUBLIC_KEY = 0x03;
    public static final int TYPE_CONFIRMATION = 0x05;
    public static final int TYPE_RANDOM = 0x06;
    public static final int TYPE_DATA = 0x07;
    public static final int TYPE_COMPLETE = 0x08;
    public static final int TYPE_FAILED = 0x09;

    // Error codes of the Provisioning Failed PDU
    public static final int ERROR_INVALID_FORMAT = 0x02;
    public static final int ERROR_UNEXPECTED_PDU = 0x03;
    public static final int ERROR_CONFIRMATION_FAILED = 0x04;
    public static final int ERROR_UNEXPECTED_ERROR = 0x07;

    private static final byte[] PRCK = {'p', 'r', 'c', 'k'};
    private static final byte[] PRSK = {'p', 'r', 's', 'k'};
    private static final byte[] PRSN = {'p', 'r', 's', 'n'};
    private static final byte[] PRDK = {'p', 'r', 'd', 'k'};
    // No OOB: the AuthValue is all zeros
    private static final byte[] AUTH_VALUE = new byte[16];

    private final ProvisioningStatusCallbacks mCallbacks;
    private UnprovisionedMeshNode mNode;
    private ProvisioningState mState;
    private KeyPair mKeyPair;

    public ProvisioningHandler(final ProvisioningStatusCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * Sends the Provisioning Invite; the device answers with its capabilities.
     *
     * @param attentionTimer seconds the device should draw attention to itself
     */
    public void identify(final UnprovisionedMeshNode node, final int attentionTimer) {
        mNode = node;
        node.provisioningInvitePdu = new byte[]{TYPE_INVITE, (byte) attentionTimer};
        send(node.provisioningInvitePdu, ProvisioningState.PROVISIONING_INVITE);
    }

    /**
     * Sends Provisioning Start and the provisioner's public key, once the device has reported its capabilities.
     * The network key, its index, the flags, the IV Index and the unicast address go to the device in the
     * provisioning data.
     */
    public void startProvisioning(final UnprovisionedMeshNode node, final byte[] networkKey, final int keyIndex,
                                  final int flags, final int ivIndex, final int unicastAddress) {
        mNode = node;
        node.networkKey = networkKey;
        node.keyIndex = keyIndex;
        node.flags = flags;
        node.ivIndex = ivIndex;
        node.unicastAddress = unicastAddress;
        // FIPS P-256 algorithm, no OOB public key, no OOB authentication
        node.provisioningStartPdu = new byte[]{TYPE_START, 0x00, 0x00, 0x00, 0x00, 0x00};
        send(node.provisioningStartPdu, ProvisioningState.PROVISIONING_START);
        try {
            mKeyPair = generateKeyPair();
        } catch (GeneralSecurityException e) {
            fail(ERROR_UNEXPECTED_ERROR);
            return;
        }
        node.provisionerPublicKeyXY = SecureUtils.getPublicKeyXY(mKeyPair);
        send(concat(new byte[]{TYPE_PUBLIC_KEY}, node.provisionerPublicKeyXY), ProvisioningState.PROVISIONING_PUBLIC_KEY_SENT);
    }

    /**
     * Takes in a provisioning PDU received from the device being provisioned.
     */
    public void parseProvisioningPdu(final byte[] pdu) {
        if (mNode == null || mState == null || pdu == null || pdu.length == 0) {
            return;
        }
        final int type = pdu[0];
        if (type == TYPE_FAILED) {
            report(ProvisioningState.PROVISIONING_FAILED, pdu.length > 1 ? new byte[]{pdu[1]} : new byte[]{0});
            return;
        }
        switch (mState) {
            case PROVISIONING_INVITE:
                if (type == TYPE_CAPABILITIES && pdu.length == 12) {
                    mNode.provisioningCapabilitiesPdu = pdu;
                    mNode.provisioningCapabilities = new ProvisioningCapabilities(pdu);
                    report(ProvisioningState.PROVISIONING_CAPABILITIES, pdu);
                    return;
                }
                break;
            case PROVISIONING_PUBLIC_KEY_SENT:
                if (type == TYPE_PUBLIC_KEY && pdu.length == 65) {
                    mNode.devicePublicKeyXY = Arrays.copyOfRange(pdu, 1, 65);
                    report(ProvisioningState.PROVISIONING_PUBLIC_KEY_RECEIVED, pdu);
                    sendConfirmation();
                    return;
                }
                break;
            case PROVISIONING_CONFIRMATION_SENT:
                if (type == TYPE_CONFIRMATION && pdu.length == 17) {
                    mNode.deviceConfirmation = Arrays.copyOfRange(pdu, 1, 17);
                    report(ProvisioningState.PROVISIONING_CONFIRMATION_RECEIVED, pdu);
                    send(concat(new byte[]{TYPE_RANDOM}, mNode.provisionerRandom), ProvisioningState.PROVISIONING_RANDOM_SENT);
                    return;
                }
                break;
            case PROVISIONING_RANDOM_SENT:
                if (type == TYPE_RANDOM && pdu.length == 17) {
                    report(ProvisioningState.PROVISIONING_RANDOM_RECEIVED, pdu);
                    sendProvisioningData(Arrays.copyOfRange(pdu, 1, 17));
                    return;
                }
                break;
            case PROVISIONING_DATA_SENT:
                if (type == TYPE_COMPLETE) {
                    mNode.provisioned = true;
                    report(ProvisioningState.PROVISIONING_COMPLETE, pdu);
                    return;
                }
                break;
            default:
                // Nothing is awaited before Start, after Complete or after a failure
                return;
        }
        fail(ERROR_UNEXPECTED_PDU);
    }

    /**
     * ConfirmationInputs: the parameters of the Invite, Capabilities and Start PDUs, then the provisioner's
     * and the device's public keys.
     */
    @Override
    public byte[] generateConfirmationInputs(@NonNull final byte[] provisioningInviteRaw,
                                             @NonNull final byte[] provisioningCapabilitiesRaw) {
        return concat(Arrays.copyOfRange(provisioningInviteRaw, 1, provisioningInviteRaw.length),
                Arrays.copyOfRange(provisioningCapabilitiesRaw, 1, provisioningCapabilitiesRaw.length),
                Arrays.copyOfRange(mNode.provisioningStartPdu, 1, mNode.provisioningStartPdu.length),
                mNode.provisionerPublicKeyXY, mNode.devicePublicKeyXY);
    }

    private void sendConfirmation() {
        try {
            mNode.sharedECDHSecret = SecureUtils.calculateECDHSecret(mKeyPair, mNode.devicePublicKeyXY);
        } catch (GeneralSecurityException | IllegalStateException e) {
            // A point off the curve is refused here
            fail(ERROR_INVALID_FORMAT);
            return;
        }
        mNode.confirmationSalt = SecureUtils.calculateSalt(
                generateConfirmationInputs(mNode.provisioningInvitePdu, mNode.provisioningCapabilitiesPdu));
        mNode.confirmationKey = SecureUtils.calculateK1(mNode.sharedECDHSecret, mNode.confirmationSalt, PRCK);
        mNode.provisionerRandom = generateRandom();
        final byte[] confirmation = SecureUtils.calculateCMAC(concat(mNode.provisionerRandom, AUTH_VALUE), mNode.confirmationKey);
        send(concat(new byte[]{TYPE_CONFIRMATION}, confirmation), ProvisioningState.PROVISIONING_CONFIRMATION_SENT);
    }

    private void sendProvisioningData(final byte[] deviceRandom) {
        final byte[] expected = SecureUtils.calculateCMAC(concat(deviceRandom, AUTH_VALUE), mNode.confirmationKey);
        if (!Arrays.equals(expected, mNode.deviceConfirmation)) {
            fail(ERROR_CONFIRMATION_FAILED);
            return;
        }
        final byte[] secret = mNode.sharedECDHSecret;
        final byte[] provisioningSalt = SecureUtils.calculateSalt(
                concat(mNode.confirmationSalt, mNode.provisionerRandom, deviceRandom));
        final byte[] sessionKey = SecureUtils.calculateK1(secret, provisioningSalt, PRSK);
        final byte[] sessionNonce = Arrays.copyOfRange(SecureUtils.calculateK1(secret, provisioningSalt, PRSN), 3, 16);
        mNode.deviceKey = SecureUtils.calculateK1(secret, provisioningSalt, PRDK);
        final byte[] data = ByteBuffer.allocate(25).put(mNode.networkKey).putShort((short) mNode.keyIndex)
                .put((byte) mNode.flags).putInt(mNode.ivIndex).putShort((short) mNode.unicastAddress).array();
        send(concat(new byte[]{TYPE_DATA}, SecureUtils.encryptCCM(data, sessionKey, sessionNonce, 8)),
                ProvisioningState.PROVISIONING_DATA_SENT);
    }

    /**
     * Makes the provisioner's P-256 key pair for one provisioning.
     */
    protected KeyPair generateKeyPair() throws GeneralSecurityException {
        return SecureUtils.generateKeyPair();
    }

    /**
     * Makes the provisioner's 128-bit random value.
     */
    protected byte[] generateRandom() {
        final byte[] random = new byte[16];
        new SecureRandom().nextBytes(random);
        return random;
    }

    private void send(final byte[] pdu, final ProvisioningState state) {
        mState = state;
        mCallbacks.sendProvisioningPdu(mNode, pdu);
        mCallbacks.onProvisioningStateChanged(mNode, state, pdu);
    }

    private void report(final ProvisioningState state, final byte[] data) {
        mState = state;
        mCallbacks.onProvisioningStateChanged(mNode, state, data);
    }

    private void fail(final int errorCode) {
        report(ProvisioningState.PROVISIONING_FAILED, new byte[]{(byte) errorCode});
    }

    private static byte[] concat(final byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        final ByteBuffer buffer = ByteBuffer.allocate(length);
        for (byte[] part : parts) {
            buffer.put(part);
        }
        return buffer.array();
    }

    /**
     * Steps of provisioning, reported as each PDU is sent or received.
     */
    public enum ProvisioningState {
        PROVISIONING_INVITE,
        PROVISIONING_CAPABILITIES,
        PROVISIONING_START,
        PROVISIONING_PUBLIC_KEY_SENT,
        PROVISIONING_PUBLIC_KEY_RECEIVED,
        PROVISIONING_CONFIRMATION_SENT,
        PROVISIONING_CONFIRMATION_RECEIVED,
        PROVISIONING_RANDOM_SENT,
        PROVISIONING_RANDOM_RECEIVED,
        PROVISIONING_DATA_SENT,
        PROVISIONING_COMPLETE,
        PROVISIONING_FAILED
    }

    /**
     * Where the handler sends its PDUs and reports its progress.
     */
    public interface ProvisioningStatusCallbacks {
        /**
         * Sends a provisioning PDU (without the Proxy PDU header) to the device.
         */
        void sendProvisioningPdu(UnprovisionedMeshNode meshNode, byte[] pdu);

        /**
         * Reports a step, with the PDU sent or received; for PROVISIONING_FAILED, the one-octet error code.
         */
        void onProvisioningStateChanged(UnprovisionedMeshNode meshNode, ProvisioningState state, byte[] data);
    }
}
