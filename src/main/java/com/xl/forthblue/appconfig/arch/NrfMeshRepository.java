package com.xl.forthblue.appconfig.arch;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.util.Log;

import com.xl.forthblue.appconfig.arch.livedata.ProvisioningStatusLiveData;
import com.xl.forthblue.appconfig.ble.BleMeshManager;
import com.xl.forthblue.appconfig.uiutil.Utils;
import com.xl.forthblue.model.bean.ExtendedBluetoothDevice;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshDbCallbacks;
import no.nordicsemi.android.meshprovisioner.MeshManagerApi;
import no.nordicsemi.android.meshprovisioner.MeshManagerCallbacks;
import no.nordicsemi.android.meshprovisioner.MeshProvisioningStatusCallbacks;
import no.nordicsemi.android.meshprovisioner.MeshStatusCallbacks;
import no.nordicsemi.android.meshprovisioner.UnprovisionedBeacon;
import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.bean.local.Home;
import no.nordicsemi.android.meshprovisioner.bean.local.MeshNetwork;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.bean.local.Scene;
import no.nordicsemi.android.meshprovisioner.provisionerstates.ProvisioningHandler;
import no.nordicsemi.android.meshprovisioner.provisionerstates.UnprovisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.transport.message.MeshMessage;

/**
 * The app's one view of the mesh: the loaded network as LiveData for the screens, the scanner, and
 * the link to a device through BleMeshManager. It works in one of three modes: idle (no scan, no
 * link), auto (scan for a proxy node of the loaded network and keep a link to it) and scan (look
 * for devices to add). Network loads and updates arrive on the main thread.
 */
public class NrfMeshRepository implements MeshDbCallbacks, MeshManagerCallbacks, MeshStatusCallbacks,
        MeshProvisioningStatusCallbacks {
    private static final String TAG = NrfMeshRepository.class.getSimpleName();
    // The ATT MTU before a larger one has been negotiated.
    private static final int DEFAULT_MTU = 23;

    private final MeshManagerApi mMeshManagerApi;
    private final ScannerRepository mScannerRepository;
    private final BleMeshManager mBleMeshManager;

    private final MutableLiveData<MeshNetwork> mMeshNetworkLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<Home>> mHomes = new MutableLiveData<>();
    private final MutableLiveData<List<Group>> mGroups = new MutableLiveData<>();
    private final MutableLiveData<List<Scene>> mScenes = new MutableLiveData<>();
    private final MutableLiveData<List<ProvisionedMeshNode>> mNodes = new MutableLiveData<>();
    private final MutableLiveData<MeshMessage> mMeshMessageLiveData = new MutableLiveData<>();

    private final MutableLiveData<String> mConnectionState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mIsConnected = new MutableLiveData<>();
    private final MutableLiveData<Void> mIsDeviceReady = new MutableLiveData<>();
    private final MutableLiveData<UnprovisionedMeshNode> mUnprovisionedMeshNode = new MutableLiveData<>();
    private final MutableLiveData<ProvisionedMeshNode> mProvisionedMeshNode = new MutableLiveData<>();
    private final ProvisioningStatusLiveData mProvisioningStatus = new ProvisioningStatusLiveData();
    private ExtendedElement mSelectedElement;
    private ExtendedMeshNode mSelectedMeshNode;
    private boolean mIsProvisioningComplete;
    private boolean mStarted;
    // The device connect() was last asked for.
    private ExtendedBluetoothDevice mDevice;

    /**
     * Registers with the mesh API at once, so a network loaded before start() still reaches the
     * LiveData. Must run on the main thread.
     */
    public NrfMeshRepository(final Context context, final MeshManagerApi meshManagerApi,
                             final ScannerRepository scannerRepository, final BleMeshManager bleMeshManager) {
        mMeshManagerApi = meshManagerApi;
        mScannerRepository = scannerRepository;
        mBleMeshManager = bleMeshManager;
        mMeshManagerApi.setMeshDbCallbacks(this);
        mMeshManagerApi.setMeshManagerCallbacks(this);
        mMeshManagerApi.setMeshStatusCallbacks(this);
        mMeshManagerApi.setProvisioningStatusCallbacks(this);
        mIsConnected.setValue(false);
    }

    /**
     * One-time start: Bluetooth and location changes reach the scanner from now on. Later calls do
     * nothing.
     */
    public void start() {
        if (!mStarted) {
            mStarted = true;
            mScannerRepository.registerBroadcastReceivers();
        }
    }

    /**
     * Scans for a proxy node of the loaded network. The network id is taken from the network
     * loaded now, so callers load first and then call this.
     */
    public void autoMode() {
        mScannerRepository.stopScan();
        mScannerRepository.startScan(BleMeshManager.MESH_PROXY_UUID);
        mConnectionState.setValue("正在搜索网络中的设备…");
    }

    /**
     * No scan and no link, and nothing reconnects.
     */
    public void idleMode() {
        mScannerRepository.stopScan();
        disconnect();
    }

    /**
     * Scans for devices that can be added; they are listed by the scanner's LiveData.
     */
    public void scanMode() {
        mScannerRepository.stopScan();
        disconnect();
        mScannerRepository.startScan(BleMeshManager.MESH_PROVISIONING_UUID);
    }

    /**
     * Connects to the device, to its proxy service when connectToNetwork is set, else to its
     * provisioning service; a new device to provision starts with the provisioning state cleared.
     * The GATT link is BleMeshManager's; until it can connect, the device is only recorded and
     * isConnected, isDeviceReady and the connection text stay as they are.
     */
    public void connect(final Context context, final ExtendedBluetoothDevice device, final boolean connectToNetwork) {
        mScannerRepository.stopScan();
        if (!connectToNetwork) {
            mIsProvisioningComplete = false;
            mUnprovisionedMeshNode.setValue(null);
            mProvisionedMeshNode.setValue(null);
            mProvisioningStatus.clear();
        }
        mDevice = device;
    }

    /**
     * Drops the link, if any (BleMeshManager's), and forgets the device.
     */
    public void disconnect() {
        mDevice = null;
        mIsConnected.setValue(false);
        mConnectionState.setValue("未连接");
    }

    /**
     * Sends the Provisioning Invite to the device, named by the Device UUID of the beacon in its
     * provisioning service data; the capabilities it answers with arrive through
     * getUnProvisionedMeshNode.
     */
    public void identifyNode(final ExtendedBluetoothDevice device) {
        final UnprovisionedBeacon beacon = mMeshManagerApi.getMeshBeacon(
                Utils.getServiceData(device.getScanResult(), BleMeshManager.MESH_PROVISIONING_UUID));
        if (beacon == null) {
            Log.e(TAG, "No Device UUID advertised by " + device.getAddress());
            return;
        }
        mMeshManagerApi.identifyNode(beacon.getUuid(), device.getName());
    }

    /**
     * Provisions the device identified last.
     */
    public void startProvisioning() {
        final UnprovisionedMeshNode node = mUnprovisionedMeshNode.getValue();
        if (node != null) {
            mMeshManagerApi.startProvisioning(node);
        }
    }

    // MeshDbCallbacks

    @Override
    public void onNetworkLoaded(final MeshNetwork meshNetwork) {
        publish(meshNetwork);
    }

    @Override
    public void onNetworkLoadFailed(final String error) {
        Log.e(TAG, "Loading the mesh network failed: " + error);
    }

    @Override
    public void onNetworkUpdated(final MeshNetwork meshNetwork) {
        publish(meshNetwork);
    }

    /**
     * Hands the screens the current home's data; the scenes are those of all its rooms.
     */
    private void publish(final MeshNetwork network) {
        final List<Scene> scenes = new ArrayList<>();
        for (Group group : network.groups) {
            scenes.addAll(group.scenes);
        }
        mMeshNetworkLiveData.setValue(network);
        mHomes.setValue(network.homes);
        mGroups.setValue(network.groups);
        mScenes.setValue(scenes);
        mNodes.setValue(network.nodes);
    }

    // MeshManagerCallbacks: PDUs go to the device over BleMeshManager's link.

    @Override
    public void sendProvisioningPdu(final UnprovisionedMeshNode meshNode, final byte[] pdu) {
        Log.w(TAG, "No GATT link to send a provisioning PDU on");
    }

    @Override
    public void sendMeshPdu(final byte[] pdu) {
        Log.w(TAG, "No GATT link to send a mesh PDU on");
    }

    @Override
    public int getMtu() {
        return DEFAULT_MTU;
    }

    // MeshStatusCallbacks and MeshProvisioningStatusCallbacks, called on the main thread.

    @Override
    public void onMeshMessageReceived(final int src, final MeshMessage meshMessage) {
        mMeshMessageLiveData.setValue(meshMessage);
    }

    /**
     * After PROVISIONING_CAPABILITIES the node tells what the device can do. The steps' progress
     * texts are left to the provisioning flow.
     */
    @Override
    public void onProvisioningStateChanged(final UnprovisionedMeshNode node, final ProvisioningHandler.ProvisioningState state,
                                           final byte[] data) {
        mUnprovisionedMeshNode.setValue(node);
    }

    @Override
    public void onProvisioningFailed(final UnprovisionedMeshNode node, final ProvisioningHandler.ProvisioningState state,
                                     final byte[] data) {
        Log.e(TAG, "Provisioning " + node.getNodeName() + " failed with error " + (data == null || data.length == 0 ? -1 : data[0]));
    }

    /**
     * The node is in the network now; the device drops the provisioning link next.
     */
    @Override
    public void onProvisioningCompleted(final ProvisionedMeshNode node, final ProvisioningHandler.ProvisioningState state,
                                        final byte[] data) {
        mIsProvisioningComplete = true;
        mProvisionedMeshNode.setValue(node);
    }

    // Getters

    public MeshManagerApi getMeshManagerApi() {
        return mMeshManagerApi;
    }

    public BleMeshManager getBleMeshManager() {
        return mBleMeshManager;
    }

    public ScannerRepository getScannerRepository() {
        return mScannerRepository;
    }

    public LiveData<MeshNetwork> getMeshNetworkLiveData() {
        return mMeshNetworkLiveData;
    }

    public LiveData<List<Home>> getHomes() {
        return mHomes;
    }

    public LiveData<List<Group>> getGroups() {
        return mGroups;
    }

    public LiveData<List<Scene>> getScenes() {
        return mScenes;
    }

    public LiveData<List<ProvisionedMeshNode>> getProvisionedNodes() {
        return mNodes;
    }

    /**
     * Every status message a node sends.
     */
    public LiveData<MeshMessage> getMeshMessageLiveData() {
        return mMeshMessageLiveData;
    }

    /**
     * Text for the user: scanning, connecting, connected or not connected.
     */
    public LiveData<String> getConnectionState() {
        return mConnectionState;
    }

    public LiveData<Boolean> isConnected() {
        return mIsConnected;
    }

    /**
     * Emits when the connected device's mesh service is set up.
     */
    public LiveData<Void> isDeviceReady() {
        return mIsDeviceReady;
    }

    public boolean isProvisioningComplete() {
        return mIsProvisioningComplete;
    }

    public LiveData<UnprovisionedMeshNode> getUnProvisionedMeshNode() {
        return mUnprovisionedMeshNode;
    }

    public LiveData<ProvisionedMeshNode> getProvisionedMeshNode() {
        return mProvisionedMeshNode;
    }

    public ProvisioningStatusLiveData getProvisioningState() {
        return mProvisioningStatus;
    }

    /**
     * The element the last configuration status was about; null until one has arrived.
     */
    public ExtendedElement getSelectedElement() {
        return mSelectedElement;
    }

    public void setSelectedMeshNode(final ProvisionedMeshNode node) {
        if (mSelectedMeshNode == null) {
            mSelectedMeshNode = new ExtendedMeshNode(node);
        } else {
            mSelectedMeshNode.setMeshNode(node);
        }
    }
}
