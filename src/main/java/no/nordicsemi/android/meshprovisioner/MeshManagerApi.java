package no.nordicsemi.android.meshprovisioner;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import no.nordicsemi.android.meshprovisioner.bean.local.ApplicationKey;
import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.bean.local.MeshNetwork;
import no.nordicsemi.android.meshprovisioner.bean.local.NetworkKey;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.bean.local.Provisioner;
import no.nordicsemi.android.meshprovisioner.provisionerstates.ProvisioningHandler;
import no.nordicsemi.android.meshprovisioner.provisionerstates.UnprovisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.transport.ProxyPdu;
import no.nordicsemi.android.meshprovisioner.transport.message.MeshMessage;
import no.nordicsemi.android.meshprovisioner.utils.AddressUtils;
import no.nordicsemi.android.meshprovisioner.utils.SecureUtils;

/**
 * Entry point of the mesh library. The local side: the account whose network is loaded, the
 * loaded network (its current home in memory) and the database behind it. Changes made through
 * the network's mutators are stored by MeshNetworkStore; loads and updates reach the app through
 * MeshDbCallbacks, on the main thread.
 * The protocol side: PDUs go out through MeshManagerCallbacks, framed by its MTU, and come in
 * through handleNotifications. Provisioning, sending and parsing run in order on one worker
 * thread; progress and received statuses are reported on the main thread.
 */
public class MeshManagerApi implements LoadNetworkCallbacks, InternalMeshOperationCallbacks,
        InternalMeshProvidingCompleteCallbacks {
    private static final String TAG = MeshManagerApi.class.getSimpleName();
    private static final String DATABASE_NAME = "mesh_network_database";
    private static final int KEY_LENGTH = 16;
    // Provisioner address plan of a new home: the provisioner itself is 0x0001, and nodes are
    // given addresses from 0x0002 on.
    private static final int PROVISIONER_ADDRESS = 0x0001;
    private static final int FIRST_NODE_ADDRESS = 0x0002;
    private static final int DEFAULT_TTL = 5;
    private static final int ATTENTION_TIMER = 5;
    // A write carries the ATT MTU less the 3-octet ATT header
    private static final int ATT_HEADER_LENGTH = 3;
    // Advertising data: Service Data - 16-bit UUID of the Mesh Provisioning Service
    private static final int AD_SERVICE_DATA = 0x16;
    private static final int MESH_PROVISIONING_SERVICE = 0x1827;
    // Mesh Proxy Service data: identification type, then Network ID or Hash ‖ Random
    private static final int NETWORK_ID_TYPE = 0x00;
    private static final int NODE_IDENTITY_TYPE = 0x01;

    private final Context mContext;
    private final MeshNetworkDb mMeshNetworkDb;
    private final MeshNetworkStore mNetworkStore;
    private final SecureRandom mRandom = new SecureRandom();
    private MeshDbCallbacks mMeshDbCallbacks;
    private volatile MeshNetwork mMeshNetwork;
    private String mAccountUuid;
    private String mAccountName;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor(runnable -> {
        final Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });
    private final MeshMessageHandler mMeshMessageHandler;
    private final ProvisioningHandler mProvisioningHandler;
    private final ProxyPdu mProxyPdu = new ProxyPdu();
    private MeshManagerCallbacks mMeshManagerCallbacks;
    private MeshProvisioningStatusCallbacks mProvisioningStatusCallbacks;
    // The key and provisioner of the home the device being provisioned joins
    private NetworkKey mProvisioningNetKey;
    private Provisioner mProvisioningProvisioner;

    public MeshManagerApi(@NonNull final Context context) {
        mContext = context.getApplicationContext();
        mMeshNetworkDb = Room.databaseBuilder(mContext, MeshNetworkDb.class, DATABASE_NAME).build();
        mNetworkStore = new MeshNetworkStore(mMeshNetworkDb, this);
        mMeshMessageHandler = new MeshMessageHandler(mContext, this);
        mProvisioningHandler = new ProvisioningHandler(new ProvisioningHandler.ProvisioningStatusCallbacks() {
            @Override
            public void sendProvisioningPdu(final UnprovisionedMeshNode meshNode, final byte[] pdu) {
                MeshManagerApi.this.sendProvisioningPdu(meshNode, pdu);
            }

            @Override
            public void onProvisioningStateChanged(final UnprovisionedMeshNode meshNode,
                                                   final ProvisioningHandler.ProvisioningState state, final byte[] data) {
                mMainHandler.post(() -> onProvisioningState(meshNode, state, data));
            }
        });
    }

    /**
     * Where PDUs go out, and the MTU they are framed by.
     */
    public void setMeshManagerCallbacks(final MeshManagerCallbacks callbacks) {
        mMeshManagerCallbacks = callbacks;
    }

    public void setMeshStatusCallbacks(final MeshStatusCallbacks callbacks) {
        mMeshMessageHandler.setMeshStatusCallbacks(callbacks);
    }

    public void setProvisioningStatusCallbacks(final MeshProvisioningStatusCallbacks callbacks) {
        mProvisioningStatusCallbacks = callbacks;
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
     * Sends the Provisioning Invite to the connected device; its capabilities arrive through
     * onProvisioningStateChanged.
     */
    public void identifyNode(@NonNull final UUID deviceUuid, final String nodeName) {
        final UnprovisionedMeshNode node = new UnprovisionedMeshNode(deviceUuid);
        node.setNodeName(nodeName);
        mWorker.execute(() -> mProvisioningHandler.identify(node, ATTENTION_TIMER));
    }

    /**
     * Provisions the identified device into the current home: its network key, the provisioner's
     * next unicast address and the network's IV index.
     */
    public void startProvisioning(@NonNull final UnprovisionedMeshNode node) {
        final MeshNetwork network = mMeshNetwork;
        if (network == null || network.getNetKeys().isEmpty() || network.getProvisioner() == null) {
            Log.e(TAG, "No home loaded to provision into");
            mMainHandler.post(() -> onProvisioningState(node, ProvisioningHandler.ProvisioningState.PROVISIONING_FAILED,
                    new byte[]{ProvisioningHandler.ERROR_UNEXPECTED_ERROR}));
            return;
        }
        final NetworkKey netKey = network.getNetKeys().get(0);
        final Provisioner provisioner = network.getProvisioner();
        final int unicastAddress = AddressUtils.getUnicastAddressInt(provisioner.unicastAddress);
        final int ivIndex = network.ivIndex;
        mProvisioningNetKey = netKey;
        mProvisioningProvisioner = provisioner;
        mWorker.execute(() -> mProvisioningHandler.startProvisioning(node, netKey.getKey(), netKey.keyIndex, 0,
                ivIndex, unicastAddress));
    }

    private void onProvisioningState(final UnprovisionedMeshNode node, final ProvisioningHandler.ProvisioningState state,
                                     final byte[] data) {
        ProvisionedMeshNode provisioned = null;
        if (state == ProvisioningHandler.ProvisioningState.PROVISIONING_COMPLETE) {
            provisioned = new ProvisionedMeshNode();
            provisioned.meshUuid = mProvisioningNetKey.meshUuid;
            provisioned.homeUuid = mProvisioningNetKey.homeUuid;
            provisioned.nodeName = node.getNodeName();
            provisioned.unicastAddress = AddressUtils.getUnicastAddressBytes(node.getUnicastAddress());
            provisioned.deviceKey = node.getDeviceKey();
            provisioned.numberOfElements = node.getProvisioningCapabilities().getNumberOfElements();
            provisioned.ttl = mProvisioningProvisioner.globalTtl;
            provisioned.mAddedNetworkKeys.add(mProvisioningNetKey);
            onNodeProvisioned(provisioned);
        }
        final MeshProvisioningStatusCallbacks callbacks = mProvisioningStatusCallbacks;
        if (callbacks == null) {
            return;
        }
        if (provisioned != null) {
            callbacks.onProvisioningCompleted(provisioned, state, data);
        } else if (state == ProvisioningHandler.ProvisioningState.PROVISIONING_FAILED) {
            callbacks.onProvisioningFailed(node, state, data);
        } else {
            callbacks.onProvisioningStateChanged(node, state, data);
        }
    }

    /**
     * The node joins its home, in memory when that is the current one, and is stored; the
     * provisioner's next unicast address moves past the node's elements.
     */
    @Override
    public void onNodeProvisioned(final ProvisionedMeshNode node) {
        final MeshNetwork network = mMeshNetwork;
        if (network != null && network.home != null && network.home.getHomeUuid().equals(node.homeUuid)) {
            network.nodes.add(node);
            for (Group group : network.groups) {
                if (Arrays.equals(group.groupAddress, node.groupAddress)) {
                    group.nodes.add(node);
                }
            }
        }
        mNetworkStore.onNodeAdded(node);
        mProvisioningProvisioner.unicastAddress = AddressUtils.getUnicastAddressBytes(
                node.getUnicastAddressInt() + Math.max(1, node.numberOfElements));
        mNetworkStore.onProvisionerUpdated(mProvisioningProvisioner);
    }

    /**
     * Sends a message to a node, element or group address of the current home. The network key,
     * IV index, provisioner and the key to encrypt with (the message's application key, else the
     * destination node's device key) are taken now; the PDUs are made and sent on the worker.
     */
    public void sendMeshMessage(@NonNull final byte[] dst, @NonNull final MeshMessage meshMessage) {
        final MeshNetwork network = mMeshNetwork;
        if (network == null || network.getNetKeys().isEmpty() || network.getProvisioner() == null) {
            Log.e(TAG, "No home loaded to send in");
            return;
        }
        final boolean akf = meshMessage.getAppKey() != null;
        final ProvisionedMeshNode node = akf ? null : getProvisionedNode(dst);
        final byte[] key = akf ? meshMessage.getAppKey() : node != null ? node.deviceKey : null;
        if (key == null) {
            Log.e(TAG, "No device key for " + AddressUtils.getUnicastAddressInt(dst));
            return;
        }
        final byte[] networkKey = network.getNetKeys().get(0).getKey();
        final int ivIndex = network.ivIndex;
        final Provisioner provisioner = network.getProvisioner();
        final int address = AddressUtils.getUnicastAddressInt(dst);
        mWorker.execute(() -> mMeshMessageHandler.sendMeshMessage(networkKey, ivIndex, provisioner, address, akf, key, meshMessage));
    }

    /**
     * Takes in a notification of the proxy's Data Out characteristic: provisioning PDUs go to
     * provisioning, network PDUs to the mesh message handler.
     */
    public synchronized void handleNotifications(final int mtu, @NonNull final byte[] pdu) {
        final byte[] message = mProxyPdu.reassemble(pdu);
        if (message == null) {
            return;
        }
        final byte[] data = Arrays.copyOfRange(message, 1, message.length);
        final MeshNetwork network = mMeshNetwork;
        if (message[0] == ProxyPdu.TYPE_PROVISIONING_PDU) {
            mWorker.execute(() -> mProvisioningHandler.parseProvisioningPdu(data));
        } else if (message[0] == ProxyPdu.TYPE_NETWORK_PDU && network != null && !network.getNetKeys().isEmpty()
                && network.getProvisioner() != null) {
            mWorker.execute(() -> mMeshMessageHandler.parseMeshPdu(network, data));
        }
    }

    /**
     * A write to the proxy's Data In characteristic has completed; nothing waits on it.
     */
    public void handleWriteCallbacks(final int mtu, final byte[] pdu) {
    }

    /**
     * The node one of whose elements has this address, or null.
     */
    @Override
    public ProvisionedMeshNode getProvisionedNode(final byte[] unicastAddress) {
        final MeshNetwork network = mMeshNetwork;
        if (network == null) {
            return null;
        }
        final int address = AddressUtils.getUnicastAddressInt(unicastAddress);
        for (ProvisionedMeshNode node : new ArrayList<>(network.nodes)) {
            final int first = node.getUnicastAddressInt();
            if (address >= first && address < first + Math.max(1, node.numberOfElements)) {
                return node;
            }
        }
        return null;
    }

    @Override
    public void sendProvisioningPdu(@NonNull final UnprovisionedMeshNode meshNode, final byte[] pdu) {
        final MeshManagerCallbacks callbacks = mMeshManagerCallbacks;
        for (byte[] segment : ProxyPdu.segment(ProxyPdu.TYPE_PROVISIONING_PDU, pdu, callbacks.getMtu() - ATT_HEADER_LENGTH)) {
            callbacks.sendProvisioningPdu(meshNode, segment);
        }
    }

    @Override
    public void sendMeshPdu(@NonNull final byte[] pdu, @NonNull final byte[] messageType) {
        final MeshManagerCallbacks callbacks = mMeshManagerCallbacks;
        for (byte[] segment : ProxyPdu.segment(messageType[0], pdu, callbacks.getMtu() - ATT_HEADER_LENGTH)) {
            callbacks.sendMeshPdu(segment);
        }
    }

    /**
     * Stores the provisioner's sequence number after a message went out or came in, and the node
     * a received status was applied to.
     */
    @Override
    public void updateMeshNetwork(@NonNull final MeshMessage message) {
        final MeshNetwork network = mMeshNetwork;
        if (network == null || network.getProvisioner() == null) {
            return;
        }
        mNetworkStore.onProvisionerUpdated(network.getProvisioner());
        final ProvisionedMeshNode node = message.getSrc() != 0
                ? getProvisionedNode(AddressUtils.getUnicastAddressBytes(message.getSrc())) : null;
        if (node != null) {
            network.updateNode(node);
        }
    }

    /**
     * The node has left the network: it is removed, unless the app has removed it already.
     */
    @Override
    public void onMeshNodeReset(@NonNull final ProvisionedMeshNode meshNode) {
        final MeshNetwork network = mMeshNetwork;
        if (network != null && network.nodes.contains(meshNode)) {
            network.deleteNode(meshNode);
        }
    }

    /**
     * The Mesh Provisioning Service data in a scan record (Device UUID ‖ OOB Information), or
     * null when it has none.
     */
    public byte[] getMeshBeaconData(final byte[] scanRecord) {
        int offset = 0;
        while (scanRecord != null && offset < scanRecord.length && scanRecord[offset] != 0) {
            final int length = scanRecord[offset] & 0xFF;
            if (offset + length < scanRecord.length && length >= 3 && scanRecord[offset + 1] == AD_SERVICE_DATA
                    && ((scanRecord[offset + 2] & 0xFF) | (scanRecord[offset + 3] & 0xFF) << 8) == MESH_PROVISIONING_SERVICE) {
                return Arrays.copyOfRange(scanRecord, offset + 4, offset + 1 + length);
            }
            offset += length + 1;
        }
        return null;
    }

    /**
     * The beacon in Mesh Provisioning Service data, or null when the data is too short for one.
     */
    public UnprovisionedBeacon getMeshBeacon(final byte[] beaconData) {
        return beaconData != null && beaconData.length >= 18 ? new UnprovisionedBeacon(beaconData) : null;
    }

    /**
     * The Network ID of a network key, k3, in hex.
     */
    public String generateNetworkId(@NonNull final byte[] networkKey) {
        return toHex(SecureUtils.calculateK3(networkKey));
    }

    public boolean isAdvertisingWithNetworkIdentity(final byte[] serviceData) {
        return serviceData != null && serviceData.length == 9 && serviceData[0] == NETWORK_ID_TYPE;
    }

    public boolean isAdvertisedWithNodeIdentity(final byte[] serviceData) {
        return serviceData != null && serviceData.length == 17 && serviceData[0] == NODE_IDENTITY_TYPE;
    }

    public boolean networkIdMatches(final String networkId, final byte[] serviceData) {
        return networkId != null && isAdvertisingWithNetworkIdentity(serviceData)
                && networkId.equalsIgnoreCase(toHex(Arrays.copyOfRange(serviceData, 1, 9)));
    }

    /**
     * Whether Node Identity data (Hash ‖ Random) was made with the node's address and one of the
     * current home's network keys.
     */
    public boolean nodeIdentityMatches(@NonNull final ProvisionedMeshNode node, final byte[] serviceData) {
        final MeshNetwork network = mMeshNetwork;
        if (network == null || !isAdvertisedWithNodeIdentity(serviceData)) {
            return false;
        }
        final byte[] hash = Arrays.copyOfRange(serviceData, 1, 9);
        final byte[] random = Arrays.copyOfRange(serviceData, 9, 17);
        for (NetworkKey key : network.getNetKeys()) {
            if (Arrays.equals(hash, SecureUtils.calculateHash(SecureUtils.calculateIdentityKey(key.getKey()), random,
                    node.getUnicastAddress()))) {
                return true;
            }
        }
        return false;
    }

    private static String toHex(final byte[] bytes) {
        final StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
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
