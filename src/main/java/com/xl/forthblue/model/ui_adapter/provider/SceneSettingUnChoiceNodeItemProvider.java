/*
 * Binds one row of the multi-type scene-setting list for beans of the TYPE_NO view type, showing a
 * mesh node with a label, an add icon and up to four element buttons. convert takes the SceneNode
 * from the bean and hides the row unless the node's name starts with SW01. For a shown row it
 * picks which buttons appear from the node's element count, and marks a button selected when the
 * SceneModel stored under that element's unicast address has isOpen set. Buttons are
 * right-aligned: a node's last element always lands on button 4, and a node with fewer elements
 * leaves the first slots hidden. Taps on the icon go to the adapter's item-child click listener,
 * not to this provider.
 */
package com.xl.forthblue.model.ui_adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.xl.forthblue.R;
import com.xl.forthblue.model.bean.SceneModel;
import com.xl.forthblue.model.bean.SceneNode;
import com.xl.forthblue.model.ui_adapter.MultipleSceneSettingAdapter;
import com.xl.forthblue.model.ui_adapter.multiplebean.MultipleSceneSettingBean;

import java.util.Map;

import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;

public class SceneSettingUnChoiceNodeItemProvider extends BaseItemProvider<MultipleSceneSettingBean, BaseViewHolder> {

    /**
     * Ties this provider to beans whose type is TYPE_NO, so the multi-type adapter routes only
     * those rows here.
     */
    @Override
    public int viewType() {
        return MultipleSceneSettingAdapter.TYPE_NO;
    }

    @Override
    public int layout() {
        // The inflated layout must contain every id used in convert: id_rl_item, id_tv_item,
        // id_iv_in_or_out and the four element buttons.
        return R.layout.adapter_item_edit_scene_node;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleSceneSettingBean data, int position) {
        // sceneNode and its node are dereferenced without checks, so every bean routed here must
        // carry a SceneNode with a non-null node.
        SceneNode sceneNode = data.getSceneNode();
        ProvisionedMeshNode node = sceneNode.node;

        // In BaseViewHolder, setGone(id, false) sets the view to GONE and true sets it to VISIBLE,
        // so a node with a null or empty name, or one that is not SW01, gets no visible row.
        if (TextUtils.isEmpty(node.getNodeName())) {
            helper.setGone(R.id.id_rl_item,false);
        } else {
            if (node.getNodeName().startsWith("SW01")) {
                helper.setGone(R.id.id_rl_item,true);
                // The label is getOtherName, not the name tested above.
                helper.setText(R.id.id_tv_item,node.getOtherName());
                helper.setImageResource(R.id.id_iv_in_or_out,R.drawable.ic_group_add_node);

                Button btnItemElement1 = helper.getView(R.id.id_bt_item_element1);
                Button btnItemElement2 = helper.getView(R.id.id_bt_item_element2);
                Button btnItemElement3 = helper.getView(R.id.id_bt_item_element3);
                Button btnItemElement4 = helper.getView(R.id.id_bt_item_element4);
                // Rows are recycled, so all four slots are hidden and deselected first and each
                // case below shows only the slots it fills.
                btnItemElement1.setVisibility(View.GONE);
                btnItemElement2.setVisibility(View.GONE);
                btnItemElement3.setVisibility(View.GONE);
                btnItemElement4.setVisibility(View.GONE);
                btnItemElement1.setSelected(false);
                btnItemElement2.setSelected(false);
                btnItemElement3.setSelected(false);
                btnItemElement4.setSelected(false);

                // Counts of 0 or above 4 match no case, so all four buttons stay hidden while the
                // row, label and icon are still shown.
                int eleSize = node.getElements().size();
                // Keys are element unicast addresses: the node's own address plus the element's
                // index.
                Map<Integer,SceneModel> map = sceneNode.mSceneModelMap;
                // Example: a node at address 5 with 3 elements takes case 3, looks up keys 5, 6
                // and 7, and drives buttons 2, 3 and 4, while button 1 stays hidden.
                switch (eleSize) {
                    case 4:
                        // Visibility is set only after every lookup. If anything inside the try
                        // throws, this case's buttons stay hidden, though any selection already
                        // applied is kept.
                        try {
                            // An address with no entry in the map leaves its button deselected.
                            if (map.containsKey(node.getUnicastAddressInt())) {
                                // Reads through sceneNode.mSceneModelMap, the same map held in
                                // map.
                                SceneModel sceneModel = sceneNode.mSceneModelMap.get(node.getUnicastAddressInt());
                                if (sceneModel.isOpen) {
                                    btnItemElement1.setSelected(true);
                                } else {
                                    btnItemElement1.setSelected(false);
                                }
                            }
                            if (map.containsKey(node.getUnicastAddressInt() + 1)) {
                                SceneModel sceneModel = sceneNode.mSceneModelMap.get(node.getUnicastAddressInt() + 1);
                                if (sceneModel.isOpen) {
                                    btnItemElement2.setSelected(true);
                                } else {
                                    btnItemElement2.setSelected(false);
                                }
                            }

                            if (map.containsKey(node.getUnicastAddressInt() + 2)) {
                                SceneModel sceneModel = sceneNode.mSceneModelMap.get(node.getUnicastAddressInt() + 2);
                                if (sceneModel.isOpen) {
                                    btnItemElement3.setSelected(true);
                                } else {
                                    btnItemElement3.setSelected(false);
                                }
                            }

                            if (map.containsKey(node.getUnicastAddressInt() + 3)) {
                                SceneModel sceneModel = sceneNode.mSceneModelMap.get(node.getUnicastAddressInt() + 3);
                                if (sceneModel.isOpen) {
                                    btnItemElement4.setSelected(true);
                                } else {
                                    btnItemElement4.setSelected(false);
                                }
                            }
                            // All four buttons appear only for a four-element node.
                            btnItemElement1.setVisibility(View.VISIBLE);
                            btnItemElement2.setVisibility(View.VISIBLE);
                            btnItemElement3.setVisibility(View.VISIBLE);
                            btnItemElement4.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                        break;
                    // Starts at button 2, so the node's first element sits on button 2 and its
                    // last on button 4.
                    case 3:
                        try {
                            if (map.containsKey(node.getUnicastAddressInt())) {
                                SceneModel sceneModel = sceneNode.mSceneModelMap.get(node.getUnicastAddressInt());
                                if (sceneModel.isOpen) {
                                    btnItemElement2.setSelected(true);
                                } else {
                                    btnItemElement2.setSelected(false);
                                }
                            }

                            if (map.containsKey(node.getUnicastAddressInt() + 1)) {
                                SceneModel sceneModel = sceneNode.mSceneModelMap.get(node.getUnicastAddressInt() + 1);
                                if (sceneModel.isOpen) {
                                    btnItemElement3.setSelected(true);
                                } else {
                                    btnItemElement3.setSelected(false);
                                }
                            }

                            if (map.containsKey(node.getUnicastAddressInt() + 2)) {
                                SceneModel sceneModel = sceneNode.mSceneModelMap.get(node.getUnicastAddressInt() + 2);
                                if (sceneModel.isOpen) {
                                    btnItemElement4.setSelected(true);
                                } else {
                                    btnItemElement4.setSelected(false);
                                }
                            }
                            btnItemElement2.setVisibility(View.VISIBLE);
                            btnItemElement3.setVisibility(View.VISIBLE);
                            btnItemElement4.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                        break;
                    // Base address drives button 3 and base plus one drives button 4; buttons 1
                    // and 2 stay hidden.
                    case 2:
                        try {
                            if (map.containsKey(node.getUnicastAddressInt())) {
                                SceneModel sceneModel = sceneNode.mSceneModelMap.get(node.getUnicastAddressInt());
                                if (sceneModel.isOpen) {
                                    btnItemElement3.setSelected(true);
                                } else {
                                    btnItemElement3.setSelected(false);
                                }
                            }

                            if (map.containsKey(node.getUnicastAddressInt() + 1)) {
                                SceneModel sceneModel = sceneNode.mSceneModelMap.get(node.getUnicastAddressInt() + 1);
                                if (sceneModel.isOpen) {
                                    btnItemElement4.setSelected(true);
                                } else {
                                    btnItemElement4.setSelected(false);
                                }
                            }
                            btnItemElement3.setVisibility(View.VISIBLE);
                            btnItemElement4.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                        break;
                    // A single element always uses button 4, the rightmost slot.
                    case 1:
                        try {
                            if (map.containsKey(node.getUnicastAddressInt())) {
                                SceneModel sceneModel = sceneNode.mSceneModelMap.get(node.getUnicastAddressInt());
                                if (sceneModel.isOpen) {
                                    btnItemElement4.setSelected(true);
                                } else {
                                    btnItemElement4.setSelected(false);
                                }
                            }
                            btnItemElement4.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                        break;
                }
                // Registered only on visible SW01 rows, so hidden rows never report icon taps.
                helper.addOnClickListener(R.id.id_iv_in_or_out);

            } else {
                // The prefix test is case-sensitive, so a name such as "sw01" also hides the row.
                helper.setGone(R.id.id_rl_item,false);
            }
        }
    }

}
