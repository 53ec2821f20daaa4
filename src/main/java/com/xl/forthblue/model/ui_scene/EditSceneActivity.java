/*
 * Edits one mesh scene belonging to a group: its name, its skin image, and which switch nodes and
 * elements react to it. The group and scene are found from intent extras, and the screen closes if
 * either is missing. Each node whose name starts with "SW01" becomes a SceneNode, with one
 * SceneModel per element recording whether the element's Generic OnOff Server is subscribed to the
 * scene's on address or off address. List taps change only this local state. Save turns the
 * differences into a queue of subscription add and delete commands, sent one at a time; each
 * status reply or a 2 s timeout moves to the next command, and the screen finishes after the last
 * one.
 */
package com.xl.forthblue.model.ui_scene;

import android.arch.lifecycle.Observer;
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
import com.xl.forthblue.appconfig.AppCache;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import no.nordicsemi.android.meshprovisioner.bean.Element;
import no.nordicsemi.android.meshprovisioner.bean.MeshModel;
import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.bean.local.Scene;
import no.nordicsemi.android.meshprovisioner.transport.message.MeshMessage;
import no.nordicsemi.android.meshprovisioner.transport.opreate.ConfigModelSubscriptionStatus;
import no.nordicsemi.android.meshprovisioner.utils.AddressUtils;

/**
 * Also acts as the adapter's child-click listener, so the in/out icons and element buttons on each
 * row arrive at onItemChildClick.
 */
public class EditSceneActivity extends BaseActivity implements Injectable, BaseQuickAdapter.OnItemChildClickListener {
    private static final String TAG = EditSceneActivity.class.getSimpleName();
    @Inject
    public ViewModelProvider.Factory mViewModelFactory;
    /**
     * Shared source of the mesh manager API, the provisioned node list and the LiveData of
     * incoming mesh messages.
     */
    SharedViewModel mSharedViewModel;

    @BindView(R.id.id_rcv_edit_scene)
    public RecyclerView idRcvEditScene;
    @BindView(R.id.id_bt_reset)
    public Button idBtReset;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;

    /**
     * Created with no data; updateNodeList fills it through replaceData, and the edit header is
     * added as a header view.
     */
    public MultipleSceneSettingAdapter adapterData;
    private ComTitleBar idTitleBar;
    private TextView idTvSceneName;
    private ImageView idIvSceneSkin;
    /**
     * Flat row list for the adapter, rebuilt from scratch by every updateNodeList call.
     */
    public List<MultipleSceneSettingBean> mBeans = new ArrayList<>();
    /**
     * Every SW01 node, each with its chosen flag and per-element on/off state; the in and out
     * lists are rebuilt from this one on each refresh.
     */
    public List<SceneNode> mSceneNodes = new ArrayList<>();
    public List<SceneNode> mInSceneNodes = new ArrayList<>();
    public List<SceneNode> mOutSceneNodes = new ArrayList<>();
    /**
     * Group whose group address matches the "groupAddress" extra; null means the screen finishes
     * at once.
     */
    public Group mGroup;
    /**
     * Scene inside mGroup whose UUID equals the "sceneUuid" extra; renames and icon changes mutate
     * it in place.
     */
    private Scene mScene;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_scene);
        setStatusColor(R.color.transparent);
        setBaseWrapBackground(R.color.app_main_bg_color);

        // Must come before the group lookup, because the mesh network and node list are read
        // through this view model.
        mSharedViewModel = ViewModelProviders.of(this, mViewModelFactory).get(SharedViewModel.class);
        byte[] groupAddress = getIntent().getByteArrayExtra("groupAddress");
        String sceneUuid = getIntent().getStringExtra("sceneUuid");
        List<Group> groups = mSharedViewModel.getMeshManagerApi().getMeshNetwork().groups;
        // Compares addresses as ints, not as byte arrays; if several groups match, the last one in
        // the list wins.
        for (int i = 0; i < groups.size(); i++) {
            Group group = groups.get(i);
            if (AddressUtils.getGroupAddressInt(groupAddress)
                    ==
                    AddressUtils.getGroupAddressInt(group.getGroupAddress())) {
                mGroup = group;
            }
        }
        if (mGroup != null) {
            // An empty or missing scene UUID ends the screen, as does a UUID not found in the
            // group's scenes.
            if (!TextUtils.isEmpty(sceneUuid)) {
                List<Scene> scenes = mGroup.scenes;
                for (int i = 0; i < scenes.size(); i++) {
                    Scene scene = scenes.get(i);
                    if (scene.getSceneUuid().equals(sceneUuid)) {
                        mScene = scene;
                    }
                }
                if (mScene == null) {
                    finish();
                } else {
                    showComTitleBar();
                    idTitleBar = getComTitleBar();
                    idTitleBar.setTitleLeftResource(R.drawable.ic_back);
                    idTitleBar.setTitleCenter("场景设置");
                    idTitleBar.setTitleAllTextColor(R.color.app_main_toolbar_text_color);
                    idTitleBar.setOnTitleItemListener(view -> {
                        if (view.getId() == R.id.id_tv_base_titleleft) {
                            finish();
                        }
                    });
                    setRadiusBoundBackgroundOnlyNormal(idBtReset, 1, 15
                            , R.color.app_main_login_bt_press_color, R.color.transparent);
                    setRadiusBoundBackgroundOnlyNormal(idBtSave, 1, 15
                            , R.color.app_main_login_bt_press_color, R.color.app_main_login_bt_press_color);
                    idRcvEditScene.setLayoutManager(new LinearLayoutManager(this));
                    idRcvEditScene.addItemDecoration(new RecycleViewDivider(
                            this, LinearLayoutManager.VERTICAL, SUIUtils.dp2px(this, 1)
                            , getResources().getColor(R.color.app_main_login_v_line)));
                    // Passing null starts the adapter empty; rows appear only once updateNodeList
                    // runs after the node scan.
                    adapterData = new MultipleSceneSettingAdapter(null);
                    idRcvEditScene.setAdapter(adapterData);

                    View editHeaderView = LayoutInflater.from(this).inflate(R.layout.adapter_item_include_edit_scene_header_layout
                            , null, false);
                    TextView idTvGroupName = editHeaderView.findViewById(R.id.id_tv_group_name);
                    idTvGroupName.setText(mGroup.getName());
                    idTvSceneName = editHeaderView.findViewById(R.id.id_tv_edit_scene_name);
                    idTvSceneName.setText(mScene.getName());
                    idIvSceneSkin = editHeaderView.findViewById(R.id.id_iv_skin);
                    // Scene icon indices are 1-based, so index 1 reads the first entry of the
                    // cached skin list.
                    idIvSceneSkin.setImageResource(AppCache.mSceneSkin.get(mScene.getIconIndex() - 1).getResId());
                    // The skin image fills the screen width minus 50 dp at a 4:1 ratio; for
                    // example, 1080 px wide at 3 px/dp gives 1080 − 150 = 930 wide and 930 / 4 =
                    // 232 high after integer division.
                    int width = SUIUtils.widthPixels(this) - SUIUtils.dp2px(this, 50);
                    int height = width / 4;
                    SUIUtils.setViewHeight(idIvSceneSkin, width, height);

                    // Tapping the name row opens a text dialog for a new scene name.
                    editHeaderView.findViewById(R.id.id_ll_edit_scene).setOnClickListener(v -> {
                        SUIEasyDialog.Builder builder = new SUIEasyDialog.Builder(this);
                        builder.setTitleText("编辑场景名称");
                        builder.hasEditText();
                        builder.setCancel("取消");
                        builder.setConfirmText("确定")
                                .setOnConfirmListener(dialog -> {
                                    dialog.dismiss();
                                    String sceneName = dialog.getEditView().getText().toString().trim();
                                    // The trimmed input is saved only if it is non-empty and
                                    // differs from the current name. The scene is written to the
                                    // mesh network at once, without waiting for Save.
                                    if (!TextUtils.isEmpty(sceneName)) {
                                        if (!mScene.getName().equals(sceneName)) {
                                            mScene.setName(sceneName);
                                            idTvSceneName.setText(sceneName);
                                            mSharedViewModel.getMeshManagerApi().getMeshNetwork().updateScene(mScene);
                                        }
                                    }
                                });
                        SUIEasyDialog dialog = builder.build();
                        dialog.show();
                    });
                    // Request code 1001 is matched in onActivityResult, where the chosen skin
                    // comes back.
                    idIvSceneSkin.setOnClickListener(v -> {
                        Intent intent = new Intent(EditSceneActivity.this, ChoiceSceneSkinActivity.class);
                        startActivityForResult(intent, 1001);
                    });

                    adapterData.addHeaderView(editHeaderView);
                    adapterData.setOnItemChildClickListener(this);

                    // Only nodes whose name starts with "SW01" are listed; every other provisioned
                    // node is left out of this screen.
                    List<ProvisionedMeshNode> nodes = mSharedViewModel.getProvisionedNodes().getValue();
                    for (int i = 0; i < nodes.size(); i++) {
                        ProvisionedMeshNode node = nodes.get(i);
                        if (node.getNodeName().startsWith("SW01")) {
                            SceneNode sceneNode = new SceneNode();
                            sceneNode.node = node;
                            sceneNode.isChoose = false;
                            // The element map's keys are element addresses; the same keys index
                            // mSceneModelMap, and the element buttons depend on that.
                            Map<Integer, Element> elements = node.getElements();
                            Set<Integer> addresses = node.getElements().keySet();
                            Iterator<Integer> it = addresses.iterator();
                            while (it.hasNext()) {
                                SceneModel sn = new SceneModel();
                                Integer next = it.next();
                                Element element = elements.get(next);
                                Map<Integer, MeshModel> models = element.getMeshModels();
                                // 0x1000: Generic OnOff Server model
                                MeshModel model = models.get(4096);
                                // A node counts as already in the scene if any of its elements
                                // subscribes to either scene address.
                                if (model.hasGroupAddress(mScene.onAddress) || model.hasGroupAddress(mScene.offAddress)) {
                                    sceneNode.isChoose = true;
                                }
                                sn.node = node;
                                sn.element = element;
                                sn.meshModel = model;
                                sn.isOpen = false;
                                // When an element subscribes to both addresses, the on address
                                // wins and the element shows as open.
                                if (model.hasGroupAddress(mScene.onAddress)) {
                                    sn.isOpen = true;
                                } else if (model.hasGroupAddress(mScene.offAddress)) {
                                    sn.isOpen = false;
                                }
                                // The flag is sticky across elements: once any element has 20 or
                                // more subscriptions, the node cannot be added while it stays in
                                // the unchosen list.
                                if (!sceneNode.isSceneSizeMax) {
                                    sceneNode.isSceneSizeMax = model.mSubscriptionAddress.size() >= 20;
                                }
                                sceneNode.mSceneModelMap.put(next, sn);
                            }
                            mSceneNodes.add(sceneNode);
                        }
                    }
                    // Builds the first version of the list from the state just read from the node
                    // subscriptions.
                    updateNodeList();

                    // Any ConfigModelSubscriptionStatus counts as the reply to the command in
                    // flight; the code does not check which command it answers.
                    mSharedViewModel.getMeshMessageLiveData().observe(this, new Observer<MeshMessage>() {
                        @Override
                        public void onChanged(MeshMessage meshMessage) {
                            if (meshMessage instanceof ConfigModelSubscriptionStatus) {
                                // Replies received before Save was pressed are ignored.
                                if (isStartSendCommond) {
                                    // The pending timeout is cancelled before moving on; otherwise
                                    // it would fire later and skip a command that is still queued.
                                    mCommondTimeoutHandler.removeCallbacks(mCommondTimeoutRunnable);
                                    boolean result = setNextCommond();
                                    if (!result) {
                                        dismissLoadingDialog();
                                        if (!isDestroyed()) {
                                            finish();
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Rebuilds the flat list in a fixed order: a header, the chosen nodes, a header, the unchosen
     * nodes, and a last header with no rows after it. For example, three nodes with one chosen
     * give header, YES, header, NO, NO, header: six rows.
     */
    public void updateNodeList() {
        mBeans.clear();
        mInSceneNodes.clear();
        mOutSceneNodes.clear();
        for (SceneNode sceneNode : mSceneNodes) {
            if (sceneNode.isChoose) {
                mInSceneNodes.add(sceneNode);
            } else {
                mOutSceneNodes.add(sceneNode);
            }
        }
        mBeans.add(new MultipleSceneSettingBean(MultipleSceneSettingAdapter.TYPE_TOP, "已选设备", null));
        for (SceneNode sceneNode : mInSceneNodes) {
            mBeans.add(new MultipleSceneSettingBean(MultipleSceneSettingAdapter.TYPE_YES, null, sceneNode));
        }
        mBeans.add(new MultipleSceneSettingBean(MultipleSceneSettingAdapter.TYPE_TOP, "待选设备", null));
        for (SceneNode sceneNode : mOutSceneNodes) {
            mBeans.add(new MultipleSceneSettingBean(MultipleSceneSettingAdapter.TYPE_NO, null, sceneNode));
        }
        mBeans.add(new MultipleSceneSettingBean(MultipleSceneSettingAdapter.TYPE_TOP, "离线设备", null));
        // Hands the rebuilt list to the adapter, which redraws it. The click handler reads rows
        // back through the adapter's data.
        adapterData.replaceData(mBeans);
    }

    /**
     * The result code is not checked; any returned intent with request code 1001 is read as a
     * chosen skin.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (data != null) {
                SceneSkin sceneSkin = data.getParcelableExtra("SceneSkin");
                // The icon index is stored on the scene and the image comes from the returned
                // skin, so they always match. The scene is written to the network straight away,
                // as with a rename.
                mScene.setIconIndex(sceneSkin.getIconIndex());
                idIvSceneSkin.setImageResource(sceneSkin.getResId());
                mSharedViewModel.getMeshManagerApi().getMeshNetwork().updateScene(mScene);
            }
        }
    }

    /**
     * Writes the scene first, then compares each element's chosen state with its current
     * subscriptions and queues only the changes. For example, an open element subscribed only to
     * the off address queues an Add for the on address and a Delete for the off address. An open
     * element already subscribed only to the on address queues nothing.
     */
    @OnClick({R.id.id_bt_save})
    public void onViewClickedBySave() {
        mSharedViewModel.getMeshManagerApi().getMeshNetwork().updateScene(mScene);
        showLoadingDialog();
        mCommonds.clear();
        for (SceneNode sceneNode : mSceneNodes) {
            if (sceneNode.isChoose) {
                Set<Integer> set = sceneNode.mSceneModelMap.keySet();
                Iterator<Integer> it = set.iterator();
                while (it.hasNext()) {
                    Integer next = it.next();
                    SceneModel sceneModel = sceneNode.mSceneModelMap.get(next);
                    // An open element must end up subscribed to the on address and not the off
                    // address; a closed element must end up the other way round.
                    if (sceneModel.isOpen) {
                        if (!sceneModel.meshModel.hasGroupAddress(mScene.onAddress)) {
                            SceneSendCommond ssc = new SceneSendCommond();
                            ssc.node = sceneNode.node;
                            ssc.element = sceneNode.node.getElements().get(next);
                            ssc.meshModel = ssc.element.getMeshModels().get(4096);
                            ssc.subscriptionAddress = mScene.onAddress;
                            ssc.subscriptionType = ConfigModelSubscriptionStatus.SubscriptionType.Add;
                            mCommonds.add(ssc);
                        }
                        if (sceneModel.meshModel.hasGroupAddress(mScene.offAddress)) {
                            SceneSendCommond ssc = new SceneSendCommond();
                            ssc.node = sceneNode.node;
                            ssc.element = sceneNode.node.getElements().get(next);
                            ssc.meshModel = ssc.element.getMeshModels().get(4096);

                            ssc.subscriptionAddress = mScene.offAddress;

                            ssc.subscriptionType = ConfigModelSubscriptionStatus.SubscriptionType.Delete;
                            mCommonds.add(ssc);
                        }
                    } else {
                        if (sceneModel.meshModel.hasGroupAddress(mScene.onAddress)) {
                            SceneSendCommond ssc = new SceneSendCommond();
                            ssc.node = sceneNode.node;
                            ssc.element = sceneNode.node.getElements().get(next);
                            ssc.meshModel = ssc.element.getMeshModels().get(4096);
                            ssc.subscriptionAddress = mScene.onAddress;
                            ssc.subscriptionType = ConfigModelSubscriptionStatus.SubscriptionType.Delete;
                            mCommonds.add(ssc);
                        }
                        if (!sceneModel.meshModel.hasGroupAddress(mScene.offAddress)) {
                            SceneSendCommond ssc = new SceneSendCommond();
                            ssc.node = sceneNode.node;
                            ssc.element = sceneNode.node.getElements().get(next);
                            ssc.meshModel = ssc.element.getMeshModels().get(4096);
                            ssc.subscriptionAddress = mScene.offAddress;
                            ssc.subscriptionType = ConfigModelSubscriptionStatus.SubscriptionType.Add;
                            mCommonds.add(ssc);
                        }
                    }
                }
            } else {
                Set<Integer> set = sceneNode.mSceneModelMap.keySet();
                Iterator<Integer> it = set.iterator();
                while (it.hasNext()) {
                    Integer next = it.next();
                    SceneModel sceneModel = sceneNode.mSceneModelMap.get(next);
                    if (sceneModel.meshModel.hasGroupAddress(mScene.onAddress)) {
                        SceneSendCommond ssc = new SceneSendCommond();
                        ssc.node = sceneNode.node;
                        ssc.element = sceneNode.node.getElements().get(next);
                        ssc.meshModel = ssc.element.getMeshModels().get(4096);
                        ssc.subscriptionAddress = mScene.onAddress;
                        // These commands never set subscriptionType, so it keeps the
                        // SceneSendCommond default; the sender sends anything other than Add as a
                        // delete.
                        mCommonds.add(ssc);
                    }
                    if (sceneModel.meshModel.hasGroupAddress(mScene.offAddress)) {
                        SceneSendCommond ssc = new SceneSendCommond();
                        ssc.node = sceneNode.node;
                        ssc.element = sceneNode.node.getElements().get(next);
                        ssc.meshModel = ssc.element.getMeshModels().get(4096);
                        ssc.subscriptionAddress = mScene.offAddress;
                        mCommonds.add(ssc);
                    }
                }
            }
        }
        // Starts the send chain; the loading dialog stays up until the chain finishes or the
        // empty-queue delay ends.
        setOnSubscriptionAddress();
    }

    /**
     * Set once the first command goes out, so the message observer reacts only to replies that
     * follow Save.
     */
    private boolean isStartSendCommond;
    /**
     * Position in mCommonds of the command now in flight; advanced only in setNextCommond.
     */
    private volatile int mCommondIndex;
    private List<SceneSendCommond> mCommonds = new ArrayList<>();

    /**
     * Created with the activity on the main thread, so the timeout runs on the same thread as the
     * LiveData observer.
     */
    private Handler mCommondTimeoutHandler = new Handler();
    /**
     * Fires 2 s after a command if no status reply has arrived. It skips to the next command
     * without retrying; after the last one it closes the dialog and finishes, unless the activity
     * is already destroyed.
     */
    private Runnable mCommondTimeoutRunnable = () -> {
        boolean result = setNextCommond();
        if (!result) {
            dismissLoadingDialog();
            if (!isDestroyed()) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A queued timeout would go on sending commands for a closed screen.
        mCommondTimeoutHandler.removeCallbacks(mCommondTimeoutRunnable);
    }

    /**
     * Only clears the chosen flags; element on/off states and the size flag stay, and nothing is
     * sent until Save.
     */
    @OnClick({R.id.id_bt_reset})
    public void onViewClickedByReset() {
        for (int i = 0; i < mSceneNodes.size(); i++) {
            mSceneNodes.get(i).isChoose = false;
            // The list is rebuilt once per node inside the loop; the final rebuild holds the fully
            // reset state.
            updateNodeList();
        }
    }

    /**
     * Rows without a sceneNode, meaning the section headers, ignore taps. Chosen rows handle the
     * in/out icon and the four element buttons; unchosen rows handle only the in/out icon.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MultipleSceneSettingBean bean = adapterData.getData().get(position);
        if (bean.sceneNode != null) {
            if (bean.type == MultipleSceneSettingAdapter.TYPE_YES) {
                SceneNode sceneNode = bean.sceneNode;
                // The node's element count chooses which buttons map to elements; counts above 4
                // leave every button without effect.
                int eSize = sceneNode.node.getElements().size();
                switch (view.getId()) {
                    case R.id.id_iv_in_or_out:
                        // Clearing the flag on removal lets the node be added back later without
                        // the limit toast.
                        if (sceneNode.isSceneSizeMax) {
                            sceneNode.isSceneSizeMax = false;
                        }
                        sceneNode.isChoose = false;
                        updateNodeList();
                        break;
                    case R.id.id_bt_item_element1:
                    case R.id.id_bt_item_element2:
                    case R.id.id_bt_item_element3:
                    case R.id.id_bt_item_element4:
                        // Buttons are right-aligned: the last button maps to the node's last element
                        if (view.getId() == R.id.id_bt_item_element1) {
                            if (eSize == 4) {
                                if (sceneNode.mSceneModelMap.containsKey(sceneNode.node.getUnicastAddressInt())) {
                                    SceneModel sceneModel = sceneNode.mSceneModelMap.get(sceneNode.node.getUnicastAddressInt());
                                    // Toggling changes only the local state; the mesh
                                    // subscriptions change when Save runs.
                                    sceneModel.isOpen = !sceneModel.isOpen;
                                }
                            }
                        } else if (view.getId() == R.id.id_bt_item_element2) {
                            if (eSize == 3) {
                                if (sceneNode.mSceneModelMap.containsKey(sceneNode.node.getUnicastAddressInt())) {
                                    SceneModel sceneModel = sceneNode.mSceneModelMap.get(sceneNode.node.getUnicastAddressInt());
                                    sceneModel.isOpen = !sceneModel.isOpen;
                                }
                            } else if (eSize == 4) {
                                if (sceneNode.mSceneModelMap.containsKey(sceneNode.node.getUnicastAddressInt() + 1)) {
                                    SceneModel sceneModel = sceneNode.mSceneModelMap.get(sceneNode.node.getUnicastAddressInt() + 1);
                                    sceneModel.isOpen = !sceneModel.isOpen;
                                }
                            }
                        } else if (view.getId() == R.id.id_bt_item_element3) {
                            if (eSize == 2) {
                                if (sceneNode.mSceneModelMap.containsKey(sceneNode.node.getUnicastAddressInt())) {
                                    SceneModel sceneModel = sceneNode.mSceneModelMap.get(sceneNode.node.getUnicastAddressInt());
                                    sceneModel.isOpen = !sceneModel.isOpen;
                                }
                            } else if (eSize == 3) {
                                if (sceneNode.mSceneModelMap.containsKey(sceneNode.node.getUnicastAddressInt() + 1)) {
                                    SceneModel sceneModel = sceneNode.mSceneModelMap.get(sceneNode.node.getUnicastAddressInt() + 1);
                                    sceneModel.isOpen = !sceneModel.isOpen;
                                }
                            } else if (eSize == 4) {
                                if (sceneNode.mSceneModelMap.containsKey(sceneNode.node.getUnicastAddressInt() + 2)) {
                                    SceneModel sceneModel = sceneNode.mSceneModelMap.get(sceneNode.node.getUnicastAddressInt() + 2);
                                    sceneModel.isOpen = !sceneModel.isOpen;
                                }
                            }
                        } else if (view.getId() == R.id.id_bt_item_element4) {
                            if (eSize == 1) {
                                if (sceneNode.mSceneModelMap.containsKey(sceneNode.node.getUnicastAddressInt())) {
                                    SceneModel sceneModel = sceneNode.mSceneModelMap.get(sceneNode.node.getUnicastAddressInt());
                                    sceneModel.isOpen = !sceneModel.isOpen;
                                }
                            } else if (eSize == 2) {
                                if (sceneNode.mSceneModelMap.containsKey(sceneNode.node.getUnicastAddressInt() + 1)) {
                                    SceneModel sceneModel = sceneNode.mSceneModelMap.get(sceneNode.node.getUnicastAddressInt() + 1);
                                    sceneModel.isOpen = !sceneModel.isOpen;
                                }
                            } else if (eSize == 3) {
                                if (sceneNode.mSceneModelMap.containsKey(sceneNode.node.getUnicastAddressInt() + 2)) {
                                    SceneModel sceneModel = sceneNode.mSceneModelMap.get(sceneNode.node.getUnicastAddressInt() + 2);
                                    sceneModel.isOpen = !sceneModel.isOpen;
                                }
                            } else if (eSize == 4) {
                                if (sceneNode.mSceneModelMap.containsKey(sceneNode.node.getUnicastAddressInt() + 3)) {
                                    SceneModel sceneModel = sceneNode.mSceneModelMap.get(sceneNode.node.getUnicastAddressInt() + 3);
                                    sceneModel.isOpen = !sceneModel.isOpen;
                                }
                            }
                        }
                        updateNodeList();
                        break;
                }
            } else if (bean.type == MultipleSceneSettingAdapter.TYPE_NO) {
                SceneNode sceneNode;
                switch (view.getId()) {
                    case R.id.id_iv_in_or_out:
                        sceneNode = bean.sceneNode;
                        if (sceneNode.isSceneSizeMax) {
                            Toast.makeText(this, "场景以达到最大数量", Toast.LENGTH_SHORT).show();
                        } else {
                            sceneNode.isChoose = true;
                            updateNodeList();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Sends command 0 and arms its 2 s timeout; the rest are sent by setNextCommond. An empty
     * queue still shows the loading dialog for 1 s before finishing.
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
                SceneSendCommond ssc = mCommonds.get(mCommondIndex);
                // Add goes through setSubscriptionAddress and everything else through
                // deleteSubscriptionAddress. The last argument is one label for the scene's on
                // address and another for any other address, with addresses compared as ints.
                if (ssc.subscriptionType == ConfigModelSubscriptionStatus.SubscriptionType.Add) {
                    if (AddressUtils.getUnicastAddressInt(ssc.subscriptionAddress)
                            == AddressUtils.getUnicastAddressInt(mScene.onAddress)) {
                        Command.setSubscriptionAddress(mSharedViewModel.getMeshManagerApi(), ssc.node, ssc.element, ssc.meshModel
                                , ssc.subscriptionAddress, "开");
                    } else {
                        Command.setSubscriptionAddress(mSharedViewModel.getMeshManagerApi(), ssc.node, ssc.element, ssc.meshModel
                                , ssc.subscriptionAddress, "关");
                    }
                } else {
                    if (AddressUtils.getUnicastAddressInt(ssc.subscriptionAddress)
                            == AddressUtils.getUnicastAddressInt(mScene.onAddress)) {
                        Command.deleteSubscriptionAddress(mSharedViewModel.getMeshManagerApi(), ssc.node, ssc.element, ssc.meshModel
                                , ssc.subscriptionAddress, "开");
                    } else {
                        Command.deleteSubscriptionAddress(mSharedViewModel.getMeshManagerApi(), ssc.node, ssc.element, ssc.meshModel
                                , ssc.subscriptionAddress, "关");
                    }
                }
                // If no status reply arrives within 2 s, the timeout runnable moves on to the next
                // command.
                mCommondTimeoutHandler.postDelayed(mCommondTimeoutRunnable, 2 * 1000);
            }
        }
    }

    /**
     * Called by both the status observer and the timeout; each caller cancels or outlives the
     * previous timeout, so one command is in flight at a time. With 3 commands, replies move the
     * index 0→1→2, and the third reply makes it 3, which returns false and ends the chain.
     */
    public synchronized boolean setNextCommond() {
        boolean hasNext = false;
        mCommondIndex++;
        // The index stays past the end once the queue is used up, so later calls keep returning
        // false.
        if (mCommondIndex < mCommonds.size()) {
            SceneSendCommond ssc = mCommonds.get(mCommondIndex);
            if (ssc.subscriptionType == ConfigModelSubscriptionStatus.SubscriptionType.Add) {
                if (AddressUtils.getUnicastAddressInt(ssc.subscriptionAddress)
                        == AddressUtils.getUnicastAddressInt(mScene.onAddress)) {
                    Command.setSubscriptionAddress(mSharedViewModel.getMeshManagerApi(), ssc.node, ssc.element, ssc.meshModel
                            , ssc.subscriptionAddress, "开");
                } else {
                    Command.setSubscriptionAddress(mSharedViewModel.getMeshManagerApi(), ssc.node, ssc.element, ssc.meshModel
                            , ssc.subscriptionAddress, "关");
                }
            } else {
                if (AddressUtils.getUnicastAddressInt(ssc.subscriptionAddress)
                        == AddressUtils.getUnicastAddressInt(mScene.onAddress)) {
                    Command.deleteSubscriptionAddress(mSharedViewModel.getMeshManagerApi(), ssc.node, ssc.element, ssc.meshModel
                            , ssc.subscriptionAddress, "开");
                } else {
                    Command.deleteSubscriptionAddress(mSharedViewModel.getMeshManagerApi(), ssc.node, ssc.element, ssc.meshModel
                            , ssc.subscriptionAddress, "关");
                }
            }
            mCommondTimeoutHandler.postDelayed(mCommondTimeoutRunnable, 2 * 1000);
            // True tells the caller that another command is in flight and the screen must stay
            // open.
            hasNext = true;

        }
        return hasNext;
    }

}
