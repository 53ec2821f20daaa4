/*
 * Lets the user name a newly provisioned node and put it in a group. The node's address comes from
 * the provisioning screen, the name field is prefilled from the matching network node, and the
 * spinner lists the shared view model's groups in the same order as mGroups. Each button checks
 * the name and the spinner selection, then renames the node, sets its group address, adds it to
 * the group, updates the network and calls idleMode on the repository. One button then closes the
 * screen, and the other goes back to AddDeviceActivity.
 */
package com.xl.forthblue.model.ui_add;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.xl.baselib.util.ActivityUtils;
import com.xl.baselib.util.SUIUtils;
import com.xl.baselib.widget.sui_comtitlebar.ComTitleBar;
import com.xl.forthblue.R;
import com.xl.forthblue.appconfig.arch.viewmodel.MeshProvisionerViewModel;
import com.xl.forthblue.appconfig.arch.viewmodel.NodeConfigurationViewModel;
import com.xl.forthblue.appconfig.arch.viewmodel.SharedViewModel;
import com.xl.forthblue.appconfig.di.Injectable;
import com.xl.forthblue.appconfig.uibase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.utils.AddressUtils;

public class AddDeviceSuccessActivity extends BaseActivity
        implements Injectable {

    private static final String TAG = AddDeviceSuccessActivity.class.getSimpleName();
    /**
     * Unicast address bytes from the intent. Nodes are matched by comparing
     * AddressUtils.getUnicastAddressInt of these bytes with each node's address.
     */
    private byte[] nodeAddress;

    @Inject
    public ViewModelProvider.Factory mViewModelFactory;
    public MeshProvisionerViewModel mMeshProvisionerViewModel;
    public NodeConfigurationViewModel mNodeConfigurationViewModel;
    public SharedViewModel mSharedViewModel;

    @BindView(R.id.id_et_node_name)
    public EditText idEtNodeName;
    @BindView(R.id.id_bt_turn_to_main)
    public Button idBtTurnToMain;
    @BindView(R.id.id_bt_turn_to_add)
    public Button idBtTurnToAdd;
    @BindView(R.id.id_sp_groups)
    public Spinner idSpGroups;
    private ArrayAdapter<String> adapterGroups;
    /**
     * Holds names at the same index as the Group objects in mGroups, so a spinner position maps
     * straight to a group.
     */
    private List<String> mGroupNameList = new ArrayList<>();
    private List<Group> mGroups = new ArrayList<>();
    /**
     * Group picked by the last button press, taken from mGroups at the spinner position.
     */
    private Group mGroup;

    private ComTitleBar idTitleBar;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_success);
        setStatusColor(R.color.transparent);
        setBaseWrapBackground(R.color.app_main_bg_color);
        mMeshProvisionerViewModel = ViewModelProviders.of(this, mViewModelFactory).
                get(MeshProvisionerViewModel.class);

        mNodeConfigurationViewModel = ViewModelProviders.of(this, mViewModelFactory).
                get(NodeConfigurationViewModel.class);
        mSharedViewModel = ViewModelProviders.of(this, mViewModelFactory).
                get(SharedViewModel.class);

        /**
         * 设置标题栏
         */
        nodeAddress = getIntent().getByteArrayExtra(AddDeviceActivity.INTENT_NODE_ADDRESS);
        showComTitleBar();
        idTitleBar = getComTitleBar();
        idTitleBar.setTitleCenter(getString(R.string.ac_add_device_config_success));
        idTitleBar.setTitleAllTextColor(R.color.app_main_toolbar_text_color);
        idTitleBar.setOnTitleItemListener(v -> {
            if (v.getId() ==R.id.id_tv_base_titleleft){
                finish();
            }
        });

        setRadiusBoundBackgroundOnlyNormal(idBtTurnToMain, 1, 5,
                R.color.app_main_login_bt_press_color, R.color.app_main_login_bt_press_color);
        setRadiusBoundBackgroundOnlyNormal(idBtTurnToAdd, 1, 5,
                R.color.app_main_login_bt_press_color, R.color.app_main_login_bt_press_color);

        // The dropdown is 200 dp wide and opens 50 dp below the spinner. dp2px converts these to
        // pixels for the screen density.
        idSpGroups.setDropDownWidth(SUIUtils.dp2px(this, 200.0F));
        idSpGroups.setDropDownHorizontalOffset(0);
        idSpGroups.setDropDownVerticalOffset(SUIUtils.dp2px(this, 50.0F));
        adapterGroups = new ArrayAdapter<>(this, R.layout.adapter_item_groups);
        idSpGroups.setAdapter(adapterGroups);
        List<ProvisionedMeshNode> provisionedMeshNodes =
                mMeshProvisionerViewModel.getMeshManagerApi().getMeshNetwork().nodes;
        // The first node whose integer address matches supplies the prefilled name. If none
        // matches, the field keeps its layout text.
        for (ProvisionedMeshNode node : provisionedMeshNodes) {
            if (AddressUtils.getUnicastAddressInt(nodeAddress) ==
                    AddressUtils.getUnicastAddressInt(node.unicastAddress)) {
                idEtNodeName.setText(node.getOtherName());
                break;
            }
        }
        // Each emission replaces mGroups, the name list and the adapter contents together, keeping
        // positions aligned. An empty list leaves the spinner with no selection.
        mSharedViewModel.getGroups().observe(AddDeviceSuccessActivity.this, groups -> {
            mGroups.clear();
            mGroups.addAll(groups);
            mGroupNameList.clear();
            for (int i = 0; i < groups.size(); i++) {
                mGroupNameList.add(groups.get(i).getName());
            }
            adapterGroups.clear();
            adapterGroups.addAll(mGroupNameList);
        });

    }

    /**
     * Back simply closes this screen, with no node changes saved.
     */
    @Override
    protected void onActivityBack() {
        super.onActivityBack();
        finish();
    }

    /**
     * The name is trimmed, so input made only of spaces counts as empty and brings up the toast.
     */
    @OnClick(R.id.id_bt_turn_to_main)
    public void onViewClickedByTurnToMain() {
        String nodeName = idEtNodeName.getText().toString().trim();
        if (TextUtils.isEmpty(nodeName)) {
            Toast.makeText(this, "请输入设备名称", Toast.LENGTH_SHORT).show();
        } else {
            int layoutPosition = idSpGroups.getSelectedItemPosition();
            if (layoutPosition != Spinner.INVALID_POSITION) {
                ProvisionedMeshNode node = null;
                // The spinner position is valid for mGroups because both come from the same group
                // emission.
                mGroup = mGroups.get(layoutPosition);
                List<ProvisionedMeshNode> provisionedMeshNodes =
                        mSharedViewModel.getMeshManagerApi().getMeshNetwork().nodes;
                for (ProvisionedMeshNode node1 : provisionedMeshNodes) {
                    if (AddressUtils.getUnicastAddressInt(nodeAddress) ==
                            AddressUtils.getUnicastAddressInt(node1.unicastAddress)) {
                        node = node1;
                        break;
                    }
                }
                // When no node matches, nothing is renamed or grouped, but idleMode is still
                // called and the screen still closes.
                if (node != null) {
                    node.setOtherName(nodeName);
                    node.setGroupAddress(mGroup.groupAddress);
                    mGroup.nodes.add(node);
                    mSharedViewModel.getMeshManagerApi().getMeshNetwork().updateNode(node);
                }
                mSharedViewModel.getRFMeshRepository().idleMode();
                finish();
            } else {
                Toast.makeText(this, "请输入选择一个房间", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs the same save steps as onViewClickedByTurnToMain. The difference is that with no group
     * selected the click does nothing, and after saving it opens AddDeviceActivity instead of only
     * finishing.
     */
    @OnClick(R.id.id_bt_turn_to_add)
    public void onViewClickedByTurnToAdd() {
        String nodeName = idEtNodeName.getText().toString().trim();
        if (TextUtils.isEmpty(nodeName)) {
            Toast.makeText(this, "请输入设备名称", Toast.LENGTH_SHORT).show();
        } else {
            int layoutPosition = idSpGroups.getSelectedItemPosition();
            if (layoutPosition != Spinner.INVALID_POSITION) {
                ProvisionedMeshNode node = null;
                mGroup = mGroups.get(layoutPosition);
                List<ProvisionedMeshNode> provisionedMeshNodes =
                        mSharedViewModel.getMeshManagerApi().getMeshNetwork().nodes;
                for (ProvisionedMeshNode node1 : provisionedMeshNodes) {
                    if (AddressUtils.getUnicastAddressInt(nodeAddress) ==
                            AddressUtils.getUnicastAddressInt(node1.unicastAddress)) {
                        node = node1;
                        break;
                    }
                }
                if (node != null) {
                    node.setOtherName(nodeName);
                    node.setGroupAddress(mGroup.groupAddress);
                    mGroup.nodes.add(node);
                    mSharedViewModel.getMeshManagerApi().getMeshNetwork().updateNode(node);
                }
                mSharedViewModel.getRFMeshRepository().idleMode();
                ActivityUtils.gotoActivity(this, AddDeviceActivity.class, 1, true);
            }
        }
    }
}
