package com.xl.forthblue.appconfig.arch;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.xl.forthblue.appconfig.arch.livedata.ProvisioningStatusLiveData;
import com.xl.forthblue.appconfig.arch.livedata.ScannerLiveData;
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
import no.nordicsemi.android.meshprovisioner.bean.Element;
import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.bean.local.Home;
import no.nordicsemi.android.meshprovisioner.bean.local.MeshNetwork;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.bean.local.Scene;
import no.nordicsemi.android.meshprovisioner.provisionerstates.ProvisioningHandler;
import no.nordicsemi.android.meshprovisioner.provisionerstates.UnprovisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.transport.message.MeshMessage;
import no.nordicsemi.android.meshprovisioner.transport.opreate.ConfigAppKeyAdd;
import no.nordicsemi.android.meshprovisioner.transport.opreate.ConfigAppKeyStatus;
import no.nordicsemi.android.meshprovisioner.transport.opreate.ConfigCompositionDataGet;
import no.nordicsemi.android.meshprovisioner.transport.opreate.ConfigCompositionDataStatus;
import no.nordicsemi.android.meshprovisioner.transport.opreate.ConfigModelAppStatus;
import no.nordicsemi.android.meshprovisioner.utils.AddressUtils;

/**
 * The app's one view of the mesh: the loaded network as LiveData for the screens, the scanner, and
 * the link to a device through BleMeshManager. It works in one of three modes: idle (no scan, no
 * link), auto (scan for a proxy node of the loaded network and keep a link to it) and scan (look
 * for devices to add). Network loads and updates arrive on the main thread, and so do the link's
 * events. A device just provisioned is joined through the network's proxy: its composition data
 * is asked for and the home's app key added; binding the key is left to the screen.
 */
public class NrfMeshRepository implements MeshDbCallbacks, MeshManagerCallbacks, MeshStatusCallbacks,
        MeshProvisioningStatusCallbacks, BleMeshManager.Callbacks {
    private static final String TAG = NrfMeshRepository.class.getSimpleName();
    // Texts of the provisioning steps, in the order of ProvisioningHandler.ProvisioningState.
    private static final String[] PROVISIONING_TEXTS = {"正在识别设备…", "已识别设备", "开始配网…", "已发送公钥",
            "已收到设备公钥", "已发送确认值", "已收到设备确认值", "已发送随机数", "已收到设备随机数", "已发送配网数据",
            "配网完成，正在连接网络…", "配网失败"};

    private final Context mContext;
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
    // Auto mode: a link to a proxy node of the loaded network is kept.
    private boolean mAutoMode;
    // The device connect() was last asked for, until the link is dropped or lost.
    private ExtendedBluetoothDevice mDevice;
    private boolean mConnectToNetwork;
    // The node just provisioned, until the app key has been added to it.
    private ProvisionedMeshNode mConfiguringNode;

    /**
     * Registers with the mesh API at once, so a network loaded before start() still reaches the
     * LiveData. Must run on the main thread.
     */
    public NrfMeshRepository(final Context context, final MeshManagerApi meshManagerApi,
                             final ScannerRepository scannerRepository, final BleMeshManager bleMeshManager) {
        mContext = context;
        mMeshManagerApi = meshManagerApi;
        mScannerRepository = scannerRepository;
        mBleMeshManager = bleMeshManager;
        mBleMeshManager.setGattCallbacks(this);
        mScannerRepository.getScannerState().observeForever(this::onScannerStateChanged);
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
     * Scans for a proxy node of the loaded network and connects to the first one found; a link to a
     * proxy is kept, and when it is lost a proxy is looked for again. The network id is taken from
     * the network loaded now, so callers load first and then call this.
     */
    public void autoMode() {
        mAutoMode = true;
        if (mDevice != null && mConnectToNetwork) {
            return;
        }
        disconnect();
        scanForProxy();
    }

    private void scanForProxy() {
        mScannerRepository.stopScan();
        mScannerRepository.startScan(BleMeshManager.MESH_PROXY_UUID);
        mConnectionState.setValue("正在搜索网络中的设备…");
    }

    /**
     * In auto mode the first proxy node the scan finds is connected to.
     */
    private void onScannerStateChanged(final ScannerLiveData state) {
        if (mAutoMode && mDevice == null && state.isScanRequested() && !state.getDevices().isEmpty()) {
            connect(mContext, state.getDevices().get(0), true);
        }
    }

    /**
     * No scan and no link, and nothing reconnects.
     */
    public void idleMode() {
        mAutoMode = false;
        mScannerRepository.stopScan();
        disconnect();
    }

    /**
     * Scans for devices that can be added; they are listed by the scanner's LiveData.
     */
    public void scanMode() {
        mAutoMode = false;
        mScannerRepository.stopScan();
        disconnect();
        mScannerRepository.startScan(BleMeshManager.MESH_PROVISIONING_UUID);
    }

    /**
     * Connects to the device, to its proxy service when connectToNetwork is set, else to its
     * provisioning service; a new device to provision starts with the provisioning state cleared.
     * Connecting counts as connected until the link fails, so a screen that observes isConnected
     * right after asking for the link does not see an earlier link's false.
     */
    public void connect(final Context context, final ExtendedBluetoothDevice device, final boolean connectToNetwork) {
        mScannerRepository.stopScan();
        if (!connectToNetwork) {
            mIsProvisioningComplete = false;
            mConfiguringNode = null;
            mUnprovisionedMeshNode.setValue(null);
            mProvisionedMeshNode.setValue(null);
            mProvisioningStatus.clear();
        }
        mDevice = device;
        mConnectToNetwork = connectToNetwork;
        mIsConnected.setValue(true);
        mConnectionState.setValue("正在连接" + device.getName() + "…");
        mBleMeshManager.connect(device.getDevice());
    }

    /**
     * Drops the link, if any, and forgets the device.
     */
    public void disconnect() {
        mBleMeshManager.disconnect();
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
        mBleMeshManager.sendPdu(pdu);
    }

    @Override
    public void sendMeshPdu(final byte[] pdu) {
        mBleMeshManager.sendPdu(pdu);
    }

    @Override
    public int getMtu() {
        return mBleMeshManager.getMtu();
    }

    // BleMeshManager.Callbacks

    @Override
    public void onDeviceConnected(final BluetoothDevice device) {
        mConnectionState.setValue("正在初始化" + device.getName() + "…");
    }

    /**
     * On a proxy link, a node just provisioned is asked for its composition data.
     */
    @Override
    public void onDeviceReady(final BluetoothDevice device) {
        mConnectionState.setValue("已连接" + device.getName());
        mIsDeviceReady.setValue(null);
        final ProvisionedMeshNode node = mConfiguringNode;
        if (mConnectToNetwork && node != null) {
            mMeshManagerApi.sendMeshMessage(node.unicastAddress, new ConfigCompositionDataGet());
        }
    }

    /**
     * The link failed or the device dropped it; auto mode looks for a proxy again.
     */
    @Override
    public void onDeviceDisconnected(final BluetoothDevice device) {
        mDevice = null;
        mIsConnected.setValue(false);
        mConnectionState.setValue("未连接");
        if (mAutoMode) {
            scanForProxy();
        }
    }

    @Override
    public void onDataReceived(final BluetoothDevice device, final int mtu, final byte[] pdu) {
        mMeshManagerApi.handleNotifications(mtu, pdu);
    }

    @Override
    public void onDataSent(final BluetoothDevice device, final int mtu, final byte[] pdu) {
        mMeshManagerApi.handleWriteCallbacks(mtu, pdu);
    }

    // MeshStatusCallbacks and MeshProvisioningStatusCallbacks, called on the main thread.

    /**
     * Every status goes to the screens. A node just provisioned gets the home's first app key
     * once its composition data is in; a bind status first makes its element the selected one.
     */
    @Override
    public void onMeshMessageReceived(final int src, final MeshMessage meshMessage) {
        mMeshMessageLiveData.setValue(meshMessage);
        final ProvisionedMeshNode node = mConfiguringNode;
        final boolean fromNode = node != null && node.getUnicastAddressInt() == src;
        if (fromNode && meshMessage instanceof ConfigCompositionDataStatus) {
            final MeshNetwork network = mMeshManagerApi.getMeshNetwork();
            mProvisioningStatus.onMeshNodeStateUpdated(ProvisioningStatusLiveData.ProvisioningLiveDataState.COMPOSITION_DATA_STATUS_RECEIVED,
                    "正在添加应用密钥…", 75);
            mMeshManagerApi.sendMeshMessage(node.unicastAddress,
                    new ConfigAppKeyAdd(network.getNetKeys().get(0), network.getAppKeys().get(0)));
        } else if (fromNode && meshMessage instanceof ConfigAppKeyStatus && ((ConfigAppKeyStatus) meshMessage).isSuccessful()) {
            mConfiguringNode = null;
            mProvisionedMeshNode.setValue(node);
            mProvisioningStatus.onMeshNodeStateUpdated(ProvisioningStatusLiveData.ProvisioningLiveDataState.APP_KEY_STATUS_RECEIVED,
                    "正在绑定应用密钥…", 85);
        } else if (meshMessage instanceof ConfigModelAppStatus) {
            final ProvisionedMeshNode bound = mMeshManagerApi.getProvisionedNode(AddressUtils.getUnicastAddressBytes(src));
            final Element element = bound == null ? null : bound.getElements().get(
                    AddressUtils.getUnicastAddressInt(((ConfigModelAppStatus) meshMessage).getElementAddress()));
            if (element != null) {
                if (mSelectedElement == null) {
                    mSelectedElement = new ExtendedElement(element);
                } else {
                    mSelectedElement.setElement(element);
                }
                mProvisioningStatus.onMeshNodeStateUpdated(ProvisioningStatusLiveData.ProvisioningLiveDataState.APP_BIND_STATUS_RECEIVED,
                        "正在绑定应用密钥…", 90);
            }
        }
    }

    /**
     * After PROVISIONING_CAPABILITIES the node tells what the device can do.
     */
    @Override
    public void onProvisioningStateChanged(final UnprovisionedMeshNode node, final ProvisioningHandler.ProvisioningState state,
                                           final byte[] data) {
        mUnprovisionedMeshNode.setValue(node);
        mProvisioningStatus.onMeshNodeStateUpdated(ProvisioningStatusLiveData.ProvisioningLiveDataState.valueOf(state.name()),
                PROVISIONING_TEXTS[state.ordinal()], state.ordinal() * 6);
    }

    @Override
    public void onProvisioningFailed(final UnprovisionedMeshNode node, final ProvisioningHandler.ProvisioningState state,
                                     final byte[] data) {
        Log.e(TAG, "Provisioning " + node.getNodeName() + " failed with error " + (data == null || data.length == 0 ? -1 : data[0]));
        mProvisioningStatus.onMeshNodeStateUpdated(ProvisioningStatusLiveData.ProvisioningLiveDataState.PROVISIONING_FAILED,
                PROVISIONING_TEXTS[state.ordinal()], 0);
    }

    /**
     * The node is in the network now. The provisioning link is dropped and the node is joined
     * through a proxy of the network, found as in auto mode.
     */
    @Override
    public void onProvisioningCompleted(final ProvisionedMeshNode node, final ProvisioningHandler.ProvisioningState state,
                                        final byte[] data) {
        mIsProvisioningComplete = true;
        mConfiguringNode = node;
        mProvisionedMeshNode.setValue(node);
        mProvisioningStatus.onMeshNodeStateUpdated(ProvisioningStatusLiveData.ProvisioningLiveDataState.PROVISIONING_COMPLETE,
                PROVISIONING_TEXTS[state.ordinal()], state.ordinal() * 6);
        mAutoMode = true;
        disconnect();
        scanForProxy();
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
