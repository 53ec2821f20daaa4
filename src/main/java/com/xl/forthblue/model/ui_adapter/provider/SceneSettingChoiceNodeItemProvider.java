/*
 * Binds TYPE_YES rows of the scene setting list, one per mesh node in the scene. A row is shown
 * only when the node's name starts with SW01. Such a row then gets one button per element, up to
 * four, filled from the right. Each button's selected state mirrors the isOpen flag of the
 * SceneModel stored under that element's unicast address in the SceneNode's map. The in/out icon
 * and the four element buttons are registered as child-click targets, so the adapter's listener
 * tells them apart by view id.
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

public class SceneSettingChoiceNodeItemProvider extends BaseItemProvider<MultipleSceneSettingBean, BaseViewHolder> {
    @Override
    public int viewType() {
        return MultipleSceneSettingAdapter.TYPE_YES;
    }

    @Override
    public int layout() {
        return R.layout.adapter_item_edit_scene_node;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleSceneSettingBean data, int position) {
        // Requires a non-null sceneNode and node; the name check below reads the same node through
        // sceneNode.node.
        SceneNode sceneNode = data.getSceneNode();
        ProvisionedMeshNode node = sceneNode.node;
        // TextUtils.isEmpty treats a null name and an empty name alike and hides the whole row.
        // Nothing else is bound in that branch, so the hidden row keeps whatever a reused holder
        // last held.
        if (TextUtils.isEmpty(sceneNode.node.getNodeName())) {
            helper.setGone(R.id.id_rl_item, false);
        }else{
            //设置可见
            if (node.getNodeName().startsWith("SW01")) {
                // Only names starting with SW01 get text, icon, buttons and listeners. Any other
                // name hides the row.
                helper.setGone(R.id.id_rl_item, true);
                // The label comes from getOtherName, while the SW01 test uses getNodeName, so the
                // shown text need not carry the prefix.
                helper.setText(R.id.id_tv_item, node.getOtherName());
                helper.setImageResource(R.id.id_iv_in_or_out, R.drawable.ic_group_minus_node);
                Button idBtElement1 = helper.getView(R.id.id_bt_item_element1);
                Button idBtElement2 = helper.getView(R.id.id_bt_item_element2);
                Button idBtElement3 = helper.getView(R.id.id_bt_item_element3);
                Button idBtElement4 = helper.getView(R.id.id_bt_item_element4);

                // All four buttons are hidden and deselected first, so a holder reused from another
                // node shows no stray buttons or states. Element counts outside 1 to 4 leave every
                // button hidden.
                idBtElement1.setVisibility(View.GONE);
                idBtElement2.setVisibility(View.GONE);
                idBtElement3.setVisibility(View.GONE);
                idBtElement4.setVisibility(View.GONE);
                idBtElement1.setSelected(false);
                idBtElement2.setSelected(false);
                idBtElement3.setSelected(false);
                idBtElement4.setSelected(false);

                // The element count sets how many buttons show, aligned to the right. For counts 1
                // to 4, the element at offset i from the unicast address drives button 5 -
                // eleCount + i. Example: a node at unicast 16 with 3 elements reads keys 16, 17
                // and 18 into buttons 2, 3 and 4.
                int eleCount = node.getElements().size();
                // Keys are element unicast addresses. A missing key leaves that button deselected,
                // but the button is still shown.
                Map<Integer, SceneModel> mSceneModelMap = sceneNode.mSceneModelMap;
                SceneModel sceneModel;
                // Each case catches and ignores any exception. Because the setVisibility calls
                // come after the map lookups, an exception during a lookup leaves that case's
                // buttons hidden, while the listener registration below still runs.
                switch (eleCount){
                    case 1:
                        try {

                            // A single-element node has one key, its own unicast address, and it
                            // drives button 4 alone.
                            if (mSceneModelMap.containsKey(node.getUnicastAddressInt())) {
                                sceneModel = mSceneModelMap.get(node.getUnicastAddressInt());
                                if(sceneModel.isOpen){
                                    idBtElement4.setSelected(true);
                                }else{
                                    idBtElement4.setSelected(false);
                                }
                            }

                            idBtElement4.setVisibility(View.VISIBLE);

                        }catch (Exception e){

                        }


                        break;
                    case 2:
                        try {
                            // Two elements use keys unicast and unicast + 1, for buttons 3 and 4.
                            // Example: unicast 32 reads keys 32 and 33.
                            if (mSceneModelMap.containsKey(node.getUnicastAddressInt())) {
                                sceneModel = mSceneModelMap.get(node.getUnicastAddressInt());
                                if(sceneModel.isOpen){
                                    idBtElement3.setSelected(true);
                                }else{
                                    idBtElement3.setSelected(false);
                                }
                            }
                            if (mSceneModelMap.containsKey(node.getUnicastAddressInt() +1)) {
                                sceneModel = mSceneModelMap.get(node.getUnicastAddressInt() +1);
                                if(sceneModel.isOpen){
                                    idBtElement4.setSelected(true);
                                }else{
                                    idBtElement4.setSelected(false);
                                }
                            }
                            idBtElement3.setVisibility(View.VISIBLE);
                            idBtElement4.setVisibility(View.VISIBLE);
                        }catch (Exception e){

                        }

                        break;
                    case 3:
                        try {

                            // Three elements use keys unicast, +1 and +2, for buttons 2, 3 and 4
                            // in that order.
                            if (mSceneModelMap.containsKey(node.getUnicastAddressInt())) {
                                sceneModel = mSceneModelMap.get(node.getUnicastAddressInt());
                                if(sceneModel.isOpen){
                                    idBtElement2.setSelected(true);
                                }else{
                                    idBtElement2.setSelected(false);
                                }
                            }
                            if (mSceneModelMap.containsKey(node.getUnicastAddressInt() + 1)) {
                                sceneModel = mSceneModelMap.get(node.getUnicastAddressInt()  +  1);
                                if(sceneModel.isOpen){
                                    idBtElement3.setSelected(true);
                                }else{
                                    idBtElement3.setSelected(false);
                                }
                            }
                            if (mSceneModelMap.containsKey(node.getUnicastAddressInt() + 2)) {
                                sceneModel = mSceneModelMap.get(node.getUnicastAddressInt() +  2);
                                if(sceneModel.isOpen){
                                    idBtElement4.setSelected(true);
                                }else{
                                    idBtElement4.setSelected(false);
                                }

                            }
                            idBtElement2.setVisibility(View.VISIBLE);
                            idBtElement3.setVisibility(View.VISIBLE);
                            idBtElement4.setVisibility(View.VISIBLE);
                        }catch (Exception e){

                        }
                        break;
                    case 4:
                        try {


                            // Four elements fill every button in address order: unicast, +1, +2
                            // and +3 map to buttons 1 through 4.
                            if (mSceneModelMap.containsKey(node.getUnicastAddressInt())) {
                                sceneModel = mSceneModelMap.get(node.getUnicastAddressInt());
                                if(sceneModel.isOpen){
                                    idBtElement1.setSelected(true);
                                }else{
                                    idBtElement1.setSelected(false);
                                }
                            }

                            if (mSceneModelMap.containsKey(node.getUnicastAddressInt()+1)) {
                                sceneModel = mSceneModelMap.get(node.getUnicastAddressInt() + 1);
                                if(sceneModel.isOpen){
                                    idBtElement2.setSelected(true);
                                }else{
                                    idBtElement2.setSelected(false);
                                }
                            }

                            if (mSceneModelMap.containsKey(node.getUnicastAddressInt() + 2)) {
                                sceneModel = mSceneModelMap.get(node.getUnicastAddressInt() + 2);
                                if(sceneModel.isOpen){
                                    idBtElement3.setSelected(true);
                                }else{
                                    idBtElement3.setSelected(false);
                                }
                            }

                            if (mSceneModelMap.containsKey(node.getUnicastAddressInt() + 3)) {
                                sceneModel = mSceneModelMap.get(node.getUnicastAddressInt() + 3);
                                if(sceneModel.isOpen){
                                    idBtElement4.setSelected(true);
                                }else{
                                    idBtElement4.setSelected(false);
                                }
                            }


                            idBtElement1.setVisibility(View.VISIBLE);
                            idBtElement2.setVisibility(View.VISIBLE);
                            idBtElement3.setVisibility(View.VISIBLE);
                            idBtElement4.setVisibility(View.VISIBLE);


                        }catch (Exception e){

                        }
                        break;
                }

                // Listeners are added only for SW01 rows. Buttons left GONE for smaller element
                // counts are registered too, but a GONE view receives no taps.
                helper.addOnClickListener(R.id.id_iv_in_or_out);
                helper.addOnClickListener(R.id.id_bt_item_element1);
                helper.addOnClickListener(R.id.id_bt_item_element2);
                helper.addOnClickListener(R.id.id_bt_item_element3);
                helper.addOnClickListener(R.id.id_bt_item_element4);
            } else {
                helper.setGone(R.id.id_rl_item, false);
            }
        }
    }
}
