/*
 * Shows the rows of a provisioned mesh node and the scene each row publishes to, and opens
 * ControllerSceneChoiceActivity for a row when it is tapped. onActivityCreate reads the node
 * address from the launching Intent and copies the network's groups and the shared view model's
 * scenes into mGroups and mScenes. It then finds the matching node in the mesh network and
 * finishes if there is none. updateUI shows one row per pair of elements and labels each row from
 * the publication address of the model keyed 0x1001 on that row's element; it runs again on every
 * onResume. Each click handler sends the node address plus an on and an off element address to the
 * scene choice screen, both worked out from the node's unicast address and its element count.
 */
package com.xl.forthblue.model.ui_controller;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xl.baselib.widget.sui_comtitlebar.ComTitleBar;
import com.xl.forthblue.R;
import com.xl.forthblue.appconfig.arch.viewmodel.SharedViewModel;
import com.xl.forthblue.appconfig.di.Injectable;
import com.xl.forthblue.appconfig.uibase.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import no.nordicsemi.android.meshprovisioner.bean.Element;
import no.nordicsemi.android.meshprovisioner.bean.MeshModel;
import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.bean.local.Scene;
import no.nordicsemi.android.meshprovisioner.utils.AddressUtils;

public class ControllerActivity extends BaseActivity implements Injectable {
    public static final String TAG = ControllerActivity.class.getSimpleName();
    /**
     * Obtained in onActivityCreate through mViewModelFactory. It supplies the mesh network, with
     * its nodes and groups, and the scene list read by this screen.
     */
    SharedViewModel mSharedViewModel;
    /**
     * Node being configured. It is null only until the lookup in onActivityCreate, which finishes
     * the activity and returns when nothing matches, so the code after that lookup, updateUI and
     * the click handlers all dereference it directly.
     */
    public ProvisionedMeshNode mNode;
    /**
     * Copy of the network's groups, filled once in onActivityCreate. updateUI searches it only to
     * put a group name in front of a scene label, so a group created after the activity starts is
     * not seen by later updateUI passes.
     */
    public List<Group> mGroups = new ArrayList<>();
    /**
     * Copy of the shared scene list, filled once in onActivityCreate. updateUI matches a row's
     * publish address against each scene's onAddress, so changes to the scene list after creation
     * are not seen by onResume refreshes.
     */
    public List<Scene> mScenes = new ArrayList<>();
    /**
     * Factory passed to ViewModelProviders in onActivityCreate when SharedViewModel is obtained;
     * it is read there and nowhere else in this class.
     */
    @Inject
    public ViewModelProvider.Factory mViewModelFactory;
    @BindView(R.id.id_tv)
    public TextView idTvName;
    /**
     * Rows E1 to E4 and their scene labels. updateUI shows only the first size/2 rows and rewrites
     * every label, and the matching onViewClickedByE handler maps each row to its pair of element
     * addresses.
     */
    @BindView(R.id.id_ll_item_e1)
    public LinearLayout idLlE1;
    @BindView(R.id.id_tv_item_e1_scene_name)
    public TextView idTvE1SceneName;
    @BindView(R.id.id_ll_item_e2)
    public LinearLayout idLlE2;
    @BindView(R.id.id_tv_item_e2_scene_name)
    public TextView idTvE2SceneName;
    @BindView(R.id.id_ll_item_e3)
    public LinearLayout idLlE3;
    @BindView(R.id.id_tv_item_e3_scene_name)
    public TextView idTvE3SceneName;
    @BindView(R.id.id_ll_item_e4)
    public LinearLayout idLlE4;
    @BindView(R.id.id_tv_item_e4_scene_name)
    public TextView idTvE4SceneName;
    /**
     * Title bar taken from the base activity after showComTitleBar, then given a back icon, a
     * title, a text colour and a click listener.
     */
    private ComTitleBar idTitleBar;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_controller_setting);
        setStatusColor(R.color.transparent);
        setBaseWrapBackground(R.color.app_main_bg_color);
        // Must run before the group, scene and node reads below, because all of them go through
        // this view model.
        mSharedViewModel = ViewModelProviders.of(this, mViewModelFactory).get(SharedViewModel.class);
        // Byte form of the node's unicast address, stored under the same key that the click
        // handlers use when they start the scene choice screen. It is converted to an int and
        // compared with every node in the network.
        byte[] nodeAddress = getIntent().getByteArrayExtra("nodeAddress");
        // Clearing before addAll keeps duplicates out of the lists if this method runs again on
        // the same instance.
        mGroups.clear();
        mGroups.addAll(mSharedViewModel.getMeshManagerApi().getMeshNetwork().groups);
        mScenes.clear();
        // getValue is read once here, so the list holds whatever the shared scenes LiveData
        // carried at creation time.
        mScenes.addAll(mSharedViewModel.getScenes().getValue());
        List<ProvisionedMeshNode> nodes = mSharedViewModel.getMeshManagerApi().
                getMeshNetwork().nodes;
        // The loop has no break. If several nodes share the address, the last one wins; if none
        // matches, mNode stays null.
        for (int i = 0; i < nodes.size(); i++) {
            ProvisionedMeshNode node = nodes.get(i);
            if (AddressUtils.getUnicastAddressInt(nodeAddress) == AddressUtils.getUnicastAddressInt(node.unicastAddress)) {
                mNode = node;
            }
        }
        // With no node there is nothing to show. The return keeps the label, updateUI and title
        // bar code below from dereferencing mNode.
        if (mNode == null) {
            finish();
            return;
        }

        idTvName.setText(mNode.getOtherName());
        // First fill of rows and labels; onResume calls updateUI again, so it must be safe to
        // repeat.
        updateUI();

        showComTitleBar();
        idTitleBar = getComTitleBar();
        idTitleBar.setTitleLeftResource(R.drawable.ic_back);
        idTitleBar.setTitleCenter("遥控器设置");
        idTitleBar.setTitleAllTextColor(R.color.app_main_toolbar_text_color);
        // Only the left title item is handled, and it closes the screen. Any other item id matches
        // no case and does nothing.
        idTitleBar.setOnTitleItemListener(v -> {
            switch (v.getId()) {
                case R.id.id_tv_base_titleleft:
                    finish();
                    break;
            }
        });

    }

    /**
     * Rebuilds the rows from scratch. The element count decides how many rows are shown. For each
     * shown row k, the element at the node's unicast address plus k is read, and the scene whose
     * onAddress equals that element's publish address names the row. The name of the scene's group
     * is put in front when a group with the same address exists.
     */
    public void updateUI() {
        // All rows are hidden and all labels reset first because this method repeats on each
        // resume. Without the reset, a label from an earlier pass would remain after the node's
        // publication no longer matches any scene.
        idLlE1.setVisibility(View.GONE);
        idLlE2.setVisibility(View.GONE);
        idLlE3.setVisibility(View.GONE);
        idLlE4.setVisibility(View.GONE);
        idTvE1SceneName.setText("未设置");
        idTvE2SceneName.setText("未设置");
        idTvE3SceneName.setText("未设置");
        idTvE4SceneName.setText("未设置");

        // The element count chooses the layout: 8, 6, 4 and 2 elements show 4, 3, 2 and 1 rows,
        // that is size/2. Any other count leaves every row hidden. Rows read only the lower half
        // of the element addresses; the upper half is used by the click handlers as off addresses.
        int size = mNode.getElements().size();
        if (size == 8) {
            idLlE1.setVisibility(View.VISIBLE);
            idLlE2.setVisibility(View.VISIBLE);
            idLlE3.setVisibility(View.VISIBLE);
            idLlE4.setVisibility(View.VISIBLE);

            // Elements are keyed by int unicast address, so row 1 is the element at the node's own
            // address. A missing key leaves the row showing the placeholder text.
            if (mNode.getElements().containsKey(mNode.getUnicastAddressInt())) {//e1
                Element element = mNode.getElements().
                        get(mNode.getUnicastAddressInt());
                // This element's model keyed 0x1001 supplies the publication address that links
                // the row to a scene.
                MeshModel meshModel = element.getMeshModels().
                        get(0x1001);
                // Without publication settings the row keeps the placeholder text set at the top.
                if (meshModel.mPublicationSettings != null) {
                    byte[] publishAddress = meshModel.mPublicationSettings.getPublishAddress();
                    // The first scene whose onAddress equals the publish address, both compared as
                    // group addresses, names the row. Example: publish address 0xC005 and a scene
                    // Relax with onAddress 0xC005 and groupAddress 0xC001 give Relax. A group Hall
                    // with groupAddress 0xC001 then makes it Hall-Relax.
                    for (Scene s : mScenes) {
                        if (AddressUtils.getGroupAddressInt(publishAddress)
                                == AddressUtils.getGroupAddressInt(s.onAddress)) {
                            idTvE1SceneName.setText(s.getName());
                            // The group search only adds a prefix. If no group address matches,
                            // the label keeps just the scene name set above.
                            for (int i = 0; i < mGroups.size(); i++) {
                                Group g = mGroups.get(i);
                                if (AddressUtils.getGroupAddressInt(s.groupAddress)
                                        == AddressUtils.getGroupAddressInt(g.groupAddress)) {
                                    idTvE1SceneName.setText(g.getName() + "-" + s.getName());
                                    break;
                                }
                            }
                            // Stops at the first matching scene, so a later scene with the same
                            // onAddress cannot replace the label.
                            break;
                        }
                    }
                }
            }

            // Row 2 reads the element one address above the node's own, for example 0x0011 when
            // the unicast address is 0x0010.
            if (mNode.getElements().containsKey(mNode.getUnicastAddressInt() + 1)) {//e2
                Element element = mNode.getElements().
                        get(mNode.getUnicastAddressInt() + 1);
                MeshModel meshModel = element.getMeshModels().
                        get(0x1001);
                if (meshModel.mPublicationSettings != null) {
                    byte[] publishAddress = meshModel.mPublicationSettings.getPublishAddress();
                    for (Scene s : mScenes) {
                        if (AddressUtils.getGroupAddressInt(publishAddress)
                                == AddressUtils.getGroupAddressInt(s.onAddress)) {
                            idTvE2SceneName.setText(s.getName());
                            for (int i = 0; i < mGroups.size(); i++) {
                                Group g = mGroups.get(i);
                                if (AddressUtils.getGroupAddressInt(s.groupAddress)
                                        == AddressUtils.getGroupAddressInt(g.groupAddress)) {
                                    idTvE2SceneName.setText(g.getName() + "-" + s.getName());
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }

            // Row 3 reads the element at the unicast address plus 2, for example 0x0012 for a node
            // at 0x0010.
            if (mNode.getElements().containsKey(mNode.getUnicastAddressInt() + 2)) {//e3
                Element element = mNode.getElements().
                        get(mNode.getUnicastAddressInt() + 2);
                MeshModel meshModel = element.getMeshModels().
                        get(0x1001);
                if (meshModel.mPublicationSettings != null) {
                    byte[] publishAddress = meshModel.mPublicationSettings.getPublishAddress();
                    for (Scene s : mScenes) {
                        if (AddressUtils.getGroupAddressInt(publishAddress)
                                == AddressUtils.getGroupAddressInt(s.onAddress)) {
                            idTvE3SceneName.setText(s.getName());
                            for (int i = 0; i < mGroups.size(); i++) {
                                Group g = mGroups.get(i);
                                if (AddressUtils.getGroupAddressInt(s.groupAddress)
                                        == AddressUtils.getGroupAddressInt(g.groupAddress)) {
                                    idTvE3SceneName.setText(g.getName() + "-" + s.getName());
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }

            // Row 4 reads the element at the unicast address plus 3. It exists only in this
            // eight-element branch, so the E4 row is shown only for eight-element nodes.
            if (mNode.getElements().containsKey(mNode.getUnicastAddressInt() + 3)) {//e4
                Element element = mNode.getElements().
                        get(mNode.getUnicastAddressInt() + 3);
                MeshModel meshModel = element.getMeshModels().
                        get(0x1001);
                if (meshModel.mPublicationSettings != null) {
                    byte[] publishAddress = meshModel.mPublicationSettings.getPublishAddress();
                    for (Scene s : mScenes) {
                        if (AddressUtils.getGroupAddressInt(publishAddress)
                                == AddressUtils.getGroupAddressInt(s.onAddress)) {
                            idTvE4SceneName.setText(s.getName());
                            for (int i = 0; i < mGroups.size(); i++) {
                                Group g = mGroups.get(i);
                                if (AddressUtils.getGroupAddressInt(s.groupAddress)
                                        == AddressUtils.getGroupAddressInt(g.groupAddress)) {
                                    idTvE4SceneName.setText(g.getName() + "-" + s.getName());
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }

        } else if (size == 6) {
            // Six elements give three rows, read from the unicast address plus 0, 1 and 2, with
            // the same scene and group matching as the eight-element branch.
            idLlE1.setVisibility(View.VISIBLE);
            idLlE2.setVisibility(View.VISIBLE);
            idLlE3.setVisibility(View.VISIBLE);

            // Same lookup as row 1 above: element at the node's own address, model 0x1001, first
            // scene match, then optional group prefix.
            if (mNode.getElements().containsKey(mNode.getUnicastAddressInt())) {//e1
                Element element = mNode.getElements().
                        get(mNode.getUnicastAddressInt());
                MeshModel meshModel = element.getMeshModels().
                        get(0x1001);
                if (meshModel.mPublicationSettings != null) {
                    byte[] publishAddress = meshModel.mPublicationSettings.getPublishAddress();
                    for (Scene s : mScenes) {
                        if (AddressUtils.getGroupAddressInt(publishAddress)
                                == AddressUtils.getGroupAddressInt(s.onAddress)) {
                            idTvE1SceneName.setText(s.getName());
                            for (int i = 0; i < mGroups.size(); i++) {
                                Group g = mGroups.get(i);
                                if (AddressUtils.getGroupAddressInt(s.groupAddress)
                                        == AddressUtils.getGroupAddressInt(g.groupAddress)) {
                                    idTvE1SceneName.setText(g.getName() + "-" + s.getName());
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }

            // Row 2 for six elements, read from the unicast address plus 1.
            if (mNode.getElements().containsKey(mNode.getUnicastAddressInt() + 1)) {//e2
                Element element = mNode.getElements().
                        get(mNode.getUnicastAddressInt() + 1);
                MeshModel meshModel = element.getMeshModels().
                        get(0x1001);
                if (meshModel.mPublicationSettings != null) {
                    byte[] publishAddress = meshModel.mPublicationSettings.getPublishAddress();
                    for (Scene s : mScenes) {
                        if (AddressUtils.getGroupAddressInt(publishAddress)
                                == AddressUtils.getGroupAddressInt(s.onAddress)) {
                            idTvE2SceneName.setText(s.getName());
                            for (int i = 0; i < mGroups.size(); i++) {
                                Group g = mGroups.get(i);
                                if (AddressUtils.getGroupAddressInt(s.groupAddress)
                                        == AddressUtils.getGroupAddressInt(g.groupAddress)) {
                                    idTvE2SceneName.setText(g.getName() + "-" + s.getName());
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }

            // Row 3 for six elements, read from the unicast address plus 2.
            if (mNode.getElements().containsKey(mNode.getUnicastAddressInt() + 2)) {//e3
                Element element = mNode.getElements().
                        get(mNode.getUnicastAddressInt() + 2);
                MeshModel meshModel = element.getMeshModels().
                        get(0x1001);
                if (meshModel.mPublicationSettings != null) {
                    byte[] publishAddress = meshModel.mPublicationSettings.getPublishAddress();
                    for (Scene s : mScenes) {
                        if (AddressUtils.getGroupAddressInt(publishAddress)
                                == AddressUtils.getGroupAddressInt(s.onAddress)) {
                            idTvE3SceneName.setText(s.getName());
                            for (int i = 0; i < mGroups.size(); i++) {
                                Group g = mGroups.get(i);
                                if (AddressUtils.getGroupAddressInt(s.groupAddress)
                                        == AddressUtils.getGroupAddressInt(g.groupAddress)) {
                                    idTvE3SceneName.setText(g.getName() + "-" + s.getName());
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }

        } else if (size == 4) {
            // Four elements give two rows, read from the unicast address plus 0 and 1.
            idLlE1.setVisibility(View.VISIBLE);
            idLlE2.setVisibility(View.VISIBLE);

            if (mNode.getElements().containsKey(mNode.getUnicastAddressInt())) {//e1
                Element element = mNode.getElements().
                        get(mNode.getUnicastAddressInt());
                MeshModel meshModel = element.getMeshModels().
                        get(0x1001);
                if (meshModel.mPublicationSettings != null) {
                    byte[] publishAddress = meshModel.mPublicationSettings.getPublishAddress();
                    for (Scene s : mScenes) {
                        if (AddressUtils.getGroupAddressInt(publishAddress)
                                == AddressUtils.getGroupAddressInt(s.onAddress)) {
                            idTvE1SceneName.setText(s.getName());
                            for (int i = 0; i < mGroups.size(); i++) {
                                Group g = mGroups.get(i);
                                if (AddressUtils.getGroupAddressInt(s.groupAddress)
                                        == AddressUtils.getGroupAddressInt(g.groupAddress)) {
                                    idTvE1SceneName.setText(g.getName() + "-" + s.getName());
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }

            // Row 2 for four elements, read from the element one address above the node's own.
            if (mNode.getElements().containsKey(mNode.getUnicastAddressInt() + 1)) {//e2
                Element element = mNode.getElements().
                        get(mNode.getUnicastAddressInt() + 1);
                MeshModel meshModel = element.getMeshModels().
                        get(0x1001);
                if (meshModel.mPublicationSettings != null) {
                    byte[] publishAddress = meshModel.mPublicationSettings.getPublishAddress();
                    for (Scene s : mScenes) {
                        if (AddressUtils.getGroupAddressInt(publishAddress)
                                == AddressUtils.getGroupAddressInt(s.onAddress)) {
                            idTvE2SceneName.setText(s.getName());
                            for (int i = 0; i < mGroups.size(); i++) {
                                Group g = mGroups.get(i);
                                if (AddressUtils.getGroupAddressInt(s.groupAddress)
                                        == AddressUtils.getGroupAddressInt(g.groupAddress)) {
                                    idTvE2SceneName.setText(g.getName() + "-" + s.getName());
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } else if (size == 2) {
            // Two elements give a single row, read from the node's own unicast address.
            idLlE1.setVisibility(View.VISIBLE);

            if (mNode.getElements().containsKey(mNode.getUnicastAddressInt())) {//e1
                Element element = mNode.getElements().
                        get(mNode.getUnicastAddressInt());
                MeshModel meshModel = element.getMeshModels().
                        get(0x1001);
                if (meshModel.mPublicationSettings != null) {
                    byte[] publishAddress = meshModel.mPublicationSettings.getPublishAddress();
                    for (Scene s : mScenes) {
                        if (AddressUtils.getGroupAddressInt(publishAddress)
                                == AddressUtils.getGroupAddressInt(s.onAddress)) {
                            idTvE1SceneName.setText(s.getName());
                            for (int i = 0; i < mGroups.size(); i++) {
                                Group g = mGroups.get(i);
                                if (AddressUtils.getGroupAddressInt(s.groupAddress)
                                        == AddressUtils.getGroupAddressInt(g.groupAddress)) {
                                    idTvE1SceneName.setText(g.getName() + "-" + s.getName());
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Opens the scene choice screen for row 1. It passes the node address and row 1's on and off
     * element addresses. The off address is the on address plus half the element count. Example:
     * unicast address 0x0010 with 8 elements gives on 0x0010 and off 0x0014.
     */
    @OnClick({R.id.id_ll_item_e1})
    public void onViewClickedByE1() {
        Intent intent = new Intent(ControllerActivity.this,
                ControllerSceneChoiceActivity.class);
        // Passes mNode's own address bytes under the same nodeAddress key that onActivityCreate
        // reads.
        intent.putExtra("nodeAddress", mNode.unicastAddress);
        int size = mNode.getElements().size();
        if (size == 8) {
            // The int round trip lets an offset be added before converting back to bytes; here the
            // offset is 0 for the on address and 4 for the off address.
            intent.putExtra("elementOnAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress)));
            intent.putExtra("elementOffAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress) + 4));
        } else if (size == 6) {
            // Six elements: on at the unicast address, off three above it, for example 0x0010 and
            // 0x0013.
            intent.putExtra("elementOnAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress)));
            intent.putExtra("elementOffAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress) + 3));
        } else if (size == 4) {
            // Four elements: on at the unicast address, off two above it.
            intent.putExtra("elementOnAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress)));
            intent.putExtra("elementOffAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress) + 2));
        } else if (size == 2) {
            // Two elements: on at the unicast address, off at the next address.
            intent.putExtra("elementOnAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress)));
            intent.putExtra("elementOffAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress) + 1));
        }

        // When the element count matches no branch, the Intent carries only nodeAddress. That case
        // cannot come from a tap, because updateUI hides every row for such counts.
        startActivity(intent);
    }

    /**
     * Opens the scene choice screen for row 2, with the on address one above the unicast address
     * and the off address size/2 above that. There is no two-element branch, because updateUI
     * hides this row for two-element nodes.
     */
    @OnClick({R.id.id_ll_item_e2})
    public void onViewClickedByE2() {
        Intent intent = new Intent(ControllerActivity.this,
                ControllerSceneChoiceActivity.class);
        intent.putExtra("nodeAddress", mNode.unicastAddress);
        int size = mNode.getElements().size();
        if (size == 8) {
            // Eight elements: on at the unicast address plus 1 and off plus 5, for example 0x0011
            // and 0x0015 for a node at 0x0010.
            intent.putExtra("elementOnAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress) + 1));
            intent.putExtra("elementOffAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress) + 5));
        } else if (size == 6) {
            // Six elements: on at the unicast address plus 1 and off plus 4.
            intent.putExtra("elementOnAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress) + 1));
            intent.putExtra("elementOffAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress) + 4));
        } else if (size == 4) {
            // Four elements: on at the unicast address plus 1 and off plus 3, for example 0x0011
            // and 0x0013.
            intent.putExtra("elementOnAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress) + 1));
            intent.putExtra("elementOffAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress) + 3));
        }

        startActivity(intent);
    }

    /**
     * Opens the scene choice screen for row 3. Only the eight- and six-element cases are handled,
     * matching the counts for which updateUI shows this row.
     */
    @OnClick({R.id.id_ll_item_e3})
    public void onViewClickedByE3() {
        Intent intent = new Intent(ControllerActivity.this,
                ControllerSceneChoiceActivity.class);
        intent.putExtra("nodeAddress", mNode.unicastAddress);
        int size = mNode.getElements().size();
        if (size == 8) {
            // Eight elements: on at the unicast address plus 2 and off plus 6.
            intent.putExtra("elementOnAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress) + 2));
            intent.putExtra("elementOffAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress) + 6));
        } else if (size == 6) {
            // Six elements: on at the unicast address plus 2 and off plus 5, for example 0x0012
            // and 0x0015 for a node at 0x0010.
            intent.putExtra("elementOnAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress) + 2));
            intent.putExtra("elementOffAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress) + 5));
        }

        startActivity(intent);
    }

    /**
     * Opens the scene choice screen for row 4, which updateUI shows only for eight-element nodes.
     */
    @OnClick({R.id.id_ll_item_e4})
    public void onViewClickedByE4() {
        Intent intent = new Intent(ControllerActivity.this,
                ControllerSceneChoiceActivity.class);
        intent.putExtra("nodeAddress", mNode.unicastAddress);
        int size = mNode.getElements().size();
        if (size == 8) {
            // Eight elements: on at the unicast address plus 3 and off plus 7, for example 0x0013
            // and 0x0017 for a node at 0x0010.
            intent.putExtra("elementOnAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress) + 3));
            intent.putExtra("elementOffAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress) + 7));
        } else if (size == 6) {
            intent.putExtra("elementOnAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress)));
            intent.putExtra("elementOffAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress) + 3));
        } else if (size == 4) {
            intent.putExtra("elementOnAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress)));
            intent.putExtra("elementOffAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress) + 2));
        } else if (size == 2) {
            intent.putExtra("elementOnAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress)));
            intent.putExtra("elementOffAddress", AddressUtils.getUnicastAddressBytes(
                    AddressUtils.getUnicastAddressInt(mNode.unicastAddress) + 1));
        }

        startActivity(intent);
    }

    /**
     * Refreshes the rows from the node's current publication settings whenever the activity
     * returns to the foreground, for example after the scene choice screen started by a click
     * handler closes. Scenes and groups still come from the copies made in onActivityCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateUI();
    }
}
