/*
 * Listener for changes to the stored mesh network, grouped by entity. Provisioners, network keys
 * and application keys each get added, updated and deleted callbacks that carry the changed
 * object. Nodes, homes, groups and scenes get the same three, with the object marked non-null,
 * plus a no-argument bulk callback (onNodesUpdated, onHomesUpdate, onGroupsUpdate,
 * onScenesUpdated). onMeshNetworkUpdated likewise carries no argument.
 */
package no.nordicsemi.android.meshprovisioner;

import android.support.annotation.NonNull;

import no.nordicsemi.android.meshprovisioner.bean.local.ApplicationKey;
import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.bean.local.Home;
import no.nordicsemi.android.meshprovisioner.bean.local.NetworkKey;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.bean.local.Provisioner;
import no.nordicsemi.android.meshprovisioner.bean.local.Scene;

public interface MeshDbNetworkCallbacks {

    void onMeshNetworkUpdated();

    void onProvisionerAdded(final Provisioner provisioner);

    void onProvisionerUpdated(final Provisioner provisioner);

    void onProvisionerDeleted(final Provisioner provisioner);

    void onNetworkKeyAdded(final NetworkKey networkKey);

    void onNetworkKeyUpdated(final NetworkKey networkKey);

    void onNetworkKeyDeleted(final NetworkKey networkKey);

    void onApplicationKeyAdded(final ApplicationKey applicationKey);

    void onApplicationKeyUpdated(final ApplicationKey applicationKey);

    void onApplicationKeyDeleted(final ApplicationKey applicationKey);

    void onNodeAdded(@NonNull final ProvisionedMeshNode node);

    void onNodeUpdated(@NonNull final ProvisionedMeshNode node);

    void onNodeDeleted(@NonNull final ProvisionedMeshNode node);

    /**
     * Unlike onNodeAdded, onNodeUpdated and onNodeDeleted, this callback passes no node, so it
     * does not say which nodes changed.
     */
    void onNodesUpdated();

    void onHomeAdded(@NonNull final Home home);

    void onHomeUpdated(@NonNull final Home home);

    void onHomeDeleted(@NonNull final Home home);

    void onHomesUpdate();

    void onGroupAdded(@NonNull final Group group);

    void onGroupUpdated(@NonNull final Group group);

    void onGroupDeleted(@NonNull final Group group);

    void onGroupsUpdate();

    void onSceneUpdated(@NonNull final Scene scene);

    void onSceneDeleted(@NonNull final Scene scene);

    void onSceneAdded(@NonNull final Scene scene);

    void onScenesUpdated();

}
