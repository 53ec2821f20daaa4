/*
 * Public listener told when a MeshNetwork loads, fails to load (with an error string) or is
 * updated.
 */
package no.nordicsemi.android.meshprovisioner;

import no.nordicsemi.android.meshprovisioner.bean.local.MeshNetwork;

public interface MeshDbCallbacks {

    void onNetworkLoaded(MeshNetwork meshNetwork);

    void onNetworkLoadFailed(String error);

    void onNetworkUpdated(MeshNetwork meshNetwork);
}
