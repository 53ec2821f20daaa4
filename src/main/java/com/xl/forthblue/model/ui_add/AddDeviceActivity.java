/*
 * Screen that puts the mesh repository into scan mode, lists the devices the scanner reports and
 * lets the user pick one to add. onActivityCreate gets the SharedViewModel through the injected
 * factory and sets up the title bar and list. It then switches to scan mode and observes the
 * scanner state, replacing the list contents whenever a non-null device list arrives. Tapping a
 * row sends the chosen ExtendedBluetoothDevice to AddDeviceChoiceActivity and finishes this
 * screen. The open-Bluetooth link goes to AddDeviceTeachActivity instead.
 */
package com.xl.forthblue.model.ui_add;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xl.baselib.util.ActivityUtils;
import com.xl.baselib.util.SUIUtils;
import com.xl.baselib.widget.sui_comtitlebar.ComTitleBar;
import com.xl.baselib.widget.sui_recycleview.RecycleViewDivider;
import com.xl.forthblue.R;
import com.xl.forthblue.appconfig.arch.viewmodel.SharedViewModel;
import com.xl.forthblue.appconfig.di.Injectable;
import com.xl.forthblue.appconfig.uibase.BaseActivity;
import com.xl.forthblue.model.bean.ExtendedBluetoothDevice;
import com.xl.forthblue.model.ui_adapter.ScanDeviceAdapter;

import java.util.List;

import javax.inject.Inject;

public class AddDeviceActivity extends BaseActivity implements Injectable, BaseQuickAdapter.OnItemClickListener {
    public static final String INTENT_NODE_ADDRESS = "INTENT_NODE_ADDRESS";
    /**
     * Key for the chosen device. AddDeviceChoiceActivity reads it back with getParcelableExtra and
     * passes the device on under the same key.
     */
    public static final String INTENT_EXTRA_DEVICE = "INTENT_EXTRA_DEVICE";
    private static final String TAG = AddDeviceActivity.class.getSimpleName();
    public SharedViewModel mSharedViewModel;
    /**
     * Written by AddDeviceActivity_MembersInjector and must be set before onActivityCreate builds
     * the view model. It is public so that injector can assign it.
     */
    @Inject
    public ViewModelProvider.Factory mViewModelFactory;
    /**
     * Assigned by AddDeviceActivity_ViewBinding from id_rcv_scan and cleared to null by its
     * unbind.
     */
    @BindView(R.id.id_rcv_scan)
    public RecyclerView idRcvScanDevice;
    private ComTitleBar idTitleBar;
    private ScanDeviceAdapter adapterDevice;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        setStatusColor(R.color.transparent);
        setBaseWrapBackground(R.color.app_main_bg_color);

        // ViewModelProviders scopes the model to this activity, so the same instance is returned
        // across configuration changes.
        this.mSharedViewModel = ViewModelProviders.of(this, mViewModelFactory).get(SharedViewModel.class);

        showComTitleBar();
        idTitleBar = getComTitleBar();
        idTitleBar.setTitleLeftResource(R.drawable.ic_back);//leftres
        idTitleBar.setTitleCenter(getString(R.string.ac_add_device_choice_devices));//center
        idTitleBar.setTitleAllTextColor(R.color.app_main_toolbar_text_color);
        // Only the left title item is handled; taps on other title items do nothing.
        idTitleBar.setOnTitleItemListener(view -> {
            if (view.getId() == R.id.id_tv_base_titleleft) {
                finish();
            }
        });

        idRcvScanDevice.setLayoutManager(new LinearLayoutManager(this));
        idRcvScanDevice.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, SUIUtils.dp2px(this, 2.0F),
                getResources().getColor(R.color.app_main_divide_line_color)));

        // The adapter is attached before observing, so the first scanner emission already has a
        // list to fill.
        adapterDevice = new ScanDeviceAdapter(R.layout.adapter_item_scan_device);
        idRcvScanDevice.setAdapter(adapterDevice);
        adapterDevice.setOnItemClickListener(this);

        mSharedViewModel.getRFMeshRepository().scanMode();

        //observe devices
        mSharedViewModel.getRFMeshRepository().getScannerRepository().getScannerState().observe(this, scannerLiveData -> {
            final List<ExtendedBluetoothDevice> devices = scannerLiveData.getDevices();
            // A null list is skipped and the previous rows remain. Otherwise replaceData swaps in
            // the whole list, so rows mirror the latest scan state rather than accumulating.
            if (devices != null) {
                adapterDevice.replaceData(devices);
            }
        });
    }


    @Override
    protected void onActivityBack() {
        super.onActivityBack();
        finish();
    }

    //点击没有打开蓝牙链接
    @OnClick(R.id.id_tv_open_ble)
    public void onViewClickedByOpenBle() {
        ActivityUtils.gotoActivity(this, AddDeviceTeachActivity.class, 1, true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final ExtendedBluetoothDevice device = adapterDevice.getItem(position);
        final Intent intent = new Intent(this, AddDeviceChoiceActivity.class);
        intent.putExtra(INTENT_EXTRA_DEVICE, device);
        startActivity(intent);
        // Finishing here means backing out of the choice screen does not return to this list.
        finish();
    }
}
