/*
 * Package-private callbacks for a network load: failure brings an error string, success the
 * non-null loaded MeshNetwork.
 */
package no.nordicsemi.android.meshprovisioner;

import android.support.annotation.NonNull;

import no.nordicsemi.android.meshprovisioner.bean.local.MeshNetwork;

interface LoadNetworkCallbacks {
	void onNetworkLoadFailed(String error);

	void onNetworkLoadedFromDb(@NonNull final MeshNetwork network);
}
