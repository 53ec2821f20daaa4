/*
 * Lists the mesh network's groups in a RecyclerView and lets the user reorder, add, rename and
 * delete them. The shared view model's groups LiveData replaces the adapter data on each emission.
 * Edits travel the other way, through the mesh network object: addGroup, updateGroup and
 * removeGroup, or rewriting its groups list and calling notifyGroupsUpdated. Dragging reorders the
 * adapter's list in place, and when the drag ends each group's position is written into its sort
 * value. The injected view model factory must be set before onActivityCreate, which uses it to
 * obtain the shared view model.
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
import com.xl.forthblue.model.ui_adapter.GroupManagerAdapter;
import com.xl.forthblue.model.ui_adapter.callback.GroupItemTouchHelperCallback;
import com.xl.forthblue.model.ui_adapter.callback.OnItemTouchCallbackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.utils.AddressUtils;

/**
 * Handles the edit and delete icons of each row itself, through onItemChildClick.
 */
public class GroupManagerActivity extends BaseActivity implements Injectable, BaseQuickAdapter.OnItemChildClickListener {

    private static final String TAG = GroupManagerActivity.class.getSimpleName();
    @BindView(R.id.id_rcv_ac_group_manager)
    public RecyclerView idRcvGroupManager;
    private ComTitleBar idTitleBar;

    /**
     * The drag swaps change this adapter's data list, and onSelectedChanged and onItemChildClick
     * read it back; the footer that adds a group is its last position.
     */
    private GroupManagerAdapter adapterGroup;
    @Inject
    public ViewModelProvider.Factory mViewModelFactory;
    public SharedViewModel mSharedViewModel;

    public GroupManagerActivity() {
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager);

        setStatusColor(R.color.transparent);
        setBaseWrapBackground(R.color.app_main_bg_color);

        // Scoped to this activity by ViewModelProviders.of(this, ...) and built with the injected
        // factory.
        mSharedViewModel = ViewModelProviders.of(this,mViewModelFactory).get(SharedViewModel.class);

        showComTitleBar();
        idTitleBar = getComTitleBar();
        idTitleBar.setTitleLeftResource(R.drawable.ic_back);
        idTitleBar.setTitleCenter(getString(R.string.ac_main_menu_space_manage));
        idTitleBar.setTitleAllTextColor(R.color.app_main_toolbar_text_color);
        idTitleBar.setOnTitleItemListener((View v) -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                finish();
            }
        });
        idRcvGroupManager.setLayoutManager(new LinearLayoutManager(this));
        idRcvGroupManager.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, SUIUtils.dp2px(this, 2), getResources().getColor(R.color.app_main_divide_line_color)));
        // Starts with null data; the groups observer at the end of this method fills it.
        adapterGroup = new GroupManagerAdapter(R.layout.adapter_item_group_manager, null);

        final GroupItemTouchHelperCallback callback = new GroupItemTouchHelperCallback(new OnItemTouchCallbackListener() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcData, RecyclerView.ViewHolder tagData) {
                int fromPosition = srcData.getAdapterPosition();
                int toPosition = tagData.getAdapterPosition();
                // The first item and the footer stay in place
                if (fromPosition != 0&&toPosition != 0&&fromPosition!=adapterGroup.getItemCount()-1&&toPosition!=adapterGroup.getItemCount()-1) {
                    // Moves one row by a chain of adjacent swaps. From 1 to 3 it swaps (1,2) then
                    // (2,3), so the dragged group lands at 3 and the two groups between shift up
                    // by one, matching what notifyItemMoved animates.
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(adapterGroup.getData(), i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(adapterGroup.getData(), i, i - 1);
                        }
                    }
                    adapterGroup.notifyItemMoved(fromPosition, toPosition);
                    return true;
                }
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder data, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Runs when the row is released, even if nothing moved, and then renumbers every
                // group by its list position; the order [C, A, B] gives C 0, A 1, B 2.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    List<Group> groupList = adapterGroup.getData();
                    if (groupList.size() > 0) {
                        for (int i = 0; i < groupList.size(); i++) {
                            Group group = groupList.get(i);
                            group.setSortInt(i);
                        }
                        // The network's groups list is rebuilt in adapter order before
                        // notifyGroupsUpdated, so the stored order follows the on-screen order.
                        mSharedViewModel.getMeshManagerApi().getMeshNetwork().groups.clear();
                        mSharedViewModel.getMeshManagerApi().getMeshNetwork().groups.addAll(groupList);
                        mSharedViewModel.getMeshManagerApi().getMeshNetwork().notifyGroupsUpdated();
                    }
                }
            }
        });
        // Only dragging is enabled, so onSwiped above has nothing to handle.
        callback.setCanSwipe(false);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(idRcvGroupManager);


        View footerView= LayoutInflater.from(this).inflate(R.layout.adapter_item_include_group_manager_flooter_layout,null,false);
        footerView.setOnClickListener(view->{
            // Collects the addresses already in use, as ints from the view model's current groups,
            // for allocGroupAddress to choose from.
            List<Group> groups=mSharedViewModel.getGroups().getValue();
            List<Integer> list = new ArrayList<>();
            for (Group group : groups) {
                list.add(AddressUtils.getGroupAddressInt(group.getGroupAddress()));
            }
            int groupAddress = AddressUtils.allocGroupAddress(list);
            // allocGroupAddress returns -1 when no free address is left; then only a toast is
            // shown and nothing is added.
            if (groupAddress==-1){
                Toast.makeText(this,"房间已达到最大数量",Toast.LENGTH_SHORT).show();
            }else{
                Group group=new Group(mSharedViewModel.getMeshManagerApi().getMeshNetwork().getMeshUUID(),mSharedViewModel.getMeshManagerApi().getMeshNetwork().home.getHomeUuid(),AddressUtils.getUnicastAddressBytes(groupAddress));
                // The sort value is the current group count, so the new group sorts after every
                // existing one. Its name gets the address number appended to whatever name the
                // constructor gave it.
                group.setSortInt(mSharedViewModel.getMeshManagerApi().getMeshNetwork().groups.size());
                group.setName(group.getName()+groupAddress);
                mSharedViewModel.getMeshManagerApi().getMeshNetwork().addGroup(group);
                Toast toast=Toast.makeText(this,"添加成功",Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        // The footer becomes the last adapter position, which onMove treats as fixed.
        adapterGroup.addFooterView(footerView);
        idRcvGroupManager.setAdapter(adapterGroup);

        adapterGroup.setOnItemChildClickListener(this);

        // Each emission replaces the whole adapter list, including the list the drag swaps act on.
        mSharedViewModel.getGroups().observe(this,groups->{
            adapterGroup.replaceData(groups);
        });

    }

    @Override
    protected void onActivityBack() {
        super.onActivityBack();
        finish();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The group is read once here and captured by the dialog listeners, so a confirm acts on
        // the row that was tapped.
        Group group = adapterGroup.getData().get(position);
        if(view.getId()==R.id.id_iv_edit){
            SUIEasyDialog.Builder builder=new SUIEasyDialog.Builder(this);
            builder.setTitleText(getString(R.string.ac_home_manager_edit_group_name_title));
            builder.hasEditText();
            builder.setCancel(getString(R.string.ac_home_manager_edit_group_name_cancel));
            builder.setConfirmText(getString(R.string.ac_home_manager_edit_group_name_ok)).setOnConfirmListener(dialog->{
                dialog.dismiss();
                String value=dialog.getEditView().getText().toString().trim();
                // Blank input or an unchanged name leaves the group as it is and skips
                // updateGroup.
                if(!TextUtils.isEmpty(value)&&!group.getName().equals(value)){
                    group.setName(value);
                    mSharedViewModel.getMeshManagerApi().getMeshNetwork().updateGroup(group);
                }
            });
            SUIEasyDialog easyDialog=builder.build();
            easyDialog.show();
        }else if(view.getId()==R.id.id_iv_delete){
            SUIEasyDialog.Builder builder=new SUIEasyDialog.Builder(this);
            builder.setTitleText(getString(R.string.ac_home_manager_delete_group_title));
            builder.setContentText(getString(R.string.ac_home_manager_delete_group_content));
            builder.setCancel(getString(R.string.ac_home_manager_delete_group_cancel));
            builder.setConfirmText(getString(R.string.ac_home_manager_delete_group_ok)).setOnConfirmListener(dialog->{
                dialog.dismiss();

                // Detach nodes that belong to the deleted group
                List<ProvisionedMeshNode> nodes = mSharedViewModel.getMeshManagerApi().getMeshNetwork().nodes;
                for (int i = 0; i < nodes.size(); i++) {
                    ProvisionedMeshNode node = nodes.get(i);
                    // The addresses are compared as ints, so two different byte arrays with the
                    // same content still match.
                    if(AddressUtils.getGroupAddressInt(node.groupAddress)== AddressUtils.getGroupAddressInt(group.groupAddress)){
                        node.groupAddress=new byte[]{(byte)0xFF,(byte)0xFF};
                    }
                }

                // Matching nodes are detached first, so none of them still carries the removed
                // group's address when removeGroup runs.
                mSharedViewModel.getMeshManagerApi().getMeshNetwork().removeGroup(group);
            });
            SUIEasyDialog easyDialog=builder.build();
            easyDialog.show();
        }
    }

}
