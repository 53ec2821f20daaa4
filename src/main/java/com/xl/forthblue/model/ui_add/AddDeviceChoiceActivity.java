/*
 * Confirmation screen for a scanned device. It reads the device from the intent, shows a loading
 * dialog, connects through MeshProvisionerViewModel and asks the user whether this is their
 * device. Three observers drive it: a lost connection closes the screen, and a ready device whose
 * provisioning is incomplete gets identifyNode called on it. The loading dialog is dismissed once
 * an unprovisioned node with provisioning capabilities arrives. Confirming forwards the same
 * device to AddDeviceProvisionActivity and finishes; denying returns to the scan list in
 * AddDeviceActivity.
 */
package com.xl.forthblue.model.ui_add;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.xl.baselib.util.ActivityUtils;
import com.xl.baselib.widget.sui_comtitlebar.ComTitleBar;
import com.xl.forthblue.R;
import com.xl.forthblue.appconfig.arch.viewmodel.MeshProvisionerViewModel;
import com.xl.forthblue.appconfig.di.Injectable;
import com.xl.forthblue.appconfig.uibase.BaseActivity;
import com.xl.forthblue.model.bean.ExtendedBluetoothDevice;

import javax.inject.Inject;

import no.nordicsemi.android.meshprovisioner.provisionerstates.UnprovisionedMeshNode;

public class AddDeviceChoiceActivity extends BaseActivity implements Injectable {
    private static final String TAG = AddDeviceChoiceActivity.class.getSimpleName();
    public MeshProvisionerViewModel mMeshProvisionerViewModel;
    @Inject
    public ViewModelProvider.Factory mViewModelFactory;
    @BindView(R.id.id_bt_confirm)
    public Button idBtConfirm;
    private ComTitleBar idTitleBar;
    private ExtendedBluetoothDevice mDevice;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_choice);
        setStatusColor(R.color.transparent);
        setBaseWrapBackground(R.color.app_main_bg_color);

        this.mMeshProvisionerViewModel = ViewModelProviders.of(this, mViewModelFactory).get(MeshProvisionerViewModel.class);

        // The intent must carry the device under AddDeviceActivity.INTENT_EXTRA_DEVICE, because
        // the next line dereferences it without a check.
        mDevice = this.getIntent().getParcelableExtra(AddDeviceActivity.INTENT_EXTRA_DEVICE);
        final String deviceName = mDevice.getName();

        showComTitleBar();
        idTitleBar = getComTitleBar();
        idTitleBar.setTitleLeftResource(R.drawable.ic_back);//leftres
        // The title is the localized prefix followed directly by the device name, with no
        // separator added.
        idTitleBar.setTitleCenter(getString(R.string.ac_add_device_comfirm_device) + deviceName);//center
        idTitleBar.setTitleAllTextColor(R.color.app_main_toolbar_text_color);
        idTitleBar.setOnTitleItemListener(view -> {
            if (view.getId() == R.id.id_tv_base_titleleft) {
                finish();
            }
        });
        setRadiusBoundBackgroundOnlyNormal(idBtConfirm, 1, 5, R.color.app_main_login_bt_press_color, R.color.app_main_login_bt_press_color);

        // Only the unprovisioned-node observer below dismisses this dialog.
        showLoadingDialog();
        mMeshProvisionerViewModel.connect(this, mDevice, false);


        //connect
        mMeshProvisionerViewModel.isConnected().observe(this, isConnected -> {
            // Any false value closes this screen.
            if (!isConnected) finish();
        });

        mMeshProvisionerViewModel.isDeviceReady().observe(this, deviceReady -> {
            // The emitted value is ignored; readiness is read again from the BleMeshManager when
            // the callback runs.
            if (mMeshProvisionerViewModel.getBleMeshManager().isDeviceReady()) {
                final boolean isComplete = mMeshProvisionerViewModel.isProvisioningComplete();
                // identifyNode runs only while provisioning is incomplete, so a ready signal after
                // completion does nothing.
                if (!isComplete) {
                    mMeshProvisionerViewModel.getNrfMeshRepository().identifyNode(mDevice);
                }
            }
        });

        //device has been created
        mMeshProvisionerViewModel.getUnProvisionedMeshNode().observe(this, (UnprovisionedMeshNode meshNode) -> {
            // Both the node and its capabilities must be non-null; an emission without
            // capabilities leaves the dialog showing.
            if (meshNode != null && meshNode.getProvisioningCapabilities() != null) {
                //加载中去掉
                dismissLoadingDialog();
            }
        });

    }

    @Override
    protected void onActivityBack() {
        super.onActivityBack();
        finish();
    }

    //点击是我的设备
    @OnClick(R.id.id_bt_confirm)
    public void onViewClickedByAdd() {
        final Intent intent = new Intent(this, AddDeviceProvisionActivity.class);
        // Forwards the same parcelable under the same key, so the provisioning screen reads it as
        // this one did.
        intent.putExtra(AddDeviceActivity.INTENT_EXTRA_DEVICE, mDevice);
        startActivity(intent);
        finish();
    }

    //点击不是我的设备
    @OnClick(R.id.id_suitv_no_this)
    public void onViewClickedByNoThis() {
        // Returns to the scan list so a different device can be picked.
        ActivityUtils.gotoActivity(this, AddDeviceActivity.class, 1, true);
    }
}
