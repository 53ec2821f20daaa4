/*
 * Lets the user move mesh nodes into or out of one group chosen by the caller. On creation it
 * finds the group whose address matches the byte array passed in the intent, and ends the screen
 * if none matches. It then sets up the title bar and a list. An observer on the shared view
 * model's provisioned nodes rebuilds the list into two sections, each led by a header: nodes
 * already in this group and nodes in no group. Tapping a node row flips its group address and
 * membership, then passes the node to the mesh network's updateNode.
 */
package com.xl.forthblue.model.ui_main.ac;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xl.baselib.util.SUIUtils;
import com.xl.baselib.widget.sui_comtitlebar.ComTitleBar;
import com.xl.baselib.widget.sui_recycleview.RecycleViewDivider;
import com.xl.forthblue.R;
import com.xl.forthblue.appconfig.arch.viewmodel.SharedViewModel;
import com.xl.forthblue.appconfig.di.Injectable;
import com.xl.forthblue.appconfig.uibase.BaseActivity;
import com.xl.forthblue.model.ui_adapter.MultipleGroupAddNodeAdapter;
import com.xl.forthblue.model.ui_adapter.multiplebean.MultipleGroupAddBean;
import com.xl.forthblue.model.ui_main.fm.MainFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.utils.AddressUtils;

public class AddNodeToGroupActivity extends BaseActivity implements Injectable, BaseQuickAdapter.OnItemClickListener {

    private static final String TAG = AddNodeToGroupActivity.class.getSimpleName();

    private ComTitleBar idTitleBar;

    @BindView(R.id.id_rcv_ac_group_manager)
    public RecyclerView idRcvNode;//节点

    private MultipleGroupAddNodeAdapter adapterNode;

    /**
     * Reused across every emission of the node observer. It is cleared and refilled each time
     * rather than replaced.
     */
    private List<MultipleGroupAddBean> mBeans = new ArrayList<>();

    /**
     * The group being edited, resolved from the intent in onActivityCreate. It stays null, and the
     * screen finishes, when no group matches.
     */
    private Group mGroup;

    @Inject
    public ViewModelProvider.Factory mViewModelFactory;
    public SharedViewModel mSharedViewModel;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_add_node_to_group);
        setStatusColor(R.color.transparent);
        setBaseWrapBackground(R.color.app_main_bg_color);
        // The factory comes from field injection, so injection has to have happened before this
        // line reads mViewModelFactory.
        mSharedViewModel = ViewModelProviders.of(this, mViewModelFactory).get(SharedViewModel.class);

        // The address arrives as bytes. Both sides are converted with
        // AddressUtils.getGroupAddressInt so that groups are matched by numeric value, not by
        // array identity.
        byte[] groupAddress = getIntent().getByteArrayExtra(MainFragment.GROUP_ADDRESS);
        List<Group> myGroups = mSharedViewModel.getMeshManagerApi().getMeshNetwork().groups;
        // The loop does not stop at the first match. If two groups shared an address, the last one
        // in the list would become mGroup.
        for (int i = 0; i < myGroups.size(); i++) {
            Group group = myGroups.get(i);
            if (AddressUtils.getGroupAddressInt(groupAddress) == AddressUtils.getGroupAddressInt(group.getGroupAddress())) {
                mGroup = group;
            }
        }

        // Returning before any UI setup means no observer or click listener is ever attached
        // without a group to work on.
        if (mGroup == null) {
            finish();
            return;
        }

        showComTitleBar();
        idTitleBar = getComTitleBar();
        idTitleBar.setTitleLeftResource(R.drawable.ic_back);
        idTitleBar.setTitleCenter(getString(R.string.ac_add_node_to_group_add_device_to_group));
        idTitleBar.setTitleAllTextColor(R.color.app_main_toolbar_text_color);
        idTitleBar.setOnTitleItemListener(v -> {
            switch (v.getId()) {
                case R.id.id_tv_base_titleleft:
                    finish();
                    break;
            }
        });

        idRcvNode.setLayoutManager(new LinearLayoutManager(this));
        // Each row is separated by a 2dp line in the login divider colour, converted from dp to
        // pixels for the current screen density.
        idRcvNode.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                SUIUtils.dp2px(this, 2.0F), getResources().getColor(R.color.app_main_login_v_line)));
        // Starts with no data. The rows appear only once the provisioned-nodes observer delivers a
        // list.
        adapterNode = new MultipleGroupAddNodeAdapter(null);
        idRcvNode.setAdapter(adapterNode);
        adapterNode.setOnItemClickListener(this);

        //observe the changes in the nodes and refresh the UI
        mSharedViewModel.getProvisionedNodes().observe(this, meshNodes -> {
            if (meshNodes != null) {
                mBeans.clear();
                List<MultipleGroupAddBean> inGroupNodes = new ArrayList<>();
                List<MultipleGroupAddBean> noGroupNodes = new ArrayList<>();
                // Splits nodes by group address. A node whose address equals this group's becomes
                // a TYPE_NODE_YES row, and one at 0xFFFF, the value onItemClick writes on removal,
                // becomes a TYPE_NODE_NO row. A node in some other group matches neither branch
                // and is left out of the screen entirely.
                for (int i = 0; i < meshNodes.size(); i++) {
                    ProvisionedMeshNode provisionedMeshNode = meshNodes.get(i);
                    if (AddressUtils.getGroupAddressInt(provisionedMeshNode.groupAddress) == AddressUtils.getGroupAddressInt(mGroup.groupAddress)) {
                        inGroupNodes.add(new MultipleGroupAddBean(MultipleGroupAddNodeAdapter.TYPE_NODE_YES, null, provisionedMeshNode));
                    } else if (AddressUtils.getGroupAddressInt(provisionedMeshNode.groupAddress) == 0xFFFF) {
                        noGroupNodes.add(new MultipleGroupAddBean(MultipleGroupAddNodeAdapter.TYPE_NODE_NO, null, provisionedMeshNode));
                    }
                }
                // Both header rows are added even when their section is empty. The final order is:
                // header, selected nodes, header, candidate nodes. For example, 2 grouped nodes
                // and 3 free nodes give 7 rows.
                mBeans.add(new MultipleGroupAddBean(MultipleGroupAddNodeAdapter.TYPE_TOP, "已选设备", null));
                mBeans.addAll(inGroupNodes);
                mBeans.add(new MultipleGroupAddBean(MultipleGroupAddNodeAdapter.TYPE_TOP, "待选设备", null));
                mBeans.addAll(noGroupNodes);
                adapterNode.replaceData(mBeans);
            }
        });
    }

    @Override
    protected void onActivityBack() {
        // The base back handling runs first, then the activity finishes.
        super.onActivityBack();
        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<MultipleGroupAddBean> list = adapter.getData();
        MultipleGroupAddBean bean = list.get(position);
        // Header rows carry no node, so clicks on them are ignored.
        if (bean.getType() == MultipleGroupAddNodeAdapter.TYPE_TOP) {
            return;
        }
        ProvisionedMeshNode node = bean.getMeshNode();
        if (node != null) {
            if (bean.getType() == MultipleGroupAddNodeAdapter.TYPE_NODE_YES) {
                //remove
                node.groupAddress = new byte[]{(byte) 0xFF, (byte) 0xFF};
                mGroup.nodes.remove(node);
            } else if (bean.getType() == MultipleGroupAddNodeAdapter.TYPE_NODE_NO) {
                //add
                node.groupAddress = mGroup.groupAddress;
                mGroup.nodes.add(node);
            }
            // The adapter is not touched here. The rows change only when getProvisionedNodes emits
            // a new list after this update.
            mSharedViewModel.getMeshManagerApi().getMeshNetwork().updateNode(node);
        }
    }
}
