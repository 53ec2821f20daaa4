package no.nordicsemi.android.meshprovisioner;

import android.content.Context;

import no.nordicsemi.android.meshprovisioner.transport.BaseMeshMessageHandler;
import no.nordicsemi.android.meshprovisioner.transport.MeshTransport;

/**
 * Adapter class to handle higher layer mesh messages
 */
final class MeshMessageHandler extends BaseMeshMessageHandler {
    private static final String TAG = MeshMessageHandler.class.getSimpleName();

    /**
     * The operation callbacks are handed to the base handler.
     */
    MeshMessageHandler(final Context context, final InternalMeshOperationCallbacks meshManagerCallbacks) {
        super(context, meshManagerCallbacks);
    }

    @Override
    protected MeshTransport getMeshTransport() {
        // Returns the transport held by the base handler.
        return this.mMeshTransport;
    }

    /**
     * Set the mesh status callbacks
     *
     * @param statusCallbacks Callbacks to set
     */
    void setMeshStatusCallbacks(final MeshStatusCallbacks statusCallbacks) {
        // Replaces any earlier status callbacks; only one receiver is kept.
        this.mStatusCallbacks = statusCallbacks;
    }
}
