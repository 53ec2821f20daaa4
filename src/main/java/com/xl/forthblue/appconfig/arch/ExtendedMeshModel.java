/*
 * Wraps a MeshModel in LiveData and keeps the latest model in a field, so getMeshModel returns it
 * synchronously.
 */
package com.xl.forthblue.appconfig.arch;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import no.nordicsemi.android.meshprovisioner.bean.MeshModel;

/**
 * LiveData object for a mesh model
 */
public class ExtendedMeshModel extends LiveData<MeshModel> {
    private MeshModel mMeshModel;

    public ExtendedMeshModel(@NonNull final MeshModel meshModel) {
        this.mMeshModel = meshModel;
        // postValue only schedules the update on the main thread. Right after construction,
        // getValue may still return null while getMeshModel already returns the model.
        this.postValue(meshModel);
    }

    public void setMeshModel(@NonNull final MeshModel meshModel) {
        this.mMeshModel = meshModel;
        this.postValue(meshModel);
    }

    public MeshModel getMeshModel() {
        return mMeshModel;
    }
}
