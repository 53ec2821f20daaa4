/*
 * Wraps a ProvisionedMeshNode in LiveData and keeps the latest node in a field. Both the
 * constructor and setMeshNode publish through postValue, so either can be called from any thread.
 */
package com.xl.forthblue.appconfig.arch;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;

/**
 * LiveData object for a provisioned mesh node
 */
public class ExtendedMeshNode extends LiveData<ProvisionedMeshNode> {
    private ProvisionedMeshNode mMeshNode;

    public ExtendedMeshNode(@NonNull final ProvisionedMeshNode meshNode) {
        this.mMeshNode = meshNode;
        this.postValue(meshNode);
    }

    public void setMeshNode(@NonNull final ProvisionedMeshNode meshNode) {
        this.mMeshNode = meshNode;
        this.postValue(meshNode);
    }

    public ProvisionedMeshNode getMeshNode() {
        return mMeshNode;
    }

    void clearNode() {
        // Clears only the field. The LiveData value still holds the last posted node, so observers
        // are not notified and getValue keeps returning it, while getMeshNode returns null.
        this.mMeshNode = null;
    }
}
