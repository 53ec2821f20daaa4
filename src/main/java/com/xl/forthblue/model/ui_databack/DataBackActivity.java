/*
 * Lists cloud backups of the local mesh database, uploads a new backup, and restores a chosen one.
 * On create it sets up the list and its cloud-icon header, then calls getRemoteData to fill the
 * adapter; pull-to-refresh runs the same fetch. A tap on the icon sets isSendData, starts a
 * spinner and calls sendDataToRemote, whose callbacks restore the icon and clear the flag. A tap
 * on an item's apply control pauses the mesh with idleMode, rewrites the database from that
 * backup, reloads the network, then returns to autoMode. Every path reads mSharedViewModel.
 */
package com.xl.forthblue.model.ui_databack;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xl.baselib.drawable.drawable.SUICycleCircleDrawable;
import com.xl.baselib.drawable.drawable.SUILoadingHelper;
import com.xl.baselib.util.SUIUtils;
import com.xl.baselib.widget.sui_comtitlebar.ComTitleBar;
import com.xl.baselib.widget.sui_recycleview.RecycleViewDivider;
import com.xl.forthblue.R;
import com.xl.forthblue.appconfig.api.base.BaseResponse;
import com.xl.forthblue.appconfig.api.in.GetRequest_Interface;
import com.xl.forthblue.appconfig.arch.viewmodel.SharedViewModel;
import com.xl.forthblue.appconfig.di.Injectable;
import com.xl.forthblue.appconfig.uibase.BaseActivity;
import com.xl.forthblue.model.bean.DataBack;
import com.xl.forthblue.model.bean.DataBackBean;
import com.xl.forthblue.model.bean.DataBackContent;
import com.xl.forthblue.model.ui_adapter.DataBackAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import no.nordicsemi.android.meshprovisioner.bean.local.ApplicationKey;
import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.bean.local.Home;
import no.nordicsemi.android.meshprovisioner.bean.local.MeshNetwork;
import no.nordicsemi.android.meshprovisioner.bean.local.NetworkKey;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.bean.local.Provisioner;
import no.nordicsemi.android.meshprovisioner.bean.local.Scene;
import no.nordicsemi.android.meshprovisioner.data.ApplicationKeyDao;
import no.nordicsemi.android.meshprovisioner.data.GroupDao;
import no.nordicsemi.android.meshprovisioner.data.HomeDao;
import no.nordicsemi.android.meshprovisioner.data.NetworkKeyDao;
import no.nordicsemi.android.meshprovisioner.data.ProvisionedMeshNodeDao;
import no.nordicsemi.android.meshprovisioner.data.ProvisionerDao;
import no.nordicsemi.android.meshprovisioner.data.SceneDao;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DataBackActivity extends BaseActivity implements Injectable, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private static final String TAG = DataBackActivity.class.getSimpleName();

    /**
     * Set by DataBackActivity_MembersInjector; getRemoteData and sendDataToRemote both build
     * GetRequest_Interface from it, so it must be set before either runs.
     */
    @Inject
    public Retrofit mRetrofit;

    /**
     * Passed to ViewModelProviders when mSharedViewModel is built in onActivityCreate; it is also
     * filled by the members injector.
     */
    @Inject
    public ViewModelProvider.Factory mViewModelFactory;
    /**
     * Gives the mesh API (account UUID, Room database, current network) and the RF repository's
     * idle and auto modes; the fetch, upload and restore paths all go through it.
     */
    public SharedViewModel mSharedViewModel;

    /**
     * Both views are filled by DataBackActivity_ViewBinding; the refreshing state is turned off
     * only in getRemoteData's callbacks.
     */
    @BindView(R.id.id_srl_get_data)
    public SwipeRefreshLayout idSrlGetData;
    @BindView(R.id.id_rcv_data_back)
    public RecyclerView idRcvDataBack;

    //自定义
    public DataBackAdapter adapterData;
    /**
     * Clickable icon in the list header; during an upload it shows the spinning drawable, and the
     * upload callbacks put the static cloud image back.
     */
    private ImageView idIvCloud;
    /**
     * Created anew for each upload in onClick; the upload callbacks stop it if it is not null.
     */
    private SUICycleCircleDrawable cycleCircleDrawable;
    /**
     * Set when a click starts an upload and cleared by sendDataToRemote's observer on complete or
     * error; while it is true, clicks only show a wait message.
     */
    private boolean isSendData;

    /**
     * Holds the subscription of the latest getRemoteData call, so onDestroy can stop delivery to
     * views that are being torn down.
     */
    private Disposable mDisposable;

    private ComTitleBar idTitleBar;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        //1.activity生命周期相关
        setContentView(R.layout.activity_data_back);
        //2.配置相关
        setStatusColor(R.color.transparent);
        setBaseWrapBackground(R.color.app_main_bg_color);
        //3.ViewModel 相关
        mSharedViewModel = ViewModelProviders.of(this, mViewModelFactory).get(SharedViewModel.class);

        //6.使用com_title_bar
        showComTitleBar();
        idTitleBar = getComTitleBar();
        idTitleBar.setTitleLeftResource(R.drawable.ic_back);
        idTitleBar.setTitleCenter("数据备份");
        idTitleBar.setTitleAllTextColor(R.color.app_main_toolbar_text_color);
        idTitleBar.setOnTitleItemListener(v -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                finish();
            }
        });

        idRcvDataBack.setLayoutManager(new LinearLayoutManager(this));
        idRcvDataBack.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, SUIUtils.dp2px(this, 1.0F), getResources().getColor(R.color.app_main_divide_line_color)));
        // Starts with no rows; getRemoteData fills them later through replaceData.
        adapterData = new DataBackAdapter(R.layout.adapter_item_data_back, null);
        idRcvDataBack.setAdapter(adapterData);


        // Inflated with a null parent, so the header is attached only through addHeaderView; its
        // cloud icon sends clicks to onClick.
        View viewHeader = LayoutInflater.from(this).inflate(R.layout.adapter_item_include_data_back_top, null, false);
        idIvCloud = viewHeader.findViewById(R.id.id_iv_cloud);
        idIvCloud.setOnClickListener(this);

        adapterData.addHeaderView(viewHeader);
        adapterData.setOnItemChildClickListener(this);

        idSrlGetData.setOnRefreshListener(this);
        //首次进入自动刷新
        idSrlGetData.post(() -> {
            // Runs after the layout pass. setRefreshing(true) only shows the spinner and does not
            // call onRefresh, so the fetch is started here by hand.
            idSrlGetData.setRefreshing(true);
            getRemoteData();
        });

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The swipe gesture has already shown the spinner; getRemoteData's onNext or onError hides
        // it.
        getRemoteData();
    }

    /**
     * 推送相关数据
     */
    public void sendDataToRemote() {
        // The database reads run inside subscribe on the io scheduler. The HTTP call is then
        // queued with enqueue, and the emitter completes only from its callbacks. So the
        // observer's onComplete, which clears isSendData, comes after the server answers or the
        // call fails, not when subscribe returns.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                //上传
                String accountUuid = mSharedViewModel.getMeshManagerApi().getAccountUuid();
                //网络
                MeshNetwork meshNetwork = mSharedViewModel.getMeshManagerApi().getMeshNetworkDb().meshNetworkDao().getMeshNetwork(accountUuid);
                //家庭
                HomeDao homeDao = mSharedViewModel.getMeshManagerApi().getMeshNetworkDb().homeDao();
                //网络key
                NetworkKeyDao networkKeyDao = mSharedViewModel.getMeshManagerApi().getMeshNetworkDb().networkKeyDao();
                //应用key
                ApplicationKeyDao applicationKeyDao = mSharedViewModel.getMeshManagerApi().getMeshNetworkDb().applicationKeyDao();
                //配网器
                ProvisionerDao provisionerDao = mSharedViewModel.getMeshManagerApi().getMeshNetworkDb().provisionerDao();
                //组
                GroupDao groupDao = mSharedViewModel.getMeshManagerApi().getMeshNetworkDb().groupDao();
                //场景
                SceneDao sceneDao = mSharedViewModel.getMeshManagerApi().getMeshNetworkDb().sceneDao();
                //配网节点
                ProvisionedMeshNodeDao provisionedMeshNodeDao = mSharedViewModel.getMeshManagerApi().getMeshNetworkDb().provisionedMeshNodeDao();

                // One upload adds exactly one DataBackContent to dataList. It is named after the
                // current minute in the yyyy-MM-dd HH:mm pattern.
                DataBack dataBack = new DataBack();
                DataBackContent dataBackContent = new DataBackContent();//最外层数据
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                dataBackContent.name = sd.format(new Date());

                // Each per-home map is keyed by homeUuid. For example, with two homes, homes,
                // networkKeys, applicationKeys, provisioner, groups, scenes and nodes each end
                // with two entries. A repeated homeUuid would keep only the rows read last.
                DataBackBean dataBackBean = new DataBackBean();
                dataBackBean.meshNetwork = meshNetwork;
                //家庭相关数据
                for (Home home : homeDao.getHomes(accountUuid)) {
                    dataBackBean.homes.put(home.getHomeUuid(), home);

                    String homeUuid = home.getHomeUuid();

                    List<NetworkKey> networkKeys = networkKeyDao.loadNetworkKeys(accountUuid, homeUuid);
                    dataBackBean.networkKeys.put(home.getHomeUuid(), networkKeys);
                    List<ApplicationKey> applicationKeys = applicationKeyDao.loadApplicationKeys(accountUuid, homeUuid);
                    dataBackBean.applicationKeys.put(home.getHomeUuid(), applicationKeys);
                    Provisioner provisioner = provisionerDao.getProvisioner(accountUuid, homeUuid);
                    dataBackBean.provisioner.put(home.getHomeUuid(), provisioner);
                    List<Group> groups = groupDao.getGroups(accountUuid, homeUuid);
                    dataBackBean.groups.put(home.getHomeUuid(), groups);
                    List<Scene> scenes = sceneDao.getScenes(accountUuid, homeUuid);
                    dataBackBean.scenes.put(home.getHomeUuid(), scenes);
                    List<ProvisionedMeshNode> nodes = provisionedMeshNodeDao.getNodes(accountUuid, homeUuid);
                    dataBackBean.nodes.put(home.getHomeUuid(), nodes);
                }
                dataBackContent.data = dataBackBean;
                dataBack.dataList.add(dataBackContent);

                // The account UUID is sent as a request argument beside the body. The response
                // only changes which toast appears; nothing local is written.
                GetRequest_Interface service = mRetrofit.create(GetRequest_Interface.class);
                Call<BaseResponse> callCode = service.backData(mSharedViewModel.getMeshManagerApi().getAccountUuid(), dataBack);
                callCode.enqueue(new retrofit2.Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // Retrofit delivers enqueue callbacks on the Android main thread by
                        // default, so the views are touched here directly; the null check covers a
                        // drawable that was never created.
                        if (null != cycleCircleDrawable) {
                            cycleCircleDrawable.stopAnimation();
                        }
                        idIvCloud.setImageResource(R.drawable.ic_cloud);
                        // Only an HTTP success whose body carries code "1" is a stored backup.
                        boolean isBackedUp = response.isSuccessful() && response.body() != null
                                && "1".equals(response.body().getResult().getCode());
                        Toast toast = Toast.makeText(DataBackActivity.this, isBackedUp ? "备份成功" : "备份失败", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // Completing here, not right after enqueue, keeps isSendData true for the
                        // whole round trip.
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        if (null != cycleCircleDrawable) {
                            cycleCircleDrawable.stopAnimation();
                        }
                        idIvCloud.setImageResource(R.drawable.ic_cloud);
                        Toast toast = Toast.makeText(DataBackActivity.this, "备份失败", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        emitter.onComplete();
                    }
                });

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {

            }

            // Either terminal event clears the flag, so the cloud icon accepts a new upload again.
            @Override
            public void onError(Throwable e) {
                isSendData = false;
            }

            @Override
            public void onComplete() {
                isSendData = false;
            }
        });


    }

    /**
     * There is no observeOn here, so onNext and onError run on the io thread; that is why they hop
     * to the UI thread with runOnUiThread.
     */
    public void getRemoteData() {
        // Each call makes a new subscription, and onSubscribe replaces mDisposable with it. Only
        // the most recent fetch can be disposed in onDestroy.
        GetRequest_Interface service = mRetrofit.create(GetRequest_Interface.class);
        Observable<BaseResponse<DataBack>> callCode = service.getBackData(mSharedViewModel.getMeshManagerApi().getAccountUuid());
        callCode.subscribeOn(Schedulers.io()).subscribe(new Observer<BaseResponse<DataBack>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(BaseResponse<DataBack> dataBackBaseResponse) {
                runOnUiThread(() -> {
                    // A refusal (code other than "1") carries no data. When there is no dataList the
                    // current items stay, and the spinner stops either way.
                    List<DataBackContent> dataList = "1".equals(dataBackBaseResponse.getResult().getCode())
                            ? dataBackBaseResponse.getResult().getData().dataList : null;
                    // An empty but non-null list still replaces the data and clears the rows; only
                    // a null list keeps them.
                    if (null != dataList) {
                        adapterData.replaceData(dataList);
                    }
                    idSrlGetData.setRefreshing(false);
                });
            }

            @Override
            public void onError(Throwable e) {
                // The error is not reported to the user; only the spinner stops, and the list
                // keeps what it showed.
                runOnUiThread(() -> idSrlGetData.setRefreshing(false));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the header cloud icon is handled here. While isSendData is true a second tap cannot
        // start a parallel upload.
        if (v == idIvCloud) {
            if (isSendData) {
                Toast.makeText(this, "正在备份数据，请等待", Toast.LENGTH_SHORT).show();
            } else {
                isSendData = true;
                // A fresh spinner replaces the cloud image until an upload callback sets ic_cloud
                // again.
                cycleCircleDrawable = SUILoadingHelper.createCycleCircleDrawable();
                idIvCloud.setImageDrawable(cycleCircleDrawable);
                cycleCircleDrawable.startAnimation();
                sendDataToRemote();
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Delete only shows a notice and changes no data.
        if (view.getId() == R.id.id_tv_delete) {
            Toast.makeText(this, "此功能暂未开放", Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.id_tv_application) {
            DataBackContent dataBackContent = adapterData.getData().get(position);
            if (null != dataBackContent) {
                DataBackBean dataBackBean = dataBackContent.data;
                // These locals are read by the anonymous subscriber below on the io thread, so
                // they have to be effectively final.
                MeshNetwork meshNetwork = dataBackBean.meshNetwork;
                Map<String, Home> homesMap = dataBackBean.homes;
                Map<String, List<ApplicationKey>> applicationKeysMap = dataBackBean.applicationKeys;
                Map<String, List<NetworkKey>> networkKeysMap = dataBackBean.networkKeys;
                Map<String, Provisioner> provisionersMap = dataBackBean.provisioner;
                Map<String, List<Group>> groupsMap = dataBackBean.groups;
                Map<String, List<Scene>> scenesMap = dataBackBean.scenes;
                Map<String, List<ProvisionedMeshNode>> nodesMap = dataBackBean.nodes;

                //设置为空闲模式
                mSharedViewModel.getRFMeshRepository().idleMode();


                // idleMode is set before the dialog opens. Both observer callbacks dismiss the
                // dialog and call autoMode, so neither success nor failure leaves the mesh in idle
                // mode.
                showLoadingDialog();
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                        //插入新网络数据
                        final MeshNetwork network = meshNetwork;
                        // One transaction: if any insert throws, the deleted network and its rows
                        // come back and onError reports the failure.
                        mSharedViewModel.getMeshManagerApi().getMeshNetworkDb().runInTransaction(() -> {
                            //删除当前正在使用的 网络数据
                            MeshNetwork oldMeshNetwork = mSharedViewModel.getMeshManagerApi().getMeshNetwork();
                            // The network to delete comes from the API's currently loaded network,
                            // not from the backup, so a restore replaces whatever is loaded.
                            mSharedViewModel.getMeshManagerApi().getMeshNetworkDb().meshNetworkDao().delete(oldMeshNetwork);

                            //添加网络
                            mSharedViewModel.getMeshManagerApi().getMeshNetworkDb().meshNetworkDao().insert(network);
                            // Every map is read with the same homeUuid. A home missing from one map
                            // passes null to that DAO's insert.
                            for (String homeUuid : homesMap.keySet()) {
                                Home home = homesMap.get(homeUuid);
                                Provisioner provisioner = provisionersMap.get(homeUuid);
                                List<ApplicationKey> applicationKeys = applicationKeysMap.get(homeUuid);
                                List<NetworkKey> networkKeys = networkKeysMap.get(homeUuid);
                                List<Group> groups = groupsMap.get(homeUuid);
                                List<Scene> scenes = scenesMap.get(homeUuid);
                                List<ProvisionedMeshNode> nodes = nodesMap.get(homeUuid);
                                //添加家庭
                                mSharedViewModel.getMeshManagerApi().getMeshNetworkDb().homeDao().insert(home);
                                //添加配网器
                                mSharedViewModel.getMeshManagerApi().getMeshNetworkDb().provisionerDao().insert(provisioner);
                                //添加应用key
                                mSharedViewModel.getMeshManagerApi().getMeshNetworkDb().applicationKeyDao().insert(applicationKeys);
                                //添加网络key
                                mSharedViewModel.getMeshManagerApi().getMeshNetworkDb().networkKeyDao().insert(networkKeys);
                                //添加组
                                mSharedViewModel.getMeshManagerApi().getMeshNetworkDb().groupDao().insert(groups);
                                //添加场景
                                mSharedViewModel.getMeshManagerApi().getMeshNetworkDb().sceneDao().insert(scenes);
                                //添加配网节点
                                mSharedViewModel.getMeshManagerApi().getMeshNetworkDb().provisionedMeshNodeDao().insert(nodes);

                            }
                        });
                        // Runs after the transaction has committed, so the API loads the restored
                        // network by its meshUUID; an exception here also reaches onError.
                        mSharedViewModel.getMeshManagerApi().loadMeshNetwork(network.meshUUID);
                        // Blocks the io thread for one second before completing, so the success
                        // toast and autoMode come at least that long after loadMeshNetwork
                        // returns.
                        Thread.sleep(1000);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Toast.makeText(DataBackActivity.this, "同步失败", Toast.LENGTH_SHORT).show();
                        mSharedViewModel.getRFMeshRepository().autoMode();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                        Toast.makeText(DataBackActivity.this, "同步成功", Toast.LENGTH_SHORT).show();
                        mSharedViewModel.getRFMeshRepository().autoMode();
                    }
                });
            }

        }
    }
}
