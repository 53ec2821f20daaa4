/*
 * Reads a subscription status and links it to the request it answers. answers accepts only an add
 * or a delete whose parameters equal this status's parameters after the status octet. Once
 * setRequest has stored that request, getSubscriptionType reports its kind. The element address
 * starts at octet 1, the subscription address at 3 and the model id at 5.
 */
package no.nordicsemi.android.meshprovisioner.transport.opreate;

import no.nordicsemi.android.meshprovisioner.transport.message.MeshMessage;

/**
 * Config Model Subscription Status: Status ‖ ElementAddress ‖ Address ‖ ModelIdentifier, answering
 * an add or a delete.
 */
public class ConfigModelSubscriptionStatus extends ConfigStatusMessage {
    public static final int OPCODE = 0x801F;

    public ConfigModelSubscriptionStatus(final int src, final byte[] parameters) {
        super(src, parameters);
    }

    @Override
    public boolean answers(final MeshMessage request) {
        // super.answers compares bytes only, and a model app bind or unbind has the same layout
        // and length, so without this kind check it could match.
        return (request instanceof ConfigModelSubscriptionAdd || request instanceof ConfigModelSubscriptionDelete)
                && super.answers(request);
    }

    /**
     * What the answered request did, or null when it was matched to none.
     */
    public SubscriptionType getSubscriptionType() {
        return getRequest() instanceof ConfigModelSubscriptionAdd ? SubscriptionType.Add
                : getRequest() instanceof ConfigModelSubscriptionDelete ? SubscriptionType.Delete : null;
    }

    public byte[] getElementAddress() {
        return address(mParameters, 1);
    }

    public byte[] getSubscriptionAddress() {
        return address(mParameters, 3);
    }

    public int getModelIdentifier() {
        // With 7 octets in all this reads a 2-octet SIG model id; with 9 it reads a 4-octet vendor
        // id.
        return modelId(mParameters, 5);
    }

    @Override
    public int getOpCode() {
        return OPCODE;
    }

    public enum SubscriptionType {
        Add,
        Delete
    }
}
