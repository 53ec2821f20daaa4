/*
 * Shows the mesh nodes and scenes of one group, or of every provisioned node when the group
 * address is 0xFFFF, and turns taps into mesh commands and screen changes. The fragment is built
 * with an optional group address argument. onActivityCreated then gets both view models from the
 * injected factory, resolves that address to a Group, and wires a scene pager above a node list.
 * Node rows come from the provisioned-nodes LiveData and are refreshed again in onResume from the
 * stored group. Scene taps replay on/off messages on a background thread, while row buttons
 * rename, open, toggle or delete a node, with loading events posted on EventBus around the slow
 * steps.
 */
package com.xl.forthblue.model.ui_main.fm;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xl.baselib.util.SUIUtils;
import com.xl.baselib.widget.sui_recycleview.RecycleViewDivider;
import com.xl.baselib.widget.sui_smartdialog.SUIEasyDialog;
import com.xl.baselib.widget.sui_swipelayout.SwipeMenuLayout;
import com.xl.baselib.widget.sui_vpindicator.CirclePageIndicator;
import com.xl.forthblue.R;
import com.xl.forthblue.appconfig.Command;
import com.xl.forthblue.appconfig.arch.viewmodel.MeshConfigutationViewModel;
import com.xl.forthblue.appconfig.arch.viewmodel.SharedViewModel;
import com.xl.forthblue.appconfig.di.Injectable;
import com.xl.forthblue.appconfig.uibase.BaseFragment;
import com.xl.forthblue.model.bean.eventbus.LoadingEvent;
import com.xl.forthblue.model.ui_adapter.MainFmNodeAdapter;
import com.xl.forthblue.model.ui_adapter.MainFmSceneAdapter;
import com.xl.forthblue.model.ui_add.AddDeviceActivity;
import com.xl.forthblue.model.ui_controller.ControllerActivity;
import com.xl.forthblue.model.ui_dialogfragment.ChangePanelNameDialogFragment;
import com.xl.forthblue.model.ui_main.ac.AddNodeToGroupActivity;
import com.xl.forthblue.model.ui_main.ac.MainActivity;
import com.xl.forthblue.model.ui_scene.AddSceneActivity;
import com.xl.forthblue.model.ui_scene.SceneManagerActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import no.nordicsemi.android.meshprovisioner.bean.Element;
import no.nordicsemi.android.meshprovisioner.bean.MeshModel;
import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.bean.local.Scene;
import no.nordicsemi.android.meshprovisioner.utils.AddressUtils;

import org.greenrobot.eventbus.EventBus;

public class MainFragment extends BaseFragment implements Injectable,MainFmSceneAdapter.OnMainFmSceneItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Set by MainFragment_MembersInjector and must be in place before onActivityCreated, which
     * builds both view models from it.
     */
    @Inject
    public ViewModelProvider.Factory mViewModelFactory;

    public SharedViewModel mSharedViewModel;
    public MeshConfigutationViewModel mModelConfigurationViewModel;

    public static final String GROUP_ADDRESS = "GROUP_ADDRESS ";

    @BindView(R.id.id_cv_header)
    public CardView idCv;
    private CirclePageIndicator idCiHeader;
    @BindView(R.id.id_rcv_main_fm)
    public RecyclerView idRcvMainFm;
    public TextView idTvShowProgress;
    private static final String TAG = MainFragment.class.getSimpleName();
    private MainFmNodeAdapter adapterNode;
    private MainFmSceneAdapter adapterScene;
    private View mRootView;

    /**
     * Defaults to 0xFFFF, which every branch below treats as the all-devices view; onCreate
     * replaces it when an argument is given.
     */
    public byte[] mGroupMeshAddress = new byte[]{(byte) 0xff, (byte) 0xff};
    /**
     * Group whose address matches mGroupMeshAddress; stays null if the group list had no value yet
     * or no group matched, and most group-specific paths then do nothing.
     */
    public Group mGroup;
    /**
     * Full copy of the latest provisioned-node list, kept so onResume can show it again without
     * waiting for LiveData.
     */
    private List<ProvisionedMeshNode> mAllNodes = new ArrayList<>();
    private List<ProvisionedMeshNode> mNodes = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are only present when built through newInstance; without them the fragment
        // keeps the all-devices address.
        if (args != null) {
            if (args.containsKey(GROUP_ADDRESS)) {
                mGroupMeshAddress = args.getByteArray(GROUP_ADDRESS);
            }
        }
    }

    /**
     * Passing the address through arguments rather than a field lets it survive the fragment being
     * recreated by the system.
     */
    public static MainFragment newInstance(byte[] groupAddress) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putByteArray(GROUP_ADDRESS, groupAddress);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class creates the root view; it is kept because the pager and indicator are
        // looked up from it by id later.
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_main);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSharedViewModel = ViewModelProviders.of(this, mViewModelFactory).get(SharedViewModel.class);
        mModelConfigurationViewModel = ViewModelProviders.of(this, mViewModelFactory).get(MeshConfigutationViewModel.class);

        LiveData<List<Group>> groupLiveData = mSharedViewModel.getGroups();
        // Reads the current value once instead of observing, so groups loaded later are not picked
        // up; if several groups share the address, the last one wins.
        List<Group> groups = groupLiveData.getValue();
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                Group group = groups.get(i);
                if (AddressUtils.getGroupAddressInt(group.groupAddress) == AddressUtils.getGroupAddressInt(mGroupMeshAddress)) {
                    mGroup = group;
                }
            }
        }

        // Card is full width minus 40dp, at a 2:1 ratio; for example a 1080px screen at density 3
        // gives 1080 - 120 = 960px wide and 480px high.
        int wPx = SUIUtils.widthPixels(getActivity()) - SUIUtils.dp2px(getActivity(), 40);
        int hPx = wPx / 2;
        SUIUtils.setViewHeight(idCv, wPx, hPx);

        //指示器 顶部
        idCiHeader = mRootView.findViewById(R.id.id_ci_header);
        ViewPager idVpHeader = mRootView.findViewById(R.id.id_vp_header);
        // The scene pager gets mGroup, which may still be null here; onResume later pushes the
        // group's scenes into it.
        adapterScene = new MainFmSceneAdapter(getActivity(), mGroup, mGroupMeshAddress);
        adapterScene.setOnMainFmSceneItemClickListener(this);
        idVpHeader.setAdapter(adapterScene);
        idCiHeader.setViewPager(idVpHeader);


        {
            idRcvMainFm.setLayoutManager(new LinearLayoutManager(getActivity()));
            idRcvMainFm.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, SUIUtils.dp2px(getActivity(), 8), getResources().getColor(R.color.app_main_divide_line_color)));
            // Starts with no data; rows arrive from the provisioned-nodes observer below.
            adapterNode = new MainFmNodeAdapter(R.layout.adapter_item_main_device, null);

            {
                //header
                View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_item_include_fm_header_show_progress_layout, null, false);
                //header des
                idTvShowProgress = headerView.findViewById(R.id.id_tv_show_progress);
                // The header holds the text view that the connection-state observer writes into.
                adapterNode.addHeaderView(headerView);
            }
            {
                View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_item_include_fm_flooter_layout, null, false);
                //bg
                setRadiusBoundBackgroundOnlyNormal(footerView.findViewById(R.id.id_iv_item), SUIUtils.dp2px(getActivity(), 1), SUIUtils.dp2px(getActivity(), 15), R.color.app_main_main_navigation_bg_color, R.color.app_main_main_navigation_bg_color);
                adapterNode.addFooterView(footerView);

                // Adding a device requires at least one home and one group in the mesh network;
                // otherwise a toast names the missing step.
                footerView.setOnClickListener(v -> {
                    if (mSharedViewModel.getMeshManagerApi().getMeshNetwork().home != null && mSharedViewModel.getMeshManagerApi().getMeshNetwork().homes.size() > 0) {
                        if (mSharedViewModel.getMeshManagerApi().getMeshNetwork().groups != null && mSharedViewModel.getMeshManagerApi().getMeshNetwork().groups.size() > 0) {
                            // From the all-devices view the user goes to scanning for new devices;
                            // from inside a group the user picks existing nodes to add to this
                            // group.
                            if (AddressUtils.getGroupAddressInt(mGroupMeshAddress) == 0xFFFF) {
                                //从全部设备->跳转搜索页
                                mSharedViewModel.getRFMeshRepository().idleMode();
                                Intent intent = new Intent(getActivity(), AddDeviceActivity.class);
                                startActivity(intent);
                            } else {
                                //从设备组内跳转
                                Intent intent = new Intent(getActivity(), AddNodeToGroupActivity.class);
                                //点击的从设备组那进来的,
                                intent.putExtra(GROUP_ADDRESS, mGroupMeshAddress);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.fm_main_must_be_add_group_first, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.fm_main_must_be_add_home_first, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            idRcvMainFm.setAdapter(adapterNode);
            adapterNode.setOnItemChildClickListener(this);
        }
        // Connection state text is shown in the list header; the null check covers the observer
        // firing before the header exists.
        mSharedViewModel.getRFMeshRepository().getConnectionState().observe(this, s -> {
            if (idTvShowProgress != null) {
                idTvShowProgress.setText(s);
            }
        });

        //全部设备默认MeshAddress->FFFF
        mSharedViewModel.getProvisionedNodes().observe(this, provisionedMeshNodes -> {
            // Both lists are cleared first so repeated emissions do not pile up duplicates.
            mAllNodes.clear();
            mNodes.clear();
            mAllNodes.addAll(provisionedMeshNodes);
            if (AddressUtils.getGroupAddressInt(mGroupMeshAddress) == 0xFFFF) {
                // In the all-devices view every node is shown; in a group view the group's own
                // node list is shown instead of the emitted list, and nothing changes if mGroup is
                // null.
                adapterNode.replaceData(mAllNodes);
            } else {
                if (mGroup != null) {
                    adapterNode.replaceData(mGroup.nodes);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs after returning from other screens (scene editing, adding nodes), which may
        // have changed the group's scenes and nodes; skipped when no group was resolved.
        if (adapterScene != null && mGroup != null) {
            if (AddressUtils.getGroupAddressInt(mGroupMeshAddress) == 0xFFFF) {
                //场景数据与主界面开关数据同步
                adapterScene.setData(mGroup.scenes);
                adapterNode.replaceData(mAllNodes);
                // The indicator is told to redraw because the number of scene pages may have
                // changed.
                idCiHeader.notifyDataSetChanged();
            } else {
                adapterScene.setData(mGroup.scenes);
                adapterNode.replaceData(mGroup.nodes);
                idCiHeader.notifyDataSetChanged();
            }
        }

    }

    /**
     * Group and scene are ignored; the scene manager opens without extras.
     */
    @Override
    public void onItemEdit(Group group, Scene scene) {
        Intent intent = new Intent(getActivity(), SceneManagerActivity.class);
        startActivity(intent);
    }

    /**
     * Runs the tapped scene through the first node whose name starts with SW01; the break after
     * subscribing stops the search, so only one such node sends.
     */
    @Override
    public void onItemClick(Group group, Scene scene) {
        //1.找到所有设备,找到SW01类型设备
        //2.SW01类型设备让情景在 OnOff上生效
        if (scene != null) {
            List<ProvisionedMeshNode> nodes = mSharedViewModel.getMeshManagerApi().getMeshNetwork().nodes;
            if (nodes != null && nodes.size() > 0) {
                for (int i = 0; i < nodes.size(); i++) {
                    ProvisionedMeshNode node = nodes.get(i);
                    if (node.getNodeName().startsWith("SW01")) {
                        //这边用个RXJava,跟sharedView无关
                        EventBus.getDefault().post(new LoadingEvent(LoadingEvent.EVENTBUS_TYPE_LOADING_SHOW, null));
                        // observeOn moves onNext to an IO thread, so the four sends and four 500ms
                        // sleeps, about two seconds in all, stay off the main thread.
                        Observable.just(1)
                                .observeOn(Schedulers.io())
                                .subscribe(new Observer<Integer>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Integer integer) {
                                        // Elements are looked up by address; the node's own
                                        // unicast address gives its first element, and the model
                                        // stored under key 0x1000 is the one the commands target.
                                        Element element = node.getElements().get(node.getUnicastAddressInt());
                                        MeshModel meshModel = element.getMeshModels().get(0x1000);
                                        //开两次,关两次,每次间隔500ms
                                        Command.sendGenericOnOffUnacknowledged(mModelConfigurationViewModel.getMeshManagerApi(), node, element, meshModel, scene.onAddress, true, mModelConfigurationViewModel.getProvisionerSeqNumber());
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        Command.sendGenericOnOffUnacknowledged(mModelConfigurationViewModel.getMeshManagerApi(), node, element, meshModel, scene.onAddress, true, mModelConfigurationViewModel.getProvisionerSeqNumber());
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        Command.sendGenericOnOffUnacknowledged(mModelConfigurationViewModel.getMeshManagerApi(), node, element, meshModel, scene.offAddress, false, mModelConfigurationViewModel.getProvisionerSeqNumber());
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        Command.sendGenericOnOffUnacknowledged(mModelConfigurationViewModel.getMeshManagerApi(), node, element, meshModel, scene.offAddress, false, mModelConfigurationViewModel.getProvisionerSeqNumber());
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // The overlay is also dismissed on error so it is not left
                                        // on screen.
                                        EventBus.getDefault().post(new LoadingEvent(LoadingEvent.EVENTBUS_TYPE_LOADING_DISSMISS, null));

                                    }

                                    @Override
                                    public void onComplete() {
                                        EventBus.getDefault().post(new LoadingEvent(LoadingEvent.EVENTBUS_TYPE_LOADING_DISSMISS, null));
                                    }
                                });
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onItemAdd(Group group) {
        // Opens scene creation for the tapped group; the address goes under the "groupAddress"
        // extra key.
        Intent intent = new Intent(getActivity(), AddSceneActivity.class);
        intent.putExtra("groupAddress", group.groupAddress);
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped node is taken from the adapter's current data, which is the all-nodes list or
        // the group's list depending on the view.
        ProvisionedMeshNode node = adapterNode.getData().get(position);
        if (node != null) {
            //看到详情,记住选中的设备
            mSharedViewModel.setSelectedMeshNode(node);
            Element element = null;
            switch (view.getId()) {
                case R.id.id_ll_item_can_touch:
                    //修改面板名字 SW01类型修改名字时,节点名字要改
                    if (node.getNodeName().startsWith("SW01")) {
                        ChangePanelNameDialogFragment df = ChangePanelNameDialogFragment.newInstance(node.getOtherName());
                        df.setOnNameChangeListener((String name) -> {
                            node.setOtherName(name);
                            mSharedViewModel.getMeshManagerApi().getMeshNetwork().updateNode(node);
                        });
                        df.show(getChildFragmentManager(), null);
                    } else if (node.getNodeName().startsWith("SW02")) {
                        ChangePanelNameDialogFragment df = ChangePanelNameDialogFragment.newInstance(node.getOtherName());
                        df.setOnNameChangeListener((String name) -> {
                            node.setOtherName(name);
                            mSharedViewModel.getMeshManagerApi().getMeshNetwork().updateNode(node);
                        });
                        df.show(getChildFragmentManager(), null);
                    }
                    break;
                // Only SW02 nodes open the controller screen, keyed by their unicast address.
                case R.id.id_iv_item_arrow:
                    if (node.getNodeName().startsWith("SW02")) {
                        //跳转到控制面板
                        Intent intent = new Intent(getActivity(), ControllerActivity.class);
                        intent.putExtra("nodeAddress", node.unicastAddress);
                        startActivity(intent);
                    }
                    break;
                case R.id.id_bt_item_element1:
                case R.id.id_bt_item_element2:
                case R.id.id_bt_item_element3:
                case R.id.id_bt_item_element4:
                    //统一发消息加载框
                    EventBus.getDefault().post(new LoadingEvent(LoadingEvent.EVENTBUS_TYPE_LOADING_SHOW, null));
                    ((MainActivity) getActivity()).mHandler.postDelayed(() -> {
                        EventBus.getDefault().post(new LoadingEvent(LoadingEvent.EVENTBUS_TYPE_LOADING_DISSMISS, null));
                    }, 1000);
                    //控制开关
                    if (view.getId() == R.id.id_bt_item_element1) {
                        // Button n maps to the element at unicast address + (n - 1); for a node at
                        // 0x0005, button 3 uses element 0x0007.
                        element = node.getElements().get(node.getUnicastAddressInt());
                    } else if (view.getId() == R.id.id_bt_item_element2) {
                        element = node.getElements().get(node.getUnicastAddressInt() + 1);
                    } else if (view.getId() == R.id.id_bt_item_element3) {
                        element = node.getElements().get(node.getUnicastAddressInt() + 2);
                    } else if (view.getId() == R.id.id_bt_item_element4) {
                        element = node.getElements().get(node.getUnicastAddressInt() + 3);
                    }

                    MeshModel meshModel = element.getMeshModels().get(0x1000);
                    // Sends the opposite of the model's current state, so each tap toggles that
                    // element.
                    if (meshModel.isOpen()) {
                        Command.sendGenericOnOff(mModelConfigurationViewModel.getMeshManagerApi(), node, element, meshModel, false, 0);
                    } else {
                        Command.sendGenericOnOff(mModelConfigurationViewModel.getMeshManagerApi(), node, element, meshModel, true, 0);
                    }
                    break;
                case R.id.id_tv_delete:
                    //侧边拉的删除
                    SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) view.getParent();
                    SUIEasyDialog.Builder builder = new SUIEasyDialog.Builder(getActivity());
                    builder.setTitleText("确定删除该设备？");
                    builder.setCancel("取消").setOnCancelListener(suiEasyDialog -> {
                        suiEasyDialog.dismiss();
                        swipeMenuLayout.quickClose();
                    });
                    builder.setConfirmText("确定").setOnConfirmListener(suiEasyDialog -> {
                        suiEasyDialog.dismiss();
                        swipeMenuLayout.quickClose();
                        // In the all-devices view, or with no resolved group, the node is removed
                        // from the mesh entirely; inside a group it is only taken out of that
                        // group.
                        if (mGroup == null || AddressUtils.getGroupAddressInt(mGroupMeshAddress) == 0xFFFF) {
                            List<Group> groups = mSharedViewModel.getGroups().getValue();
                            for (int i = 0; i < groups.size(); i++) {
                                Group group = groups.get(i);
                                // Finds the group the node belongs to, resets the node's group
                                // address to 0xFFFF and saves that group; only the first match is
                                // handled.
                                if (AddressUtils.getGroupAddressInt(group.groupAddress) == AddressUtils.getGroupAddressInt(node.groupAddress)) {
                                    mAllNodes.remove(node);
                                    //组地址 FFFF
                                    node.groupAddress = new byte[]{(byte) 0xff, (byte) 0xff};
                                    mSharedViewModel.getMeshManagerApi().getMeshNetwork().updateGroup(group);
                                    break;
                                }
                            }
                            //先重置设备,再删除节点
                            Command.sendGenericReset(mSharedViewModel.getMeshManagerApi(), node);
                            mSharedViewModel.getMeshManagerApi().getMeshNetwork().deleteNode(node);
                        } else {
                            // The node keeps existing in the mesh; it returns to the unassigned
                            // 0xFFFF address and the list is redrawn from the group's updated
                            // nodes.
                            node.groupAddress = new byte[]{(byte) 0xff, (byte) 0xff};
                            mGroup.nodes.remove(node);
                            adapterNode.replaceData(mGroup.nodes);
                            mSharedViewModel.getMeshManagerApi().getMeshNetwork().updateGroup(mGroup);
                        }
                    });
                    SUIEasyDialog dialog = builder.build();
                    dialog.show();
                    break;
                default:
                    break;
            }
        }
    }
}
