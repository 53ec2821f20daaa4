/*
 * Splits a Provisioning Capabilities PDU into read-only fields once, at construction.
 * ProvisioningHandler creates it only after checking the type and a length of 12 octets. That
 * check matters because the constructor indexes up to pdu[11] without checking the length itself.
 */
package no.nordicsemi.android.meshprovisioner.provisionerstates;

/**
 * Capabilities a device reports in answer to the Provisioning Invite (PDU type 0x01).
 */
public final class ProvisioningCapabilities {
    private final int numberOfElements;
    private final int algorithms;
    private final int publicKeyType;
    private final int staticOOBType;
    private final int outputOOBSize;
    private final int outputOOBAction;
    private final int inputOOBSize;
    private final int inputOOBAction;

    /**
     * @param pdu the 12-octet Provisioning Capabilities PDU, type octet included
     */
    ProvisioningCapabilities(final byte[] pdu) {
        // Octet 0 is the PDU type and is skipped.
        numberOfElements = pdu[1] & 0xFF;
        // Two-octet fields are big-endian. Masking each byte with 0xFF stops sign extension:
        // octets 0x01 0x80 give 0x0180 = 384, not a negative number.
        algorithms = (pdu[2] & 0xFF) << 8 | pdu[3] & 0xFF;
        publicKeyType = pdu[4] & 0xFF;
        staticOOBType = pdu[5] & 0xFF;
        outputOOBSize = pdu[6] & 0xFF;
        outputOOBAction = (pdu[7] & 0xFF) << 8 | pdu[8] & 0xFF;
        inputOOBSize = pdu[9] & 0xFF;
        inputOOBAction = (pdu[10] & 0xFF) << 8 | pdu[11] & 0xFF;
    }

    public int getNumberOfElements() {
        return numberOfElements;
    }

    public int getAlgorithms() {
        return algorithms;
    }

    public int getPublicKeyType() {
        return publicKeyType;
    }

    public int getStaticOOBType() {
        return staticOOBType;
    }

    public int getOutputOOBSize() {
        return outputOOBSize;
    }

    public int getOutputOOBAction() {
        return outputOOBAction;
    }

    public int getInputOOBSize() {
        return inputOOBSize;
    }

    public int getInputOOBAction() {
        return inputOOBAction;
    }
}
