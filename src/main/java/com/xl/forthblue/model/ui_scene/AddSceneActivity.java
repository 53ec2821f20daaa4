/*
 * Creates a new scene for one mesh group and subscribes the chosen switch elements to it.
 * onActivityCreate finds the group whose address matches the intent's "groupAddress" bytes. It
 * builds a Scene with two newly allocated addresses, an on address and an off address, and wraps
 * every provisioned node named "SW01…" in a SceneNode that has one SceneModel per element. The
 * user moves nodes between the chosen and waiting lists and toggles each element of a chosen node,
 * and updateNodeList rebuilds the adapter rows from mSceneNodes after every change. Saving
 * registers the scene, queues the subscription adds and deletes that are needed, and sends them
 * one at a time. Each ConfigModelSubscriptionStatus reply, or a 2000 ms timeout, moves on to the
 * next command, and the screen finishes when the queue runs out.
 */
package com.xl.forthblue.model.ui_scene;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xl.baselib.util.SUIUtils;
import com.xl.baselib.widget.sui_comtitlebar.ComTitleBar;
import com.xl.baselib.widget.sui_recycleview.RecycleViewDivider;
import com.xl.baselib.widget.sui_smartdialog.SUIEasyDialog;
import com.xl.forthblue.R;
import com.xl.forthblue.appconfig.Command;
import com.xl.forthblue.appconfig.arch.viewmodel.SharedViewModel;
import com.xl.forthblue.appconfig.di.Injectable;
import com.xl.forthblue.appconfig.uibase.BaseActivity;
import com.xl.forthblue.model.bean.SceneModel;
import com.xl.forthblue.model.bean.SceneNode;
import com.xl.forthblue.model.bean.SceneSendCommond;
import com.xl.forthblue.model.bean.SceneSkin;
import com.xl.forthblue.model.ui_adapter.MultipleSceneSettingAdapter;
import com.xl.forthblue.model.ui_adapter.multiplebean.MultipleSceneSettingBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import no.nordicsemi.android.meshprovisioner.bean.Element;
import no.nordicsemi.android.meshprovisioner.bean.MeshModel;
import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.bean.local.Scene;
import no.nordicsemi.android.meshprovisioner.transport.opreate.ConfigModelSubscriptionStatus;
import no.nordicsemi.android.meshprovisioner.utils.AddressUtils;

//添加场景
public class AddSceneActivity extends BaseActivity implements Injectable, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.id_rcv_edit_scene)
    public RecyclerView idRcvEditScene;
    @BindView(R.id.id_bt_reset)
    public Button idBtReset;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;

    private ComTitleBar idTitleBar;
    /**
     * Built in onActivityCreate from the injected factory; every lookup of networks, nodes, scenes
     * and mesh messages on this screen goes through it.
     */
    public SharedViewModel mSharedViewModel;
    /**
     * Stays null when no group matches the intent extra, and the screen then finishes before any
     * view setup; mGroupAddress keeps the intent's raw bytes and becomes the scene's group
     * address.
     */
    public Group mGroup;
    public byte[] mGroupAddress;
    private static final String TAG = AddSceneActivity.class.getSimpleName();
    /**
     * Rows handed to the adapter. Only updateNodeList writes them, and it clears and refills the
     * list on each call.
     */
    public List<MultipleSceneSettingBean> mBeans = new ArrayList<>();
    public List<SceneNode> mSceneNodes = new ArrayList<>();//全部的设备，已选设备和未选择设备都在这个列表里
    /**
     * Both split lists are derived from isChoose inside updateNodeList, so changing isChoose moves
     * a node only once that method runs again.
     */
    public List<SceneNode> mInSceneNodes = new ArrayList<>();//已选设备列表
    public List<SceneNode> mOutSceneNodes = new ArrayList<>();//未选设备列表
    public MultipleSceneSettingAdapter adapterData;

    /**
     * Read by ViewModelProviders.of in onActivityCreate, so it must already be injected by then.
     */
    @Inject
    public ViewModelProvider.Factory mViewModelFactory;

    private TextView idTvSceneName;
    private ImageView idIvSceneSkin;

    /**
     * Created in onActivityCreate before any listener can fire. The name dialog and the skin
     * picker write into it, and save hands it to the network and the group.
     */
    private Scene mScene;
    //发送场景命令的命令队列
    private List<SceneSendCommond> mCommonds = new ArrayList<>();
    /**
     * Set to true when the queue starts; until then the message observer ignores subscription
     * status replies.
     */
    private boolean isStartSendCommond;
    /**
     * Index in mCommonds of the command that is waiting for a reply. setNextCommond increments it
     * before reading, so setOnSubscriptionAddress sends index 0 itself.
     */
    private volatile int mCommondIndex;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene);
        setStatusColor(R.color.transparent);
        setBaseWrapBackground(R.color.app_main_bg_color);
        mSharedViewModel = ViewModelProviders.of(this, mViewModelFactory).get(SharedViewModel.class);

        // The loop keeps scanning after a match, so if two groups give the same integer address,
        // the last one in the list is used.
        byte[] groupAddresses = getIntent().getByteArrayExtra("groupAddress");
        List<Group> groups = mSharedViewModel.getMeshManagerApi().getMeshNetwork().groups;
        for (int i = 0; i < groups.size(); i++) {
            Group group = groups.get(i);
            if (AddressUtils.getGroupAddressInt(groupAddresses) == AddressUtils.getGroupAddressInt(group.getGroupAddress())) {
                mGroup = group;
                mGroupAddress = groupAddresses;
            }
        }

        // Everything below reads mGroup, so an unmatched address ends the screen here.
        if (mGroup == null) {
            finish();
            return;
        }

        showComTitleBar();
        idTitleBar = getComTitleBar();
        idTitleBar.setTitleLeftResource(R.drawable.ic_back);
        idTitleBar.setTitleCenter("添加新场景");
        idTitleBar.setTitleAllTextColor(R.color.app_main_toolbar_text_color);


        // Only the left title item is handled: it closes the screen without saving anything.
        idTitleBar.setOnTitleItemListener(view -> {
            int id = view.getId();
            if (id == R.id.id_tv_base_titleleft) {
                finish();
            }
        });

        // Same 1-wide, 15-radius outline for both buttons; reset keeps a transparent fill, while
        // save is filled with the outline colour.
        setRadiusBoundBackgroundOnlyNormal(idBtReset, 1, 15, R.color.app_main_login_bt_press_color, R.color.transparent);
        setRadiusBoundBackgroundOnlyNormal(idBtSave, 1, 15, R.color.app_main_login_bt_press_color, R.color.app_main_login_bt_press_color);

        idRcvEditScene.setLayoutManager(new LinearLayoutManager(this));

        idRcvEditScene.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, SUIUtils.dp2px(this, 1), getResources().getColor(R.color.app_main_login_v_line)));

        // Starts empty; rows arrive through replaceData in updateNodeList.
        adapterData = new MultipleSceneSettingAdapter(null);
        idRcvEditScene.setAdapter(adapterData);

        View headerView = LayoutInflater.from(this).inflate(R.layout.adapter_item_include_edit_scene_header_layout, null, false);
        TextView idTvGroupName = headerView.findViewById(R.id.id_tv_group_name);
        idTvGroupName.setText(mGroup.getName());

        idTvSceneName = headerView.findViewById(R.id.id_tv_edit_scene_name);
        idIvSceneSkin = headerView.findViewById(R.id.id_iv_skin);

        // The skin image spans the screen width minus 50 dp at a 4:1 ratio. For example, a 1080 px
        // screen where dp2px gives 150 px for 50 dp yields 930 px wide and 930 / 4 = 232 px high,
        // since integer division drops the remainder.
        int widthForIvScene = SUIUtils.widthPixels(this) - SUIUtils.dp2px(this, 50);
        int heightForIvScene = widthForIvScene / 4;
        SUIUtils.setViewHeight(idIvSceneSkin, widthForIvScene, heightForIvScene);

        View idLlEditScene = headerView.findViewById(R.id.id_ll_edit_scene);
        idLlEditScene.setOnClickListener(view -> {

            SUIEasyDialog.Builder builder = new SUIEasyDialog.Builder(AddSceneActivity.this);
            builder.setTitleText("编辑场景名称");
            builder.hasEditText();
            builder.setCancel("取消");
            builder.setConfirmText("确定").setOnConfirmListener(sSUIEasyDialog -> {
                sSUIEasyDialog.dismiss();
                String nickname = sSUIEasyDialog.getEditView().getText().toString().trim();
                // Input is trimmed first. A blank result or the current name leaves the scene
                // untouched, so "  Kitchen " is stored as "Kitchen".
                if (!TextUtils.isEmpty(nickname) && !mScene.getName().equals(nickname)) {
                    mScene.setName(nickname);
                    idTvSceneName.setText(nickname);
                }
            });
            SUIEasyDialog dialog = builder.build();
            dialog.show();
        });

        // Request code 1001 is the one onActivityResult matches to read the chosen skin.
        idIvSceneSkin.setOnClickListener(view -> {
            Intent intent = new Intent(AddSceneActivity.this, ChoiceSceneSkinActivity.class);
            startActivityForResult(intent, 1001);
        });

        // The header sits outside adapterData.getData(), so child-click positions index mBeans
        // directly.
        adapterData.addHeaderView(headerView);

        adapterData.setOnItemChildClickListener(this);

        // Scene identity comes from the mesh UUID, the home UUID, a fresh random UUID and the
        // group address taken from the intent.
        mScene = new Scene(mSharedViewModel.getMeshManagerApi().getMeshNetwork().meshUUID, mSharedViewModel.getMeshManagerApi().getMeshNetwork().home.getHomeUuid(), UUID.randomUUID().toString(), mGroupAddress);
        // The sort value equals the number of scenes the group already has, so with 3 existing
        // scenes the new one gets 3 and sorts after them.
        mScene.setSortInt(mGroup.scenes.size());
        //请求下发两个场景地址
        List<Integer> usedSceneAddresses = new ArrayList<>();
        // Both addresses of every scene that getScenes returns go into the used list, so the
        // allocator cannot hand out an address that is already taken.
        List<Scene> scenes = mSharedViewModel.getScenes().getValue();
        for (int i = 0; i < scenes.size(); i++) {
            Scene scene = scenes.get(i);
            byte[] onAddress = scene.getOnAddress();
            byte[] offAddress = scene.getOffAddress();
            usedSceneAddresses.add(AddressUtils.getGroupAddressInt(onAddress));
            usedSceneAddresses.add(AddressUtils.getGroupAddressInt(offAddress));
        }

        int onAddressInt = AddressUtils.allocGroupSceneAddress(usedSceneAddresses);
        mScene.setOnAddress(AddressUtils.getGroupAddressBytes(onAddressInt));
        // The on address is added to the used list before the second allocation, so the off
        // address cannot get the same value.
        usedSceneAddresses.add(onAddressInt);
        int offAddressInt = AddressUtils.allocGroupSceneAddress(usedSceneAddresses);
        mScene.setOffAddress(AddressUtils.getGroupAddressBytes(offAddressInt));
        // Default name and icon index 1 apply until the user edits the name or picks a skin.
        mScene.setName("场景");
        mScene.setIconIndex(1);

        List<ProvisionedMeshNode> nodes = mSharedViewModel.getProvisionedNodes().getValue();
        for (int i = 0; i < nodes.size(); i++) {
            ProvisionedMeshNode node = nodes.get(i);
            // Only nodes whose name starts with "SW01" become candidates; other nodes appear in no
            // list.
            if (node.getNodeName().startsWith("SW01")) {
                SceneNode aSceneNode = new SceneNode();
                aSceneNode.node = node;
                aSceneNode.isChoose = false;

                // Each element, keyed by its address, gets one SceneModel holding the model stored
                // under 0x1000, switched off by default.
                for (Integer aElAddress : node.getElements().keySet()) {
                    SceneModel sceneModel = new SceneModel();
                    Element element = node.getElements().get(aElAddress);
                    MeshModel meshModel = element.getMeshModels().get(0x1000);
                    sceneModel.node = node;
                    sceneModel.element = element;
                    sceneModel.meshModel = meshModel;
                    sceneModel.isOpen = false;

                    // Once any element's model holds 20 or more subscription addresses, the node
                    // stays flagged as full; onItemChildClick then refuses to add it to the scene.
                    if (!aSceneNode.isSceneSizeMax) {
                        aSceneNode.isSceneSizeMax = meshModel.mSubscriptionAddress.size() >= 20;
                    }

                    aSceneNode.mSceneModelMap.put(aElAddress, sceneModel);

                }
                mSceneNodes.add(aSceneNode);
            }
        }
        // First build: every node starts unchosen, so all of them land under the waiting header.
        updateNodeList();

        // Any ConfigModelSubscriptionStatus is treated as the reply to the pending command. The
        // timeout is cancelled first so the same command is not advanced twice; when nothing is
        // left, the dialog closes and the screen finishes.
        mSharedViewModel.getMeshMessageLiveData().observe(this, meshMessage -> {
            if (meshMessage instanceof ConfigModelSubscriptionStatus) {
                if (isStartSendCommond) {
                    mCommondTimeoutHandler.removeCallbacks(mCommondTimeoutRunnable);
                    if (!setNextCommond()) {
                        dismissLoadingDialog();
                        if (!isDestroyed()) {
                            finish();
                        }
                    }
                }
            }
        });

    }

    /**
     * Row order is the chosen header, chosen nodes, the waiting header, unchosen nodes, then the
     * offline header with nothing under it. For example, node A chosen and B, C not gives six
     * rows: top, A, top, B, C, top.
     */
    public void updateNodeList() {
        mBeans.clear();
        mInSceneNodes.clear();
        mOutSceneNodes.clear();
        for (SceneNode aSceneNode : mSceneNodes) {
            if (aSceneNode.isChoose) {
                mInSceneNodes.add(aSceneNode);
            } else {
                mOutSceneNodes.add(aSceneNode);
            }
        }

        mBeans.add(new MultipleSceneSettingBean(MultipleSceneSettingAdapter.TYPE_TOP, "已选设备", null));
        for (SceneNode aSceneNode : mInSceneNodes) {
            mBeans.add(new MultipleSceneSettingBean(MultipleSceneSettingAdapter.TYPE_YES, null, aSceneNode));
        }

        mBeans.add(new MultipleSceneSettingBean(MultipleSceneSettingAdapter.TYPE_TOP, "待选设备", null));
        for (SceneNode aSceneNode : mOutSceneNodes) {
            mBeans.add(new MultipleSceneSettingBean(MultipleSceneSettingAdapter.TYPE_NO, null, aSceneNode));
        }

        mBeans.add(new MultipleSceneSettingBean(MultipleSceneSettingAdapter.TYPE_TOP, "离线设备", null));

        // Runs after every selection or toggle change, so the headers, split lists and toggle
        // states are redrawn together.
        adapterData.replaceData(mBeans);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 1001 with returned data; resultCode is not read. The skin's icon
        // index goes into the scene, and its resource id is shown in the header.
        if (requestCode == 1001 && data != null) {
            SceneSkin sceneSkin = data.getParcelableExtra("SceneSkin");
            mScene.setIconIndex(sceneSkin.getIconIndex());
            idIvSceneSkin.setImageResource(sceneSkin.getResId());
        }
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        // The scene joins the network and the group before any command is sent, and nothing here
        // removes it if replies never come.
        mSharedViewModel.getMeshManagerApi().getMeshNetwork().addScene(mScene);
        mGroup.scenes.add(mScene);
        showLoadingDialog();

        mCommonds.clear();
        // For a chosen node, an element switched on must end up subscribed to the on address and
        // not the off address, and one switched off the reverse. Only missing adds and present
        // deletes are queued, so an element already in its target state adds no command.
        for (SceneNode aSceneNode : mSceneNodes) {
            if (aSceneNode.isChoose) {
                for (Integer aEl : aSceneNode.mSceneModelMap.keySet()) {//使能为开总是添加
                    SceneModel sceneModel = aSceneNode.mSceneModelMap.get(aEl);
                    if (sceneModel.isOpen) {
                        if (!sceneModel.meshModel.hasGroupAddress(mScene.getOnAddress())) {
                            SceneSendCommond commond = new SceneSendCommond();
                            commond.node = aSceneNode.node;
                            // Element and model are looked up again from the node, using the same
                            // element key and model id as the SceneModel.
                            commond.element = aSceneNode.node.getElements().get(aEl);
                            commond.meshModel = commond.element.getMeshModels().get(0x1000);
                            commond.subscriptionAddress = mScene.getOnAddress();
                            commond.subscriptionType = ConfigModelSubscriptionStatus.SubscriptionType.Add;
                            mCommonds.add(commond);
                        }
                        if (sceneModel.meshModel.hasGroupAddress(mScene.getOffAddress())) {
                            SceneSendCommond commond = new SceneSendCommond();
                            commond.node = aSceneNode.node;
                            commond.element = aSceneNode.node.getElements().get(aEl);
                            commond.meshModel = commond.element.getMeshModels().get(0x1000);
                            commond.subscriptionAddress = mScene.getOffAddress();
                            commond.subscriptionType = ConfigModelSubscriptionStatus.SubscriptionType.Delete;
                            mCommonds.add(commond);
                        }
                    } else {
                        if (sceneModel.meshModel.hasGroupAddress(mScene.getOnAddress())) {
                            SceneSendCommond commond = new SceneSendCommond();
                            commond.node = aSceneNode.node;
                            commond.element = aSceneNode.node.getElements().get(aEl);
                            commond.meshModel = commond.element.getMeshModels().get(0x1000);
                            commond.subscriptionAddress = mScene.getOnAddress();
                            commond.subscriptionType = ConfigModelSubscriptionStatus.SubscriptionType.Delete;
                            mCommonds.add(commond);
                        }
                        if (!sceneModel.meshModel.hasGroupAddress(mScene.getOffAddress())) {
                            SceneSendCommond commond = new SceneSendCommond();
                            commond.node = aSceneNode.node;
                            commond.element = aSceneNode.node.getElements().get(aEl);
                            commond.meshModel = commond.element.getMeshModels().get(0x1000);
                            commond.subscriptionAddress = mScene.getOffAddress();
                            commond.subscriptionType = ConfigModelSubscriptionStatus.SubscriptionType.Add;
                            mCommonds.add(commond);
                        }
                    }
                }

            } else {
                for (Integer aEl : aSceneNode.mSceneModelMap.keySet()) {//让所有未加入的元素以及未加入的开关都离开这个场景
                    SceneModel sceneModel = aSceneNode.mSceneModelMap.get(aEl);
                    // An unchosen node drops both addresses from each of its elements, and only
                    // where the model already holds them.
                    if (sceneModel.meshModel.hasGroupAddress(mScene.getOnAddress())) {
                        SceneSendCommond commond = new SceneSendCommond();
                        commond.node = aSceneNode.node;
                        commond.element = aSceneNode.node.getElements().get(aEl);
                        commond.meshModel = commond.element.getMeshModels().get(0x1000);
                        commond.subscriptionAddress = mScene.getOnAddress();
                        commond.subscriptionType = ConfigModelSubscriptionStatus.SubscriptionType.Delete;
                        mCommonds.add(commond);
                    }
                    if (sceneModel.meshModel.hasGroupAddress(mScene.getOffAddress())) {
                        SceneSendCommond commond = new SceneSendCommond();
                        commond.node = aSceneNode.node;
                        commond.element = aSceneNode.node.getElements().get(aEl);
                        commond.meshModel = commond.element.getMeshModels().get(0x1000);
                        commond.subscriptionAddress = mScene.getOffAddress();
                        commond.subscriptionType = ConfigModelSubscriptionStatus.SubscriptionType.Delete;
                        mCommonds.add(commond);
                    }
                }
            }
        }
        // Starts the queue; the observer and the timeout carry it on from here.
        setOnSubscriptionAddress();
    }

    @OnClick(R.id.id_bt_reset)
    public void onViewClickedByReset() {
        for (int i = 0; i < mSceneNodes.size(); i++) {
            SceneNode aSceneNode = mSceneNodes.get(i);
            aSceneNode.isChoose = false;
            updateNodeList();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Position indexes the adapter's data: the header view is not counted.
        MultipleSceneSettingBean multipleSceneSettingBean = adapterData.getData().get(position);
        SceneNode aSceneNode = multipleSceneSettingBean.sceneNode;
        // Header rows carry no SceneNode, so clicks on them do nothing.
        if (aSceneNode == null) {
            return;
        }
        if (multipleSceneSettingBean.type == MultipleSceneSettingAdapter.TYPE_YES) {//已选的
            SceneNode sceneNode = multipleSceneSettingBean.sceneNode;

            // Buttons are right-aligned by element count. element4 always maps to the highest
            // element, and each button to its left maps one address lower, starting from the
            // node's unicast address. For size 2, element3 toggles the unicast address and
            // element4 toggles unicast + 1, while element1 and element2 do nothing. A key missing
            // from mSceneModelMap is skipped by containsKey.
            int size = sceneNode.node.getElements().size();
            switch (view.getId()) {
                // element1 falls through to the shared block, which tells the four buttons apart
                // by view id.
                case R.id.id_bt_item_element1:

                case R.id.id_bt_item_element2:
                case R.id.id_bt_item_element3:
                case R.id.id_bt_item_element4:

                    if (view.getId() == R.id.id_bt_item_element1) {//第一个
                        if (size == 4) {
                            if (sceneNode.mSceneModelMap.containsKey(sceneNode.node.getUnicastAddressInt())) {
                                SceneModel sceneModel = sceneNode.mSceneModelMap.get(sceneNode.node.getUnicastAddressInt());
                                sceneModel.isOpen = !sceneModel.isOpen;
                            }
                        }

                    } else if (view.getId() == R.id.id_bt_item_element2) {
                        if (size == 3) {
                            if (sceneNode.mSceneModelMap.containsKey(sceneNode.node.getUnicastAddressInt())) {//不管三还是四的时候，第一个元素一直是最小的
                                SceneModel sceneModel = sceneNode.mSceneModelMap.get(sceneNode.node.getUnicastAddressInt());
                                sceneModel.isOpen = !sceneModel.isOpen;
                            }
                        } else if (size == 4) {
                            if (sceneNode.mSceneModelMap.containsKey(sceneNode.node.getUnicastAddressInt() + 1)) {
                                SceneModel sceneModel = sceneNode.mSceneModelMap.get(sceneNode.node.getUnicastAddressInt() + 1);
                                sceneModel.isOpen = !sceneModel.isOpen;
                            }
                        }

                    } else if (view.getId() == R.id.id_bt_item_element3) {
                        if (size == 2) {
                            if (sceneNode.mSceneModelMap.containsKey(sceneNode.node.getUnicastAddressInt())) {//不管三还是四的时候，第一个元素一直是最小的
                                SceneModel sceneModel = sceneNode.mSceneModelMap.get(sceneNode.node.getUnicastAddressInt());
                                sceneModel.isOpen = !sceneModel.isOpen;
                            }
                        } else if (size == 3) {
                            if (sceneNode.mSceneModelMap.containsKey(sceneNode.node.getUnicastAddressInt() + 1)) {
                                SceneModel sceneModel = sceneNode.mSceneModelMap.get(sceneNode.node.getUnicastAddressInt() + 1);
                                sceneModel.isOpen = !sceneModel.isOpen;
                            }

                        } else if (size == 4) {
                            if (sceneNode.mSceneModelMap.containsKey(sceneNode.node.getUnicastAddressInt() + 2)) {
                                SceneModel sceneModel = sceneNode.mSceneModelMap.get(sceneNode.node.getUnicastAddressInt() + 2);
                                sceneModel.isOpen = !sceneModel.isOpen;
                            }
                        }

                    } else if (view.getId() == R.id.id_bt_item_element4) {
                        if (size == 1) {
                            if (sceneNode.mSceneModelMap.containsKey(sceneNode.node.getUnicastAddressInt())) {
                                SceneModel sceneModel = sceneNode.mSceneModelMap.get(sceneNode.node.getUnicastAddressInt());
                                sceneModel.isOpen = !sceneModel.isOpen;
                            }

                        } else if (size == 2) {
                            if (sceneNode.mSceneModelMap.containsKey(sceneNode.node.getUnicastAddressInt() + 1)) {
                                SceneModel sceneModel = sceneNode.mSceneModelMap.get(sceneNode.node.getUnicastAddressInt() + 1);
                                sceneModel.isOpen = !sceneModel.isOpen;
                            }
                        } else if (size == 3) {
                            if (sceneNode.mSceneModelMap.containsKey(sceneNode.node.getUnicastAddressInt() + 2)) {
                                SceneModel sceneModel = sceneNode.mSceneModelMap.get(sceneNode.node.getUnicastAddressInt() + 2);
                                sceneModel.isOpen = !sceneModel.isOpen;
                            }
                        } else if (size == 4) {
                            if (sceneNode.mSceneModelMap.containsKey(sceneNode.node.getUnicastAddressInt() + 3)) {
                                SceneModel sceneModel = sceneNode.mSceneModelMap.get(sceneNode.node.getUnicastAddressInt() + 3);
                                sceneModel.isOpen = !sceneModel.isOpen;
                            }
                        }

                    }

                    // Toggling only flips isOpen; rebuilding the rows shows the new state.
                    updateNodeList();
                    break;
                case R.id.id_iv_in_or_out:
                    // Removing a node keeps its element toggles; save will then queue deletes for
                    // both scene addresses on its elements.
                    sceneNode.isChoose = false;
                    updateNodeList();
                    break;
            }
        } else if (multipleSceneSettingBean.type == MultipleSceneSettingAdapter.TYPE_NO) {//待选的
            switch (view.getId()) {
                case R.id.id_iv_in_or_out:
                    SceneNode sceneNode = multipleSceneSettingBean.sceneNode;
                    // A node already flagged as full cannot be chosen; a toast explains this and
                    // the lists stay as they are.
                    if (sceneNode.isSceneSizeMax) {
                        Toast.makeText(AddSceneActivity.this, "场景以达到最大数量", Toast.LENGTH_SHORT).show();
                    } else {
                        sceneNode.isChoose = true;
                        updateNodeList();
                    }
            }
        }
    }


    /**
     * An empty queue closes the dialog and the screen after 1000 ms on mHandler. Otherwise command
     * 0 is sent with a 2000 ms timeout armed. The label passed along is "开" when the command's
     * address equals the scene's on address, and "关" otherwise, for adds and deletes alike.
     */
    public void setOnSubscriptionAddress() {
        if (mCommonds != null) {
            if (mCommonds.isEmpty()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        finish();
                    }
                }, 1000);
            } else {
                isStartSendCommond = true;
                mCommondIndex = 0;
                SceneSendCommond commond = mCommonds.get(mCommondIndex);

                if (commond.subscriptionType == ConfigModelSubscriptionStatus.SubscriptionType.Add) {
                    if (AddressUtils.getUnicastAddressInt(commond.subscriptionAddress) == AddressUtils.getUnicastAddressInt(mScene.getOnAddress())) {
                        Command.setSubscriptionAddress(mSharedViewModel.getMeshManagerApi(), commond.node, commond.element, commond.meshModel, commond.subscriptionAddress, "开");
                    } else {
                        Command.setSubscriptionAddress(mSharedViewModel.getMeshManagerApi(), commond.node, commond.element, commond.meshModel, commond.subscriptionAddress, "关");
                    }

                } else {
                    if (AddressUtils.getUnicastAddressInt(commond.subscriptionAddress) == AddressUtils.getUnicastAddressInt(mScene.getOnAddress())) {
                        Command.deleteSubscriptionAddress(mSharedViewModel.getMeshManagerApi(), commond.node, commond.element, commond.meshModel, commond.subscriptionAddress, "开");
                    } else {
                        Command.deleteSubscriptionAddress(mSharedViewModel.getMeshManagerApi(), commond.node, commond.element, commond.meshModel, commond.subscriptionAddress, "关");
                    }
                }

                // If no status reply arrives within 2000 ms, the timeout runnable gives up on this
                // command and sends the next one.
                mCommondTimeoutHandler.postDelayed(mCommondTimeoutRunnable, 2000);
            }
        }
    }


    /**
     * Moves the index forward and sends that command, using the same add/delete choice and label
     * rule as setOnSubscriptionAddress, then re-arms the timeout. It returns false once the index
     * passes the end: with 3 commands, finishing index 2 makes it 3 and false is returned. Both
     * the status observer and the timeout runnable call it.
     */
    public synchronized boolean setNextCommond() {
        boolean result = true;
        mCommondIndex++;
        if (mCommondIndex < mCommonds.size()) {
            SceneSendCommond commond = mCommonds.get(mCommondIndex);

            if (commond.subscriptionType == ConfigModelSubscriptionStatus.SubscriptionType.Add) {
                if (AddressUtils.getUnicastAddressInt(commond.subscriptionAddress) == AddressUtils.getUnicastAddressInt(mScene.getOnAddress())) {
                    Command.setSubscriptionAddress(mSharedViewModel.getMeshManagerApi(), commond.node, commond.element, commond.meshModel, commond.subscriptionAddress, "开");
                } else {
                    Command.setSubscriptionAddress(mSharedViewModel.getMeshManagerApi(), commond.node, commond.element, commond.meshModel, commond.subscriptionAddress, "关");
                }

            } else {
                if (AddressUtils.getUnicastAddressInt(commond.subscriptionAddress) == AddressUtils.getUnicastAddressInt(mScene.getOnAddress())) {
                    Command.deleteSubscriptionAddress(mSharedViewModel.getMeshManagerApi(), commond.node, commond.element, commond.meshModel, commond.subscriptionAddress, "开");
                } else {
                    Command.deleteSubscriptionAddress(mSharedViewModel.getMeshManagerApi(), commond.node, commond.element, commond.meshModel, commond.subscriptionAddress, "关");
                }
            }
            mCommondTimeoutHandler.postDelayed(mCommondTimeoutRunnable, 2000);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Created without a Looper argument, so it posts to the thread that builds the activity.
     */
    private Handler mCommondTimeoutHandler = new Handler();
    /**
     * A timeout skips the pending command and sends the next one. After the last command, the
     * loading dialog closes and the screen finishes unless it has already been destroyed.
     */
    private Runnable mCommondTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!setNextCommond()) {
                dismissLoadingDialog();
                if (!isDestroyed()) {
                    finish();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A queued timeout would go on sending commands for a closed screen.
        mCommondTimeoutHandler.removeCallbacks(mCommondTimeoutRunnable);
    }

}
