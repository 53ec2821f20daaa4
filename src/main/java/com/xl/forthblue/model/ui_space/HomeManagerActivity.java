/*
 * Lists the account's homes and lets the user reorder, add, rename and delete them; deleting the
 * current home also switches the loaded mesh network. As on the group screen, the homes LiveData
 * replaces the adapter list, and changes go out through the mesh network object with homes,
 * addHome, updateHome and removeHome. Adding and deleting run as chains of delayed posts on
 * mHandler with a loading dialog shown, so each step waits a fixed time for the one before. The
 * injected factory must be set before onActivityCreate obtains the shared view model.
 */
package com.xl.forthblue.model.ui_space;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xl.baselib.util.SUIUtils;
import com.xl.baselib.widget.sui_comtitlebar.ComTitleBar;
import com.xl.baselib.widget.sui_recycleview.RecycleViewDivider;
import com.xl.baselib.widget.sui_smartdialog.SUIEasyDialog;
import com.xl.forthblue.R;
import com.xl.forthblue.appconfig.arch.viewmodel.SharedViewModel;
import com.xl.forthblue.appconfig.di.Injectable;
import com.xl.forthblue.appconfig.uibase.BaseActivity;
import com.xl.forthblue.model.ui_adapter.HomeManagerAdapter;
import com.xl.forthblue.model.ui_adapter.callback.HomeItemTouchHelperCallback;
import com.xl.forthblue.model.ui_adapter.callback.OnItemTouchCallbackListener;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import no.nordicsemi.android.meshprovisioner.bean.local.ApplicationKey;
import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.bean.local.Home;
import no.nordicsemi.android.meshprovisioner.bean.local.NetworkKey;
import no.nordicsemi.android.meshprovisioner.bean.local.Provisioner;
import no.nordicsemi.android.meshprovisioner.utils.AddressUtils;

public class HomeManagerActivity extends BaseActivity implements Injectable, BaseQuickAdapter.OnItemChildClickListener {

    private static final String TAG = HomeManagerActivity.class.getSimpleName();
    @BindView(R.id.id_rcv_ac_home_manager)
    public RecyclerView idRcvHomeManager;
    private ComTitleBar idTitleBar;

    private HomeManagerAdapter adapterHome;
    @Inject
    public ViewModelProvider.Factory mViewModelFactory;
    public SharedViewModel mSharedViewModel;

    public HomeManagerActivity() {
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_home_manager);

        setStatusColor(R.color.transparent);
        setBaseWrapBackground(R.color.app_main_bg_color);

        mSharedViewModel = ViewModelProviders.of(this,mViewModelFactory).get(SharedViewModel.class);

        showComTitleBar();
        idTitleBar = getComTitleBar();
        idTitleBar.setTitleLeftResource(R.drawable.ic_back);
        idTitleBar.setTitleCenter(getString(R.string.ac_main_menu_family_manage));
        idTitleBar.setTitleAllTextColor(R.color.app_main_toolbar_text_color);
        idTitleBar.setOnTitleItemListener((View v) -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                finish();
            }
        });
        idRcvHomeManager.setLayoutManager(new LinearLayoutManager(this));
        idRcvHomeManager.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, SUIUtils.dp2px(this, 2), getResources().getColor(R.color.app_main_divide_line_color)));
        adapterHome = new HomeManagerAdapter(R.layout.adapter_item_home_manager, null);
        idRcvHomeManager.setAdapter(adapterHome);


        final HomeItemTouchHelperCallback callback = new HomeItemTouchHelperCallback(new OnItemTouchCallbackListener() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcData, RecyclerView.ViewHolder tagData) {
                int fromPosition = srcData.getAdapterPosition();
                int toPosition = tagData.getAdapterPosition();
                // The footer stays in place
                if (fromPosition != adapterHome.getItemCount()-1&&toPosition!=adapterHome.getItemCount()-1) {
                    // The same adjacent-swap chain as for groups: from 2 down to 0 it swaps (2,1)
                    // then (1,0), bringing the dragged home to the top.
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(adapterHome.getData(), i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(adapterHome.getData(), i, i - 1);
                        }
                    }
                    adapterHome.notifyItemMoved(fromPosition, toPosition);
                    return true;
                }
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder data, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // On release each home's sort value becomes its list index. The network's homes
                // list is then replaced in that order and notifyHomesUpdated is called.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    List<Home> homeList = adapterHome.getData();
                    if (homeList.size() > 0) {
                        for (int i = 0; i < homeList.size(); i++) {
                            Home home = homeList.get(i);
                            home.setSortInt(i);
                        }
                        mSharedViewModel.getMeshManagerApi().getMeshNetwork().homes.clear();
                        mSharedViewModel.getMeshManagerApi().getMeshNetwork().homes.addAll(homeList);
                        mSharedViewModel.getMeshManagerApi().getMeshNetwork().notifyHomesUpdated();
                    }
                }
            }
        });
        final ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(idRcvHomeManager);

        View footerView= LayoutInflater.from(this).inflate(R.layout.adapter_item_include_home_manager_flooter_layout,null,false);
        footerView.setOnClickListener(view->{

            // The dialog and the toast run on a timer. The toast appears at 4000 ms, after the
            // last step of the chain below, which runs at about 3000 ms.
            showLoadingDialog();

            mHandler.postDelayed(()->{
                dismissLoadingDialog();
                Toast toast=Toast.makeText(this,"添加成功",Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            },4000);

            // The new home gets a random UUID and a sort value equal to the current home count, so
            // it sorts last.
            Home home = new Home(mSharedViewModel.getMeshManagerApi().getAccountUuid(),UUID.randomUUID().toString());
            home.setSortInt(mSharedViewModel.getMeshManagerApi().getMeshNetwork().homes.size());
            // The keys and the provisioner are generated for the new home's id now, but they are
            // only added to the network one second later.
            ApplicationKey applicationKey = mSharedViewModel.getMeshManagerApi().generateAppKeys(mSharedViewModel.getMeshManagerApi().getAccountUuid(), home.getHomeUuid());
            NetworkKey networkKey = mSharedViewModel.getMeshManagerApi().generateNetKey(mSharedViewModel.getMeshManagerApi().getAccountUuid(), home.getHomeUuid());
            Provisioner provisioner = mSharedViewModel.getMeshManagerApi().generateProvisioners(mSharedViewModel.getMeshManagerApi().getAccountUuid(), home.getHomeUuid());
            mSharedViewModel.getMeshManagerApi().getMeshNetwork().addHome(home);
            mHandler.postDelayed(()-> {
                // These run 1000 ms after the click. The nested delays add up, so loadMeshNetwork
                // runs at about 2000 ms and the default group is added at about 3000 ms.
                mSharedViewModel.getMeshManagerApi().getMeshNetwork().addAppKey(0,applicationKey);
                mSharedViewModel.getMeshManagerApi().getMeshNetwork().addNetKey(0,networkKey);
                mSharedViewModel.getMeshManagerApi().getMeshNetwork().addProvisioner(provisioner);
                mHandler.postDelayed(()->{
                    // Switches to the new home, so the group posted next reads its mesh UUID and
                    // home UUID from getMeshNetwork() after this load.
                    mSharedViewModel.getMeshManagerApi().loadMeshNetwork(mSharedViewModel.getMeshManagerApi().getAccountUuid(), home.getHomeUuid());
                    mHandler.postDelayed(()-> {
                        // Default group covering every device of the new home
                        Group group=new Group(mSharedViewModel.getMeshManagerApi().getMeshNetwork().getMeshUUID(),mSharedViewModel.getMeshManagerApi().getMeshNetwork().home.getHomeUuid(),AddressUtils.getUnicastAddressBytes(65535));
                        // Sort value 0 puts this group first, which is the position the group
                        // screen keeps fixed when dragging.
                        group.setSortInt(0);
                        group.setName("所有设备");
                        mSharedViewModel.getMeshManagerApi().getMeshNetwork().addGroup(group);
                    },1000);
                },1000);
            },1000);


        });
        adapterHome.addFooterView(footerView);



        adapterHome.setOnItemChildClickListener(this);

        mSharedViewModel.getHomes().observe(this,homes->{
            adapterHome.replaceData(homes);
        });
    }

    @Override
    protected void onActivityBack() {
        super.onActivityBack();
        finish();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Captured here so the dialog listeners act on the home that was tapped.
        Home home = adapterHome.getData().get(position);
        if(view.getId()==R.id.id_iv_edit){
            SUIEasyDialog.Builder builder=new SUIEasyDialog.Builder(this);
            builder.setTitleText(getString(R.string.ac_home_manager_edit_home_name_title));
            builder.hasEditText();
            builder.setCancel(getString(R.string.ac_home_manager_edit_home_name_cancel));
            builder.setConfirmText(getString(R.string.ac_home_manager_edit_home_name_ok)).setOnConfirmListener(dialog->{
                dialog.dismiss();
                String value=dialog.getEditView().getText().toString().trim();
                // Blank input or an unchanged name changes nothing.
                if(!TextUtils.isEmpty(value)&&!home.getName().equals(value)){
                    home.setName(value);
                    mSharedViewModel.getMeshManagerApi().getMeshNetwork().updateHome(home);
                }
            });
            SUIEasyDialog easyDialog=builder.build();
            easyDialog.show();
        }else if(view.getId()==R.id.id_iv_delete){
            SUIEasyDialog.Builder builder=new SUIEasyDialog.Builder(this);
            builder.setTitleText(getString(R.string.ac_home_manager_delete_home_title));
            builder.setContentText(getString(R.string.ac_home_manager_delete_home_content));
            builder.setCancel(getString(R.string.ac_home_manager_delete_home_cancel));
            builder.setConfirmText(getString(R.string.ac_home_manager_delete_home_ok)).setOnConfirmListener(dialog->{
                dialog.dismiss();

                showLoadingDialog();
                // The home is removed at once; the network switch below runs 1000 ms later.
                mSharedViewModel.getMeshManagerApi().getMeshNetwork().removeHome(home);
                mHandler.postDelayed(()->{
                    // Compared by reference. Only when the deleted home is the one currently
                    // loaded does the repository go idle and the first remaining home get loaded.
                    // If no home is left, nothing is loaded.
                    if(mSharedViewModel.getMeshManagerApi().getMeshNetwork().home==home) {
                        mSharedViewModel.getRFMeshRepository().idleMode();
                        if(mSharedViewModel.getMeshManagerApi().getMeshNetwork().homes.size()>0) {
                            String accountUUid = mSharedViewModel.getMeshManagerApi().getAccountUuid();
                            String homeUuid = mSharedViewModel.getMeshManagerApi().getMeshNetwork().homes.get(0).getHomeUuid();
                            mSharedViewModel.getMeshManagerApi().loadMeshNetwork(accountUUid,homeUuid);
                        }
                    }
                },1000);
                // At 2000 ms, after any reload, the loading dialog closes and the repository
                // returns to auto mode, whether or not the switch happened.
                mHandler.postDelayed(()->{
                    dismissLoadingDialog();
                    mSharedViewModel.getRFMeshRepository().autoMode();
                },2000);

            });
            SUIEasyDialog easyDialog=builder.build();
            easyDialog.show();
        }
    }

}
