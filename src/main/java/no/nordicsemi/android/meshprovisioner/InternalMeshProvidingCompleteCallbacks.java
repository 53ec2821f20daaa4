/*
 * Declares a package-private single-method callback that hands over a ProvisionedMeshNode result.
 */
package no.nordicsemi.android.meshprovisioner;

import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;

interface InternalMeshProvidingCompleteCallbacks {

    void onNodeProvisioned(final ProvisionedMeshNode result);
}
