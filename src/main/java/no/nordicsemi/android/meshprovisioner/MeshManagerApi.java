package no.nordicsemi.android.meshprovisioner;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.support.annotation.NonNull;

import java.security.SecureRandom;

import no.nordicsemi.android.meshprovisioner.bean.local.ApplicationKey;
import no.nordicsemi.android.meshprovisioner.bean.local.MeshNetwork;
import no.nordicsemi.android.meshprovisioner.bean.local.NetworkKey;
import no.nordicsemi.android.meshprovisioner.bean.local.Provisioner;
import no.nordicsemi.android.meshprovisioner.utils.AddressUtils;

/**
 * Entry point of the mesh library. The local side: the account whose network is loaded, the
 * loaded network (its current home in memory) and the database behind it. Changes made through
 * the network's mutators are stored by MeshNetworkStore; loads and updates reach the app through
 * MeshDbCallbacks, on the main thread.
 */
public class MeshManagerApi implements LoadNetworkCallbacks {
    private static final String DATABASE_NAME = "mesh_network_database";
    private static final int KEY_LENGTH = 16;
    // Provisioner address plan of a new home: the provisioner itself is 0x0001, and nodes are
    // given addresses from 0x0002 on.
    private static final int PROVISIONER_ADDRESS = 0x0001;
    private static final int FIRST_NODE_ADDRESS = 0x0002;
    private static final int DEFAULT_TTL = 5;

    private final Context mContext;
    private final MeshNetworkDb mMeshNetworkDb;
    private final MeshNetworkStore mNetworkStore;
    private final SecureRandom mRandom = new SecureRandom();
    private MeshDbCallbacks mMeshDbCallbacks;
    private volatile MeshNetwork mMeshNetwork;
    private String mAccountUuid;
    private String mAccountName;

    public MeshManagerApi(@NonNull final Context context) {
        mContext = context.getApplicationContext();
        mMeshNetworkDb = Room.databaseBuilder(mContext, MeshNetworkDb.class, DATABASE_NAME).build();
        mNetworkStore = new MeshNetworkStore(mMeshNetworkDb, this);
    }

    /**
     * The app's listener for network loads and updates; only one is kept.
     */
    public void setMeshDbCallbacks(final MeshDbCallbacks callbacks) {
        mMeshDbCallbacks = callbacks;
    }

    public String getAccountUuid() {
        return mAccountUuid;
    }

    public void setAccountUuid(final String accountUuid) {
        mAccountUuid = accountUuid;
    }

    /**
     * The name a new account's network gets; an existing network keeps its own.
     */
    public void setAccountName(final String accountName) {
        mAccountName = accountName;
    }

    /**
     * Loads the network with its current home: the home loaded last if it is still there, else the
     * first home.
     */
    public void loadMeshNetwork(final String meshUuid) {
        loadMeshNetwork(meshUuid, null);
    }

    /**
     * Loads the network with the given home as its current home. Runs after every change handed
     * over earlier; the result arrives through MeshDbCallbacks.
     */
    public void loadMeshNetwork(final String meshUuid, final String homeUuid) {
        final MeshNetwork network = mMeshNetwork;
        final String lastHomeUuid = network != null && network.home != null
                && network.meshUUID.equals(meshUuid) ? network.home.getHomeUuid() : null;
        mNetworkStore.load(meshUuid, mAccountName, homeUuid, lastHomeUuid, this);
    }

    /**
     * The loaded network, null until the first load has finished.
     */
    public MeshNetwork getMeshNetwork() {
        return mMeshNetwork;
    }

    public MeshNetworkDb getMeshNetworkDb() {
        return mMeshNetworkDb;
    }

    @Override
    public void onNetworkLoadFailed(final String error) {
        if (mMeshDbCallbacks != null) {
            mMeshDbCallbacks.onNetworkLoadFailed(error);
        }
    }

    @Override
    public void onNetworkLoadedFromDb(@NonNull final MeshNetwork network) {
        network.setCallbacks(mNetworkStore);
        mMeshNetwork = network;
        if (mMeshDbCallbacks != null) {
            mMeshDbCallbacks.onNetworkLoaded(network);
        }
    }

    /**
     * Called on the main thread once a change has been stored.
     */
    void onNetworkUpdated() {
        if (mMeshDbCallbacks != null) {
            mMeshDbCallbacks.onNetworkUpdated(mMeshNetwork);
        }
    }

    // The generate methods build a new home's keys and provisioner; nothing is stored until they
    // are added to the network.
    public NetworkKey generateNetKey(final String meshUuid, final String homeUuid) {
        final NetworkKey key = new NetworkKey(0, randomKey());
        key.meshUuid = meshUuid;
        key.homeUuid = homeUuid;
        return key;
    }

    public ApplicationKey generateAppKeys(final String meshUuid, final String homeUuid) {
        final ApplicationKey key = new ApplicationKey(0, randomKey());
        key.setMeshUuid(meshUuid);
        key.setHomeUuid(homeUuid);
        return key;
    }

    public Provisioner generateProvisioners(final String meshUuid, final String homeUuid) {
        final Provisioner provisioner = new Provisioner(meshUuid, homeUuid);
        provisioner.provisionerAddress = AddressUtils.getUnicastAddressBytes(PROVISIONER_ADDRESS);
        provisioner.unicastAddress = AddressUtils.getUnicastAddressBytes(FIRST_NODE_ADDRESS);
        provisioner.globalTtl = DEFAULT_TTL;
        return provisioner;
    }

    private byte[] randomKey() {
        final byte[] key = new byte[KEY_LENGTH];
        mRandom.nextBytes(key);
        return key;
    }
}
