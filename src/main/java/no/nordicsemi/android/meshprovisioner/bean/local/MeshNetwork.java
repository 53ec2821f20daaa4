package no.nordicsemi.android.meshprovisioner.bean.local;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshDbNetworkCallbacks;

/**
 * The mesh network of one account (meshUUID is the account uuid), with the data of its current
 * home loaded in memory. The mutators change the in-memory lists where the callers do not, and
 * hand each change to MeshDbNetworkCallbacks, which stores it.
 */
@Entity(tableName = "mesh_network")
public class MeshNetwork {

    @Expose
    @SerializedName("meshUUID")
    @PrimaryKey
    @ColumnInfo(name = "mesh_uuid")
    @NonNull
    public String meshUUID;

    // The account's nickname.
    @Expose
    @SerializedName("meshName")
    @ColumnInfo(name = "mesh_name")
    @NonNull
    public String meshName;

    @Expose
    @SerializedName("ivIndex")
    @ColumnInfo(name = "iv_index")
    public int ivIndex;

    @Expose
    @SerializedName("ivUpdateState")
    @ColumnInfo(name = "iv_update_state")
    public int ivUpdateState;

    // The loaded home, null while the account has none. After removeHome it still points at the
    // removed home until another one is loaded.
    @Ignore
    public Home home;

    @Ignore
    public List<Home> homes = new ArrayList<>();

    // The current home's rooms, each with its nodes and scenes filled in.
    @Ignore
    public List<Group> groups = new ArrayList<>();

    @Ignore
    public List<ProvisionedMeshNode> nodes = new ArrayList<>();

    @Ignore
    private List<NetworkKey> netKeys = new ArrayList<>();

    @Ignore
    private List<ApplicationKey> appKeys = new ArrayList<>();

    @Ignore
    private Provisioner provisioner;

    @Ignore
    private MeshDbNetworkCallbacks mCallbacks;

    public MeshNetwork(@NonNull final String meshUUID, @NonNull final String meshName) {
        this.meshUUID = meshUUID;
        this.meshName = meshName;
    }

    // Library-only: the loader fills the current home's data and sets the callbacks.
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setCallbacks(final MeshDbNetworkCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setHomeData(final List<NetworkKey> netKeys, final List<ApplicationKey> appKeys, final Provisioner provisioner) {
        this.netKeys = netKeys;
        this.appKeys = appKeys;
        this.provisioner = provisioner;
    }

    public String getMeshUUID() {
        return meshUUID;
    }

    public List<NetworkKey> getNetKeys() {
        return netKeys;
    }

    public List<ApplicationKey> getAppKeys() {
        return appKeys;
    }

    public Provisioner getProvisioner() {
        return provisioner;
    }

    public List<ProvisionedMeshNode> getProvisionedNodes() {
        return nodes;
    }

    // Keys and the provisioner may belong to a home that is not loaded yet: they are stored, and
    // kept in memory only when they belong to the current one.
    private boolean isCurrentHome(final String homeUuid) {
        return home != null && home.getHomeUuid().equals(homeUuid);
    }

    public void addHome(final Home home) {
        homes.add(home);
        mCallbacks.onHomeAdded(home);
    }

    public void updateHome(final Home home) {
        mCallbacks.onHomeUpdated(home);
    }

    /**
     * Deleting a home also deletes its keys, provisioner, nodes, rooms and scenes.
     */
    public void removeHome(final Home home) {
        homes.remove(home);
        mCallbacks.onHomeDeleted(home);
    }

    /**
     * Stores the order the caller gave homes (their sortInt).
     */
    public void notifyHomesUpdated() {
        mCallbacks.onHomesUpdate();
    }

    public void addAppKey(final int keyIndex, final ApplicationKey applicationKey) {
        applicationKey.setKeyIndex(keyIndex);
        if (isCurrentHome(applicationKey.getHomeUuid())) {
            appKeys.add(applicationKey);
        }
        mCallbacks.onApplicationKeyAdded(applicationKey);
    }

    public void addNetKey(final int keyIndex, final NetworkKey networkKey) {
        networkKey.keyIndex = keyIndex;
        if (isCurrentHome(networkKey.homeUuid)) {
            netKeys.add(networkKey);
        }
        mCallbacks.onNetworkKeyAdded(networkKey);
    }

    public void addProvisioner(final Provisioner provisioner) {
        if (isCurrentHome(provisioner.homeUuid)) {
            this.provisioner = provisioner;
        }
        mCallbacks.onProvisionerAdded(provisioner);
    }

    public void addGroup(final Group group) {
        if (isCurrentHome(group.getHomeUuid())) {
            groups.add(group);
        }
        mCallbacks.onGroupAdded(group);
    }

    /**
     * Also stores every node, since callers move nodes out of the room before calling this.
     */
    public void updateGroup(final Group group) {
        mCallbacks.onGroupUpdated(group);
        mCallbacks.onNodesUpdated();
    }

    /**
     * Deletes the room with its scenes, and stores every node, since callers move the room's nodes
     * to 0xFFFF before calling this.
     */
    public void removeGroup(final Group group) {
        groups.remove(group);
        mCallbacks.onGroupDeleted(group);
        mCallbacks.onNodesUpdated();
    }

    /**
     * Stores the order the caller gave groups (their sortInt).
     */
    public void notifyGroupsUpdated() {
        mCallbacks.onGroupsUpdate();
    }

    // The scene methods leave group.scenes to the callers, who keep it themselves.
    public void addScene(final Scene scene) {
        mCallbacks.onSceneAdded(scene);
    }

    public void updateScene(final Scene scene) {
        mCallbacks.onSceneUpdated(scene);
    }

    public void removeScene(final Scene scene) {
        mCallbacks.onSceneDeleted(scene);
    }

    /**
     * Stores every scene of the current home's rooms, e.g. after the caller reordered them.
     */
    public void onScenesUpdated() {
        mCallbacks.onScenesUpdated();
    }

    public void updateNode(final ProvisionedMeshNode node) {
        mCallbacks.onNodeUpdated(node);
    }

    public void deleteNode(final ProvisionedMeshNode node) {
        nodes.remove(node);
        for (Group group : groups) {
            group.nodes.remove(node);
        }
        mCallbacks.onNodeDeleted(node);
    }
}
