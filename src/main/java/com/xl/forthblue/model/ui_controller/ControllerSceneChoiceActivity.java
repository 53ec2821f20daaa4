/*
 * Lets the user choose a scene, or no scene, for one mesh node's on and off elements, and writes
 * the matching publication addresses to them. The node and element addresses arrive as byte arrays
 * in the intent. The node is looked up in the shared mesh network, and the group list from
 * SharedViewModel is flattened into header and scene rows for the RecyclerView. A tap on a row
 * fills mCommonds with the publication writes still needed, and setOnPublicationAddress sends the
 * first one. After that, each ConfigModelPublicationStatus or a 5-second timeout makes
 * setNextCommond send the next write, until the queue runs out and the loading dialog closes.
 */
package com.xl.forthblue.model.ui_controller;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.xl.baselib.util.SUIUtils;
import com.xl.baselib.widget.sui_comtitlebar.ComTitleBar;
import com.xl.baselib.widget.sui_recycleview.RecycleViewDivider;
import com.xl.forthblue.R;
import com.xl.forthblue.appconfig.Command;
import com.xl.forthblue.appconfig.arch.viewmodel.SharedViewModel;
import com.xl.forthblue.appconfig.di.Injectable;
import com.xl.forthblue.appconfig.uibase.BaseActivity;
import com.xl.forthblue.model.bean.ControllerSendCommond;
import com.xl.forthblue.model.ui_adapter.MultipleControllerSceneManagerAdapter;
import com.xl.forthblue.model.ui_adapter.multiplebean.MultipleControllerSceneManagerBean;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import no.nordicsemi.android.meshprovisioner.bean.Element;
import no.nordicsemi.android.meshprovisioner.bean.MeshModel;
import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.bean.local.Scene;
import no.nordicsemi.android.meshprovisioner.transport.opreate.ConfigModelPublicationStatus;
import no.nordicsemi.android.meshprovisioner.utils.AddressUtils;

public class ControllerSceneChoiceActivity extends BaseActivity implements Injectable {

    private static final String TAG = ControllerSceneChoiceActivity.class.getSimpleName();
    @Inject
    public ViewModelProvider.Factory mViewModelFactory;
    /**
     * The node whose unicast address matches the intent's nodeAddress; onActivityCreate closes the
     * screen when no node matches.
     */
    public ProvisionedMeshNode mNode;

    @BindView(R.id.id_rcv_scene_manager)
    public RecyclerView idRcvManager;
    private ComTitleBar idTitleBar;

    /**
     * Rows in display order; click positions index into this list, so it has to stay in step with
     * the adapter's data.
     */
    private List<MultipleControllerSceneManagerBean> mSceneList = new ArrayList<>();
    private MultipleControllerSceneManagerAdapter adapterData;

    /**
     * Raw addresses from the intent; the two element addresses are turned into int keys for
     * mNode.getElements().
     */
    private byte[] nodeAddress;
    private byte[] nodeElementOnAddress;
    private byte[] nodeElementOffAddress;

    /**
     * Pending publication writes for the current tap, rebuilt from empty on every click.
     */
    private List<ControllerSendCommond> mCommonds = new ArrayList<>();
    /**
     * Set when the first write is sent; until then, status messages do not advance anything.
     */
    private boolean isStartSendCommond;
    /**
     * Index in mCommonds of the write now waiting for its status.
     */
    private volatile int mCommondIndex;
    private Handler mCommondTimeoutHandler = new Handler();

    SharedViewModel mSharedViewModel;

    /**
     * Fires when no status arrives within 5 seconds, and moves on to the next write as if the
     * current one had been answered.
     */
    private Runnable mCommondTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            boolean hasNext = setNextCommond();
            if (!hasNext) {
                dismissLoadingDialog();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A queued timeout would go on sending commands for a closed screen.
        mCommondTimeoutHandler.removeCallbacks(mCommondTimeoutRunnable);
    }


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);


        setContentView(R.layout.activity_controller_scene_choice);
        setStatusColor(R.color.transparent);
        setBaseWrapBackground(R.color.app_main_bg_color);

        // Has to come after mViewModelFactory is injected, because that factory builds the shared
        // view model.
        mSharedViewModel = ViewModelProviders.of(this, mViewModelFactory).get(SharedViewModel.class);


        nodeAddress = getIntent().getByteArrayExtra("nodeAddress");
        nodeElementOnAddress = getIntent().getByteArrayExtra("elementOnAddress");
        nodeElementOffAddress = getIntent().getByteArrayExtra("elementOffAddress");
        List<ProvisionedMeshNode> nodes = mSharedViewModel.getMeshManagerApi().getMeshNetwork().nodes;

        ProvisionedMeshNode node;
        // There is no break, so the last node with a matching unicast address is the one kept.
        for (int i = 0; i < nodes.size(); i++) {
            node = nodes.get(i);
            if (AddressUtils.getUnicastAddressInt(nodeAddress) == AddressUtils.getUnicastAddressInt(node.unicastAddress)) {
                mNode = node;
            }
        }
        // Without the node no element can be resolved, so the screen closes before any view setup.
        if (mNode == null) {
            finish();
            return;
        }


        showComTitleBar();
        idTitleBar = getComTitleBar();
        idTitleBar.setTitleLeftResource(R.drawable.ic_back);
        idTitleBar.setTitleCenter("场景管理");
        idTitleBar.setTitleAllTextColor(R.color.app_main_toolbar_text_color);
        // Only the left title item closes the screen; taps on other title items do nothing.
        idTitleBar.setOnTitleItemListener(v -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                finish();
            }
        });


        idRcvManager.setLayoutManager(new LinearLayoutManager(this));
        idRcvManager.addItemDecoration(new RecycleViewDivider(this, RecyclerView.VERTICAL, SUIUtils.dp2px(this, 1.0F), getResources().getColor(R.color.app_main_login_v_line)));
        // Starts empty; the rows come from the groups observer below.
        adapterData = new MultipleControllerSceneManagerAdapter(null);
        idRcvManager.setAdapter(adapterData);
        adapterData.setOnItemClickListener((adapter, view, position) -> {
            MultipleControllerSceneManagerBean multipleSceneManagerBean = mSceneList.get(position);
            // Header rows are labels only and start no writes, and no dialog is shown for them.
            if (multipleSceneManagerBean.type == MultipleControllerSceneManagerAdapter.TYPE_TOP) {
                return;
            }
            showLoadingDialog();
            // Clearing first keeps writes from an earlier tap out of this run.
            mCommonds.clear();
            // The last row is the "暂不设置" entry appended by the groups observer, so tapping it
            // clears the scene. Example: one group with two scenes gives the group header, two
            // scene rows, the "其它" header and this entry, five rows in all, so position 4 takes
            // this branch.
            if (position == adapterData.getData().size() - 1) {//设置为空
                // This two-byte address is written to both elements when no scene is chosen.
                byte[] publishAdress = {0x00, 0x00};
                Element element;
                MeshModel meshModel;

                // The element key is the int form of the on element's unicast address, and the
                // model on that element is looked up under 0x1001.
                element = mNode.getElements().get(AddressUtils.getUnicastAddressInt(nodeElementOnAddress));//开
                meshModel = element.getMeshModels().get(0x1001);
                //判断是否需要写数据
                if (meshModel.mPublicationSettings != null) {
                    byte[] elementPublishAdress = meshModel.mPublicationSettings.getPublishAddress();
                    if (AddressUtils.getGroupAddressInt(elementPublishAdress) != AddressUtils.getGroupAddressInt(publishAdress)) {
                        ControllerSendCommond sendCommond = new ControllerSendCommond();
                        sendCommond.node = mNode;
                        sendCommond.element = element;
                        sendCommond.meshModel = meshModel;
                        sendCommond.publishAddress = publishAdress;
                        mCommonds.add(sendCommond);
                    }
                } else {
                    ControllerSendCommond sendCommond = new ControllerSendCommond();
                    sendCommond.node = mNode;
                    sendCommond.element = element;
                    sendCommond.meshModel = meshModel;
                    sendCommond.publishAddress = publishAdress;
                    mCommonds.add(sendCommond);
                }


                // The same check for the off element; it is queued after the on element, so the on
                // write is sent first.
                element = mNode.getElements().get(AddressUtils.getUnicastAddressInt(nodeElementOffAddress));//关
                meshModel = element.getMeshModels().get(0x1001);
                if (meshModel.mPublicationSettings != null) {
                    byte[] elementPublishAdress = meshModel.mPublicationSettings.getPublishAddress();
                    if (AddressUtils.getGroupAddressInt(elementPublishAdress) != AddressUtils.getGroupAddressInt(publishAdress)) {
                        ControllerSendCommond sendCommond = new ControllerSendCommond();
                        sendCommond.node = mNode;
                        sendCommond.element = element;
                        sendCommond.meshModel = meshModel;
                        sendCommond.publishAddress = publishAdress;
                        mCommonds.add(sendCommond);
                    }
                } else {
                    ControllerSendCommond sendCommond = new ControllerSendCommond();
                    sendCommond.node = mNode;
                    sendCommond.element = element;
                    sendCommond.meshModel = meshModel;
                    sendCommond.publishAddress = publishAdress;
                    mCommonds.add(sendCommond);
                }

            } else {//绑定场景
                // A scene carries separate on and off group addresses, and each one goes to the
                // element of the same role.
                byte[] publishAdressOn = multipleSceneManagerBean.scene.onAddress;
                byte[] publishAdressOff = multipleSceneManagerBean.scene.offAddress;
                Element element;
                MeshModel meshModel;

                element = mNode.getElements().get(AddressUtils.getUnicastAddressInt(nodeElementOnAddress));//开
                meshModel = element.getMeshModels().get(0x1001);
                //判断是否需要写数据
                if (meshModel.mPublicationSettings != null) {
                    byte[] elementPublishAdress = meshModel.mPublicationSettings.getPublishAddress();
                    // Both addresses are compared as group address ints, not as byte arrays.
                    if (AddressUtils.getGroupAddressInt(elementPublishAdress) != AddressUtils.getGroupAddressInt(publishAdressOn)) {
                        ControllerSendCommond sendCommond = new ControllerSendCommond();
                        sendCommond.node = mNode;
                        sendCommond.element = element;
                        sendCommond.meshModel = meshModel;
                        sendCommond.publishAddress = publishAdressOn;
                        mCommonds.add(sendCommond);
                    }
                } else {
                    ControllerSendCommond sendCommond = new ControllerSendCommond();
                    sendCommond.node = mNode;
                    sendCommond.element = element;
                    sendCommond.meshModel = meshModel;
                    sendCommond.publishAddress = publishAdressOn;
                    mCommonds.add(sendCommond);
                }


                element = mNode.getElements().get(AddressUtils.getUnicastAddressInt(nodeElementOffAddress));//关
                meshModel = element.getMeshModels().get(0x1001);
                if (meshModel.mPublicationSettings != null) {
                    byte[] elementPublishAdress = meshModel.mPublicationSettings.getPublishAddress();
                    if (AddressUtils.getGroupAddressInt(elementPublishAdress) != AddressUtils.getGroupAddressInt(publishAdressOff)) {
                        ControllerSendCommond sendCommond = new ControllerSendCommond();
                        sendCommond.node = mNode;
                        sendCommond.element = element;
                        sendCommond.meshModel = meshModel;
                        sendCommond.publishAddress = publishAdressOff;
                        mCommonds.add(sendCommond);
                    }
                } else {
                    ControllerSendCommond sendCommond = new ControllerSendCommond();
                    sendCommond.node = mNode;
                    sendCommond.element = element;
                    sendCommond.meshModel = meshModel;
                    sendCommond.publishAddress = publishAdressOff;
                    mCommonds.add(sendCommond);
                }


            }
            // Called even when nothing was queued; in that case the method only closes the dialog.
            setOnPublicationAddress();
        });


        // Rebuilds the whole row list on every change. Each group gives one header row followed by
        // one row per scene. The list then ends with a fixed "其它" header and a "暂不设置" row whose
        // Scene carries only a name.
        mSharedViewModel.getGroups().observe(this, (List<Group> groups) -> {
            // A null or empty list leaves the current rows as they are, so the "其它" rows are not
            // added either.
            if (groups == null || groups.isEmpty()) {
                return;
            }
            List<Scene> scenes;
            Group group;
            mSceneList.clear();
            for (int i = 0; i < groups.size(); i++) {
                group = groups.get(i);
                scenes = group.scenes;
                mSceneList.add(new MultipleControllerSceneManagerBean(MultipleControllerSceneManagerAdapter.TYPE_TOP, group.getName(), group, null));
                for (Scene value : scenes) {
                    mSceneList.add(new MultipleControllerSceneManagerBean(MultipleControllerSceneManagerAdapter.TYPE_SCENE, group.getName(), group, value));
                }
            }
            mSceneList.add(new MultipleControllerSceneManagerBean(MultipleControllerSceneManagerAdapter.TYPE_TOP, "其它", null, null));
            Scene scene = new Scene(null, null, null, null);
            scene.name = "暂不设置";
            mSceneList.add(new MultipleControllerSceneManagerBean(MultipleControllerSceneManagerAdapter.TYPE_SCENE, "其它", null, scene));
            adapterData.replaceData(mSceneList);
        });


        // Any ConfigModelPublicationStatus counts as the answer to the current write. The pending
        // timeout is cancelled first, so it cannot advance the queue a second time.
        mSharedViewModel.getMeshMessageLiveData().observe(this, meshMessage -> {
            if (meshMessage instanceof ConfigModelPublicationStatus) {
                if (isStartSendCommond) {
                    mCommondTimeoutHandler.removeCallbacks(mCommondTimeoutRunnable);
                    boolean hasNext = setNextCommond();
                    if (!hasNext) {
                        dismissLoadingDialog();
                    }
                }
            }
        });


    }


    /**
     * Sends the first queued write and arms its timeout; later writes are sent by setNextCommond.
     * With an empty queue, it closes the dialog after 1 second instead.
     */
    public void setOnPublicationAddress() {
        if (mCommonds == null) {
            return;
        }
        if (mCommonds.isEmpty()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                }
            }, 1000);
            return;
        }
        isStartSendCommond = true;
        // Resetting to 0 starts the queue over for the new tap.
        mCommondIndex = 0;
        ControllerSendCommond commond = mCommonds.get(mCommondIndex);
        Command.setPublicationAddress(mSharedViewModel.getMeshManagerApi(), commond.node, commond.element, commond.meshModel, commond.publishAddress);
        // The 5000 ms timeout is either cancelled by the status observer or fired through
        // mCommondTimeoutRunnable.
        mCommondTimeoutHandler.postDelayed(mCommondTimeoutRunnable, 5 * 1000);

    }


    /**
     * Advances mCommondIndex, sends that write with a fresh 5-second timeout, and returns true.
     * Once the index passes the end, it sends nothing and returns false, which both callers use to
     * close the dialog. Example: with two writes, the first status moves the index to 1 and sends
     * the second write; the next status moves it to 2 and returns false.
     */
    public synchronized boolean setNextCommond() {
        boolean hasNext;
        mCommondIndex++;
        if (mCommondIndex < mCommonds.size()) {
            ControllerSendCommond commond = mCommonds.get(mCommondIndex);
            Command.setPublicationAddress(mSharedViewModel.getMeshManagerApi(), commond.node, commond.element, commond.meshModel, commond.publishAddress);
            mCommondTimeoutHandler.postDelayed(mCommondTimeoutRunnable, 5 * 1000);
            hasNext = true;
        } else {
            hasNext = false;
        }
        return hasNext;
    }


}
