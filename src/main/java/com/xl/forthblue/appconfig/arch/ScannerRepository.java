/*
 * Runs filtered BLE scans for mesh devices and publishes the results, plus Bluetooth and location
 * state, through one ScannerLiveData. startScan records the service UUID to filter on; when
 * looking for proxies it also derives a network id from the first network key. It then starts a
 * low-latency scan. The scan callback keeps only devices whose name starts with SW0 and, for
 * proxies, only those whose advertised network or node identity matches the loaded mesh network.
 * mFilterUuid and mNetworkId are shared between startScan and that callback. Two broadcast
 * receivers keep the live data in step with Bluetooth and location changes once
 * registerBroadcastReceivers has been called.
 */
package com.xl.forthblue.appconfig.arch;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.xl.forthblue.appconfig.arch.livedata.ScannerLiveData;
import com.xl.forthblue.appconfig.ble.BleMeshManager;
import com.xl.forthblue.appconfig.uiutil.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import no.nordicsemi.android.meshprovisioner.MeshManagerApi;
import no.nordicsemi.android.meshprovisioner.bean.local.NetworkKey;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.self.ShengLog;
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class ScannerRepository {


    private static final String TAG = ScannerRepository.class.getSimpleName();
    private final ScannerLiveData mScannerLiveData;
    private final Context mContext;
    private final MeshManagerApi mMeshManagerApi;
    private UUID mFilterUuid;
    private String mNetworkId;

    @Inject
    public ScannerRepository(@NonNull final Context context,
                              @NonNull final MeshManagerApi meshManagerApi) {
        this.mContext = context;
        this.mMeshManagerApi = meshManagerApi;
        // Bluetooth and location state are read once here. Later changes reach the live data only
        // through the receivers, which act only after registerBroadcastReceivers.
        mScannerLiveData = new ScannerLiveData(Utils.isBleEnabled(), Utils.isLocationEnabled(context));
    }

    /**
     * Listens for Bluetooth state changes; stops scanning when Bluetooth is turned off
     * and updates the scanner state accordingly.
     */
    private final BroadcastReceiver mBluetoothStateBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // When the extras are absent, both the current and the previous state default to
            // STATE_OFF.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            final int previousState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF);
            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    mScannerLiveData.bluetoothEnabled();
                    break;
                // TURNING_ON is ignored: the live data is marked enabled only when STATE_ON
                // arrives.
                case BluetoothAdapter.STATE_TURNING_ON:
                    break;
                case BluetoothAdapter.STATE_OFF:
                case BluetoothAdapter.STATE_TURNING_OFF:
                    // Only a move from ON or TURNING_ON into TURNING_OFF or OFF stops the scan.
                    // For example, ON then TURNING_OFF then OFF triggers stopScan once, on the
                    // TURNING_OFF broadcast, because the OFF broadcast carries TURNING_OFF as its
                    // previous state.
                    if (previousState != BluetoothAdapter.STATE_TURNING_OFF && previousState != BluetoothAdapter.STATE_OFF) {
                        stopScan();
                        mScannerLiveData.bluetoothDisabled();
                    }
                    break;
            }

        }
    };

    /**
     * Returns the live data object
     *
     * @return {@link ScannerLiveData} live data object
     */
    public ScannerLiveData getScannerState() {
        return mScannerLiveData;
    }

    /**
     * Starts a BLE scan filtered by the given service UUID, unless a scan is already running
     * or a stop has been requested.
     */
    public void startScan(final UUID filterUuid) {
        // The UUID is stored before the early-return check. A call that returns early therefore
        // still changes which branch the running scan's callback applies.
        mFilterUuid = filterUuid;

        // && binds tighter than ||, so this returns when a scan is both requested and running, or
        // whenever a stop request is pending. While isStopScanRequested is true, no new scan
        // starts.
        if (mScannerLiveData.isScanRequested() && mScannerLiveData.isScanning() || mScannerLiveData.isStopScanRequested()) {
            return;
        }

        if (mFilterUuid.equals(BleMeshManager.MESH_PROXY_UUID)) {
            ShengLog.d("scan_tag","当前扫描的UUID = MESH_PROXY_UUID(代理节点UUID)");
            // The network id is recomputed from the first network key on each proxy scan. With no
            // network, or no keys, mNetworkId keeps its previous value, which is null on first
            // use, and that value is what the callback passes to networkIdMatches.
            if (mMeshManagerApi.getMeshNetwork() != null) {
                final List<NetworkKey> networkKeys = mMeshManagerApi.getMeshNetwork().getNetKeys();
                if (!networkKeys.isEmpty()) {
                    mNetworkId = mMeshManagerApi.generateNetworkId(networkKeys.get(0).getKey());
                }
            }
        }else {
            ShengLog.d("scan_tag","当前扫描的UUID = MESH_PROVIDSION_UUID(配对节点UUID)");
        }

        mScannerLiveData.scanningStarted();

        final ScanSettings settings;

        // Report delay 0 delivers each result through onScanResult rather than in batches, and
        // onBatchScanResults does nothing. Hardware filtering is off, so the compat scanner
        // applies the filter in software.
        settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(0L)
                .setUseHardwareFilteringIfSupported(false).build();

        final List<ScanFilter> filters = new ArrayList<>();
        // The only filter is the service UUID. The name prefix and the identity checks happen in
        // the callback.
        filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(filterUuid)).build());
        final BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        scanner.startScan(filters, settings, mScanCallbacks);
    }

    /**
     * Stop scanning for bluetooth devices.
     */
    public void stopScan() {
        // The stop request is marked before the scanner is stopped, so callbacks still arriving
        // skip the provisioning-branch update. scanningStopped is marked only afterwards.
        mScannerLiveData.stopScanning();
        final BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        scanner.stopScan(mScanCallbacks);
        mScannerLiveData.scanningStopped();
    }

    /**
     * Callbacks to be notified when a scan result is found for the device that is being searched for
     */
    private final ScanCallback mScanCallbacks = new ScanCallback() {
        @Override
        public void onScanResult(final int callbackType, final ScanResult result) {
            try {
                final String name = result.getDevice().getName();
                // A device must have a non-empty name starting with "SW0". Unnamed devices are
                // dropped even if they advertise the wanted service.
                if (!TextUtils.isEmpty(name) && name.startsWith("SW0") && mFilterUuid!= null) {
                    if (mFilterUuid.equals(BleMeshManager.MESH_PROVISIONING_UUID)) {
                        // When a result arrives while location is reported as required but
                        // disabled, this is recorded through Utils.markLocationNotRequired.
                        if (Utils.isLocationRequired(mContext) && !Utils.isLocationEnabled(mContext)) {
                            Utils.markLocationNotRequired(mContext);
                        }
                        //Do not update live data if the scan has been stopped already
                        if (!mScannerLiveData.isStopScanRequested()) {
                            updateScannerLiveData(result);
                        }
                    } else if (mFilterUuid.equals(BleMeshManager.MESH_PROXY_UUID)) {
                        // A proxy is accepted in two cases: it advertises a network identity that
                        // matches mNetworkId, or it advertises a node identity that matches a
                        // provisioned node.
                        final byte[] serviceData = Utils.getServiceData(result, BleMeshManager.MESH_PROXY_UUID);
                        if(mMeshManagerApi!=null){
                            if (mMeshManagerApi.isAdvertisingWithNetworkIdentity(serviceData)) {
                                if (mMeshManagerApi.networkIdMatches(mNetworkId, serviceData)) {
                                    updateScannerLiveData(result);
                                }
                            } else if (mMeshManagerApi.isAdvertisedWithNodeIdentity(serviceData) && checkIfNodeIdentityMatches(serviceData)) {
                                updateScannerLiveData(result);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Any exception is logged at verbose level and dropped. The scan keeps running,
                // and that one result is skipped.
                Log.v(TAG, ex.getMessage());
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {

        }

        @Override
        public void onScanFailed(final int errorCode) {
            try {
                // A failure only marks the live data as stopped. The error code is written only to
                // the log, and only if marking throws.
                mScannerLiveData.scanningStopped();
            } catch (Exception ex) {
                Log.v(TAG, ex.getMessage() + " : Error code: " + errorCode);
            }
        }
    };

    private void updateScannerLiveData(final ScanResult result) {
        // Results without a scan record are ignored. If mesh beacon data can be extracted, the
        // decoded beacon is published with the result; otherwise the result is published alone.
        if (result.getScanRecord() != null) {
            final byte[] scanRecord = result.getScanRecord().getBytes();
            final byte[] serviceData = mMeshManagerApi.getMeshBeaconData(scanRecord);

            if (serviceData != null) {
                mScannerLiveData.deviceDiscovered(result, mMeshManagerApi.getMeshBeacon(serviceData));
            } else {
                mScannerLiveData.deviceDiscovered(result);
            }
        }
    }

    private final BroadcastReceiver mLocationProviderChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Location state is recomputed through Utils on each mode change rather than read from
            // the intent.
            final boolean enabled = Utils.isLocationEnabled(context);
            mScannerLiveData.setLocationEnabled(enabled);
        }
    };


    /**
     * Register for required broadcast receivers.
     */
    void registerBroadcastReceivers() {
        mContext.registerReceiver(mBluetoothStateBroadcastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // The location receiver is registered only on Marshmallow or later. The unregister method
        // applies the same check so that the two calls stay paired; Android throws if a receiver
        // is unregistered without having been registered.
        if (Utils.isMarshmallowOrAbove()) {
            mContext.registerReceiver(mLocationProviderChangedReceiver, new IntentFilter(LocationManager.MODE_CHANGED_ACTION));
        }
    }

    /**
     * Unregister for all the registered broadcast receivers.
     */
    void unregisterBroadcastReceivers() {
        mContext.unregisterReceiver(mBluetoothStateBroadcastReceiver);
        if (Utils.isMarshmallowOrAbove()) {
            mContext.unregisterReceiver(mLocationProviderChangedReceiver);
        }
    }

    /**
     * Checks if the scanned packet matched to any nodes in the loaded mesh network.
     *
     * @param serviceData service data (advertising packet)
     * @return boolean flag specifying if the packet is from any node in the mesh network
     */
    private boolean checkIfNodeIdentityMatches(final byte[] serviceData) {
        // Linear search that returns true on the first provisioned node whose identity matches the
        // service data. An empty node list yields false.
        final List<ProvisionedMeshNode> nodes = mMeshManagerApi.getMeshNetwork().getProvisionedNodes();
        for (ProvisionedMeshNode node : nodes) {
            if (mMeshManagerApi.nodeIdentityMatches(node, serviceData))
                return true;
        }
        return false;
    }
}
