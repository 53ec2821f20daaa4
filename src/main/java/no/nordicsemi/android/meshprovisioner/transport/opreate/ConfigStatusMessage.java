package no.nordicsemi.android.meshprovisioner.transport.opreate;

import java.util.Arrays;

import no.nordicsemi.android.meshprovisioner.transport.message.MeshMessage;

/**
 * A configuration status received from a node; its first octet is the status code.
 */
public abstract class ConfigStatusMessage extends MeshMessage {
    public static final int SUCCESS = 0x00;

    private MeshMessage mRequest;

    protected ConfigStatusMessage(final int src, final byte[] parameters) {
        mSrc = src;
        mParameters = parameters;
    }

    public int getStatusCode() {
        return mParameters[0] & 0xFF;
    }

    public boolean isSuccessful() {
        return getStatusCode() == SUCCESS;
    }

    /**
     * Whether this status answers the request: for the model app and subscription statuses, one
     * of the request kinds with the same element, address or key index, and model.
     */
    public boolean answers(final MeshMessage request) {
        return Arrays.equals(request.getParameters(), Arrays.copyOfRange(mParameters, 1, mParameters.length));
    }

    /**
     * The request sent earlier that this status answers, or null when none was matched.
     */
    public MeshMessage getRequest() {
        return mRequest;
    }

    public void setRequest(final MeshMessage request) {
        mRequest = request;
    }
}
