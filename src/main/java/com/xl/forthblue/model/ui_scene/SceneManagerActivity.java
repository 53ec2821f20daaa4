/*
 * Shows each mesh group as a header row followed by one row per scene, and lets the user reorder,
 * edit or delete those scenes. The groups LiveData from the shared view model rebuilds the flat
 * row list, and the adapter displays it. When a drag ends, each scene's sort index is rewritten
 * from its on-screen position and the mesh network is told the scenes changed. Deleting a scene
 * does three things. It builds a queue of subscription commands for "SW01" node elements
 * subscribed to the scene's on or off address. It sends the commands one at a time, moving on when
 * a ConfigModelSubscriptionStatus arrives or a 2-second timeout fires. It then removes the scene
 * from its group and the network.
 */
package com.xl.forthblue.model.ui_scene;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import butterknife.BindView;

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
import com.xl.forthblue.model.ui_adapter.MultipleSceneManagerAdapter;
import com.xl.forthblue.model.ui_adapter.callback.OnItemTouchCallbackListener;
import com.xl.forthblue.model.ui_adapter.callback.SceneItemTouchHelperCallback;
import com.xl.forthblue.model.ui_adapter.multiplebean.MultipleSceneManagerBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import no.nordicsemi.android.meshprovisioner.bean.Element;
import no.nordicsemi.android.meshprovisioner.bean.MeshModel;
import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.bean.local.Scene;
import no.nordicsemi.android.meshprovisioner.transport.opreate.ConfigModelSubscriptionStatus;
import no.nordicsemi.android.meshprovisioner.utils.AddressUtils;

public class SceneManagerActivity extends BaseActivity implements Injectable, BaseQuickAdapter.OnItemChildClickListener {

    private static final String            TAG           = SceneManagerActivity.class.getSimpleName();
    @BindView(R.id.id_rcv_scene_manager)
    public               RecyclerView      idRcvManager;
    /**
     * Flat row list rebuilt from the groups: one TYPE_TOP row per group, followed immediately by
     * one TYPE_SCENE row per entry in that group's scenes, in the same order.
     */
    private              List<MultipleSceneManagerBean> mSceneList    = new ArrayList<>();
    /**
     * Candidate nodes for the current delete, rebuilt on each confirmation: nodes named "SW01…",
     * each with one SceneModel per element address.
     */
    public               List<SceneNode>   mSceneNodes   = new ArrayList<>();
    private              ComTitleBar       idTitleBar;
    private              MultipleSceneManagerAdapter adapterData;
    @Inject
    public               ViewModelProvider.Factory mViewModelFactory;
    SharedViewModel mSharedViewModel;
    /**
     * Scene being deleted. Its onAddress decides whether a queued command gets the "开" or "关"
     * label.
     */
    public               Scene             mScene;
    /**
     * Becomes true once a non-empty queue starts sending. Until then, subscription status messages
     * are ignored by the observer.
     */
    private              boolean           isStartSendCommond;
    /**
     * Pending subscription commands for the current delete, sent in list order; mCommondIndex
     * marks the one last sent.
     */
    private              List<SceneSendCommond> mCommonds     = new ArrayList<>();
    /**
     * Index of the command most recently sent. It starts at 0 in setOnSubscriptionAddress and is
     * advanced only by setNextCommond.
     */
    private              volatile int      mCommondIndex;
    //超时定时器
    private              Handler           mCommondTimeoutHandler = new Handler();
    /**
     * Fires 2 s after a send if no status message cancelled it. It treats the silence as done and
     * sends the next command, or closes the loading dialog once the queue is exhausted.
     */
    private              Runnable mCommondTimeoutRunnable = () -> {
        if (!setNextCommond()) {
            dismissLoadingDialog();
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
        setContentView(R.layout.activity_scene_manager);
        setStatusColor(R.color.transparent);
        setBaseWrapBackground(R.color.app_main_bg_color);
        // The factory used here is set by SceneManagerActivity_MembersInjector; the resulting view
        // model supplies the groups, nodes, mesh messages and mesh manager used throughout this
        // screen.
        mSharedViewModel =
                ViewModelProviders.of(this, mViewModelFactory).get(SharedViewModel.class);
        showComTitleBar();
        idTitleBar = getComTitleBar();
        idTitleBar.setTitleLeftResource(R.drawable.ic_back);
        idTitleBar.setTitleCenter("场景管理");
        idTitleBar.setTitleAllTextColor(R.color.app_main_toolbar_text_color);
        // Only the left title item is handled; tapping it closes the screen.
        idTitleBar.setOnTitleItemListener(v -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                finish();
            }
        });
        idRcvManager.setLayoutManager(new LinearLayoutManager(this));
        idRcvManager.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                SUIUtils.dp2px(this, 1.0F),
                getResources().getColor(R.color.app_main_login_v_line)));
        // The adapter starts empty and is filled by the groups observer below.
        adapterData = new MultipleSceneManagerAdapter(null);
        SceneItemTouchHelperCallback callback =
                new SceneItemTouchHelperCallback(new OnItemTouchCallbackListener() {

                    /**
                     * 当Item被拖动的时候，被回调
                     */
                    @Override
                    public boolean onMove(RecyclerView recyclerView,
                                          RecyclerView.ViewHolder srcHolder,
                                          RecyclerView.ViewHolder targetHolder) {
                        // A move is accepted only when both rows hold the same Group object and
                        // the target row is not a header. This keeps scenes inside their own group
                        // and below its header. Example: header at 0 and scenes at 1 and 2;
                        // dragging 2 to 1 is allowed, dragging 1 to 0 is refused.
                        int fromPosition = srcHolder.getAdapterPosition();
                        int toPosition = targetHolder.getAdapterPosition();
                        boolean isMoveSuccess = false;
                        if (adapterData.getItem(fromPosition).getGroup() ==
                                adapterData.getItem(toPosition).getGroup()) {
                            // Because the outer check already requires the same group, only the
                            // second clause can be true here, so this tests that the target is not
                            // a header.
                            if (adapterData.getItem(fromPosition).getGroup() !=
                                    adapterData.getItem(toPosition).getGroup() ||
                                    adapterData.getItem(toPosition).getType() !=
                                            MultipleSceneManagerAdapter.TYPE_TOP) {
                                // Adjacent swaps carry the dragged row step by step, so the rows
                                // in between keep their order. Moving 1 to 3 swaps (1,2) and then
                                // (2,3).
                                if (fromPosition < toPosition) {
                                    for (int i = fromPosition; i < toPosition; i++) {
                                        Collections.swap(adapterData.getData(), i, i + 1);
                                    }
                                } else {
                                    for (int i = fromPosition; i > toPosition; i--) {
                                        Collections.swap(adapterData.getData(), i, i - 1);
                                    }
                                }
                                // Returning true after notifying tells ItemTouchHelper the adapter
                                // really moved the row, so the drag keeps tracking it.
                                adapterData.notifyItemMoved(fromPosition, toPosition);
                                isMoveSuccess = true;
                            }
                        }
                        return isMoveSuccess;
                    }

                    /**
                     * 当Item滑动的时候，被回调。
                     */
                    @Override
                    public void onSwiped(RecyclerView.ViewHolder srcHolder, int swipeDir) {

                    }

                    @Override
                    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                        // IDLE is reached when a drag is released, even if nothing moved. The sort
                        // indexes are then rewritten once rather than on every step of the drag.
                        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                            List<MultipleSceneManagerBean> data = adapterData.getData();
                            if (data.size() > 0) {
                                for (int i = 0; i < data.size(); i++) {
                                    MultipleSceneManagerBean multipleSceneManagerBean = data.get(i);
                                    if (multipleSceneManagerBean.getType() == MultipleSceneManagerAdapter.TYPE_TOP) {
                                        // This relies on the layout built by the groups observer:
                                        // the n rows after a header are that group's n scenes. If
                                        // the list and group.scenes differ in length, i + j + 1
                                        // reads the wrong row or runs past the end.
                                        Group group = multipleSceneManagerBean.group;
                                        List<Scene> scenes = group.scenes;
                                        for (int j = 0; j < scenes.size(); j++) {
                                            MultipleSceneManagerBean bean =
                                                    data.get(i + j + 1);
                                            Scene scene = bean.scene;
                                            // The sort index is the scene's position within its
                                            // group as shown. A group whose scenes sit at rows 4,
                                            // 5 and 6 after its header at 3 gets 0, 1 and 2.
                                            scene.setSortInt(j);
                                        }
                                        // Reorders the group's own list by Scene's natural
                                        // ordering, after every scene in the group has its new
                                        // index.
                                        Collections.sort(group.scenes);
                                    }
                                }
                                // Called once per drag release, after every group has been
                                // renumbered.
                                mSharedViewModel.getMeshManagerApi().getMeshNetwork().onScenesUpdated();
                            }
                        }
                    }
                });
        //设置是否可以被滑动
        callback.setCanSwipe(false);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(idRcvManager);
        idRcvManager.setAdapter(adapterData);
        adapterData.setOnItemChildClickListener(this);
        //观察分组/修改分组/新增分组
        mSharedViewModel.getGroups().observe(this, groups -> {
            // A null or empty group list is skipped, so the rows shown before stay on screen.
            if (groups != null && !groups.isEmpty()) {
                mSceneList.clear();
                for (int i = 0; i < groups.size(); i++) {
                    Group group = groups.get(i);
                    List<Scene> scenes = group.scenes;
                    mSceneList.add(new MultipleSceneManagerBean(MultipleSceneManagerAdapter.TYPE_TOP
                            , group.getName(), group, null));
                    for (Scene scene : scenes) {
                        mSceneList.add(new MultipleSceneManagerBean(
                                MultipleSceneManagerAdapter.TYPE_SCENE
                                , group.getName(), group, scene));
                    }
                }
                adapterData.replaceData(mSceneList);
            }
        });
        // Any ConfigModelSubscriptionStatus counts as the reply to the command in flight; the
        // status contents are not checked. The queue only advances after a delete has started
        // sending.
        mSharedViewModel.getMeshMessageLiveData().observe(this,meshMessage -> {
            if(meshMessage instanceof ConfigModelSubscriptionStatus){
                if (isStartSendCommond) {
                    //接收消息后将定时器回调清空
                    mCommondTimeoutHandler.removeCallbacks(mCommondTimeoutRunnable);
                    // False means the last queued command has already been sent, so the loading
                    // dialog is closed.
                    if (!setNextCommond()) {
                        dismissLoadingDialog();
                    }
                }
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MultipleSceneManagerBean bean = adapterData.getData().get(position);
        if (view.getId() == R.id.id_iv_edit) {
            //点击编辑
            if (bean.type != MultipleSceneManagerAdapter.TYPE_TOP) {
                Intent intent = new Intent(this, EditSceneActivity.class);
                intent.putExtra("groupAddress", bean.group.groupAddress);
                intent.putExtra("sceneUuid", bean.scene.getSceneUuid());
                startActivity(intent);
            }
        } else if (view.getId() == R.id.id_iv_delete) {
            //点击删除
            SUIEasyDialog.Builder builder = new SUIEasyDialog.Builder(this);
            builder.setTitleText(getString(R.string.ac_scene_manager_delete_scene_title));
            builder.setContentText(getString(R.string.ac_scene_manager_delete_scene_content));
            builder.setCancel(getString(R.string.ac_scene_manager_delete_scene_cancel));
            builder.setConfirmText(getString(R.string.ac_scene_manager_delete_scene_ok))
                    .setOnConfirmListener(suiEasyDialog -> {
                        suiEasyDialog.dismiss();
                        showLoadingDialog();
                        mScene = bean.scene;
                        // The node list is read from the LiveData's current value and iterated
                        // directly, so provisioned nodes must already be loaded when a delete is
                        // confirmed.
                        List<ProvisionedMeshNode> nodeList =
                                mSharedViewModel.getProvisionedNodes().getValue();
                        mSceneNodes.clear();
                        for (int i = 0; i < nodeList.size(); i++) {
                            ProvisionedMeshNode node = nodeList.get(i);
                            // Only nodes whose name starts with "SW01" are scanned for
                            // subscriptions to this scene.
                            if (node.getNodeName().startsWith("SW01")) {
                                SceneNode sceneNode = new SceneNode();
                                sceneNode.node = node;
                                sceneNode.isChoose = false;
                                for (Integer elementAddress : node.getElements().keySet()) {
                                    SceneModel sn = new SceneModel();
                                    Element element = node.getElements().get(elementAddress);
                                    // Each element's model stored under key 0x1000 is the one
                                    // checked for the scene's addresses.
                                    MeshModel meshModel = element.getMeshModels().get(0x1000);
                                    sn.node = node;
                                    sn.element = element;
                                    sn.meshModel = meshModel;
                                    sn.isOpen = false;
                                    sceneNode.mSceneModelMap.put(elementAddress, sn);
                                }
                                mSceneNodes.add(sceneNode);
                            }
                        }
                        // Builds one command per element model subscribed to the scene's on
                        // address, and another per model subscribed to its off address. An element
                        // subscribed to both gets two commands, the on command first.
                        mCommonds.clear();
                        for (SceneNode sceneNode : mSceneNodes) {
                            for (Integer elementAddress : sceneNode.mSceneModelMap.keySet()) {
                                SceneModel sceneModel = sceneNode.mSceneModelMap.get(elementAddress);
                                if (sceneModel.meshModel.hasGroupAddress(mScene.onAddress)) {
                                    SceneSendCommond sceneSendCommond = new SceneSendCommond();
                                    sceneSendCommond.node = sceneNode.node;
                                    sceneSendCommond.element = sceneNode.node.getElements().get(elementAddress);
                                    MeshModel meshModel = sceneSendCommond.element.getMeshModels().get(0x1000);
                                    sceneSendCommond.meshModel = meshModel;
                                    sceneSendCommond.subscriptionAddress = mScene.onAddress;
                                    mCommonds.add(sceneSendCommond);
                                }
                                if (sceneModel.meshModel.hasGroupAddress(mScene.offAddress)) {
                                    SceneSendCommond sceneSendCommond = new SceneSendCommond();
                                    sceneSendCommond.node = sceneNode.node;
                                    sceneSendCommond.element = sceneNode.node.getElements().get(elementAddress);
                                    MeshModel meshModel = sceneSendCommond.element.getMeshModels().get(0x1000);
                                    sceneSendCommond.meshModel = meshModel;
                                    sceneSendCommond.subscriptionAddress = mScene.offAddress;
                                    mCommonds.add(sceneSendCommond);
                                }
                            }
                        }
                        // Only the first command is sent here; the others follow as replies or
                        // timeouts arrive. The scene is removed from its group and the network
                        // right after this first send, without waiting for the remaining replies.
                        setOnSubscriptionAddress();
                        bean.group.scenes.remove(bean.scene);
                        mSharedViewModel.getMeshManagerApi().getMeshNetwork().removeScene(bean.scene);
                    });
            SUIEasyDialog dialog = builder.build();
            dialog.show();
        }
    }

    /**
     * Starts the command queue. If the queue is empty, there is nothing to wait for, and the
     * loading dialog closes after 1 s through mHandler. Otherwise the index resets to 0, the first
     * command is sent, and the 2 s timeout is armed.
     */
    public void setOnSubscriptionAddress() {
        if (mCommonds != null) {
            if (mCommonds.isEmpty()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                }, 1000);
            } else
            {
                isStartSendCommond = true;
                mCommondIndex = 0;
                SceneSendCommond sceneSendCommond = mCommonds.get(mCommondIndex);
                // Each command's subscriptionType picks a set or a delete call. The label is "开"
                // when the command's address equals the scene's onAddress, compared through
                // AddressUtils.getUnicastAddressInt, and "关" otherwise.
                if (sceneSendCommond.subscriptionType ==
                        ConfigModelSubscriptionStatus.SubscriptionType.Add) {
                    if (AddressUtils.getUnicastAddressInt(sceneSendCommond.subscriptionAddress)
                            == AddressUtils.getUnicastAddressInt(mScene.onAddress)) {
                        Command.setSubscriptionAddress(mSharedViewModel.getMeshManagerApi(),
                                sceneSendCommond.node,
                                sceneSendCommond.element,
                                sceneSendCommond.meshModel,
                                sceneSendCommond.subscriptionAddress,
                                "开");
                    } else {
                        Command.setSubscriptionAddress(mSharedViewModel.getMeshManagerApi(),
                                sceneSendCommond.node,
                                sceneSendCommond.element,
                                sceneSendCommond.meshModel,
                                sceneSendCommond.subscriptionAddress,
                                 "关");
                    }
                } else {
                    if (AddressUtils.getUnicastAddressInt(sceneSendCommond.subscriptionAddress)
                            == AddressUtils.getUnicastAddressInt(mScene.onAddress)) {
                        Command.deleteSubscriptionAddress(mSharedViewModel.getMeshManagerApi(),
                                sceneSendCommond.node,
                                sceneSendCommond.element,
                                sceneSendCommond.meshModel,
                                sceneSendCommond.subscriptionAddress,
                                "开");
                    } else {
                        Command.deleteSubscriptionAddress(mSharedViewModel.getMeshManagerApi(),
                                sceneSendCommond.node,
                                sceneSendCommond.element,
                                sceneSendCommond.meshModel,
                                sceneSendCommond.subscriptionAddress,
                                "关");
                    }
                }
                //开始定时
                mCommondTimeoutHandler.postDelayed(mCommondTimeoutRunnable, 2000);
            }
        }
    }
    /**
     * Sends the command after the current one, re-arms the 2 s timeout and returns true, or
     * returns false once the queue is used up. Both the status observer and the timeout call this;
     * the observer first cancels the pending timeout so one command does not advance the queue
     * twice. With 2 commands: index 0 is sent at start, the first reply moves to 1 and sends it,
     * and the second reply makes the index 2, which returns false.
     */
    public boolean setNextCommond() {
        boolean result = false;
        // The index is incremented before the bounds check, so every call after the end keeps
        // returning false.
        mCommondIndex++;
        if (mCommondIndex < mCommonds.size()) {
            SceneSendCommond sceneSendCommond = mCommonds.get(mCommondIndex);
            if (sceneSendCommond.subscriptionType ==
                    ConfigModelSubscriptionStatus.SubscriptionType.Add) {
                if (AddressUtils.getUnicastAddressInt(sceneSendCommond.subscriptionAddress)
                        == AddressUtils.getUnicastAddressInt(mScene.onAddress)) {
                    Command.setSubscriptionAddress(mSharedViewModel.getMeshManagerApi(),
                            sceneSendCommond.node,
                            sceneSendCommond.element,
                            sceneSendCommond.meshModel,
                            sceneSendCommond.subscriptionAddress,
                            "开");
                } else {
                    Command.setSubscriptionAddress(mSharedViewModel.getMeshManagerApi(),
                            sceneSendCommond.node,
                            sceneSendCommond.element,
                            sceneSendCommond.meshModel,
                            sceneSendCommond.subscriptionAddress,
                            "关");
                }
            } else {
                if (AddressUtils.getUnicastAddressInt(sceneSendCommond.subscriptionAddress)
                        == AddressUtils.getUnicastAddressInt(mScene.onAddress)) {
                    Command.deleteSubscriptionAddress(mSharedViewModel.getMeshManagerApi(),
                            sceneSendCommond.node,
                            sceneSendCommond.element,
                            sceneSendCommond.meshModel,
                            sceneSendCommond.subscriptionAddress,
                            "开");
                } else {
                    Command.deleteSubscriptionAddress(mSharedViewModel.getMeshManagerApi(),
                            sceneSendCommond.node,
                            sceneSendCommond.element,
                            sceneSendCommond.meshModel,
                            sceneSendCommond.subscriptionAddress,
                            "关");
                }
            }
            //开始定时
            mCommondTimeoutHandler.postDelayed(mCommondTimeoutRunnable, 2000);
            result = true;
        }
        return result;
    }
}
