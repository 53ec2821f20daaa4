/*
 * Binds each provisioned mesh node to a list row and chooses the row's sections from the node name
 * prefix. Nodes named with SW01 get up to four toggle buttons, one per element, each selected when
 * that element's Generic OnOff Server model reports open. SW02 nodes show an arrow instead, and
 * any other name or an empty one hides the optional sections. Row taps reach the host through the
 * adapter's item-child click listener for the registered view ids.
 */
package com.xl.forthblue.model.ui_adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xl.forthblue.R;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.bean.Element;
import no.nordicsemi.android.meshprovisioner.bean.MeshModel;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;

public class MainFmNodeAdapter extends BaseQuickAdapter<ProvisionedMeshNode, BaseViewHolder> {
    // Generic OnOff Server 的 model id
    private static final int GENERIC_ON_OFF_SERVER = 4096;

    public MainFmNodeAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProvisionedMeshNode item) {
        // With no name, the row hides all three optional sections and skips both the click
        // listeners and the title text set further down.
        if (TextUtils.isEmpty(item.getNodeName())) {
            helper.setGone(R.id.id_rl_item_1, false);
            helper.setGone(R.id.id_ll_item_1, false);
            helper.setGone(R.id.id_iv_item_arrow, false);
        } else {

            // SW01 rows show the title and button sections but hide the arrow; in BaseViewHolder,
            // setGone with true makes a view visible and with false makes it gone.
            if (item.getNodeName().startsWith("SW01")) {
                helper.setGone(R.id.id_rl_item_1, true);
                helper.setGone(R.id.id_ll_item_1, true);
                helper.setGone(R.id.id_iv_item_arrow, false);

                helper.setText(R.id.id_tv_item_1, item.getOtherName());

                Button btElement1 = helper.getView(R.id.id_bt_item_element1);
                Button btElement2 = helper.getView(R.id.id_bt_item_element2);
                Button btElement3 = helper.getView(R.id.id_bt_item_element3);
                Button btElement4 = helper.getView(R.id.id_bt_item_element4);
                // All four buttons are hidden first because row views are recycled, and a holder
                // that last showed four buttons must not keep them when bound to a node with fewer
                // elements.
                btElement1.setVisibility(View.GONE);
                btElement2.setVisibility(View.GONE);
                btElement3.setVisibility(View.GONE);
                btElement4.setVisibility(View.GONE);

                Element element;
                MeshModel model;
                // The element count decides how many buttons to fill, and a count of 0 or above 4
                // matches no case, so every button stays hidden. For example, three elements show
                // buttons one to three and leave button four gone.
                switch (item.getElements().size()) {
                    case 1:
                        try {
                            // The first element is looked up by the node's unicast address and
                            // later ones at that address plus 1, 2 and 3, so a node at address 5
                            // with two elements maps elements 5 and 6 to buttons one and two.
                            element = item.getElements().get(item.getUnicastAddressInt());
                            model = element.getMeshModels().get(GENERIC_ON_OFF_SERVER);
                            if (model.isOpen()) {
                                btElement1.setSelected(true);
                            } else {
                                btElement1.setSelected(false);
                            }
                            // Visibility is set only after every lookup in the case has succeeded.
                            // If any element or model lookup throws, the empty catch skips this
                            // point, so none of the row's buttons become visible, while the
                            // buttons handled earlier keep the selected state just set.
                            btElement1.setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }
                        break;
                    // Cases 2 to 4 repeat the case 1 pattern for each further element, adding one
                    // to the address for each further button.
                    case 2:
                        try {
                            element = item.getElements().get(item.getUnicastAddressInt());
                            model = element.getMeshModels().get(GENERIC_ON_OFF_SERVER);
                            if (model.isOpen()) {
                                btElement1.setSelected(true);
                            } else {
                                btElement1.setSelected(false);
                            }
                            element = item.getElements().get(item.getUnicastAddressInt() + 1);
                            model = element.getMeshModels().get(GENERIC_ON_OFF_SERVER);
                            if (model.isOpen()) {
                                btElement2.setSelected(true);
                            } else {
                                btElement2.setSelected(false);
                            }
                            btElement1.setVisibility(View.VISIBLE);
                            btElement2.setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }
                        break;
                    case 3:
                        try {
                            element = item.getElements().get(item.getUnicastAddressInt());
                            model = element.getMeshModels().get(GENERIC_ON_OFF_SERVER);
                            if (model.isOpen()) {
                                btElement1.setSelected(true);
                            } else {
                                btElement1.setSelected(false);
                            }
                            element = item.getElements().get(item.getUnicastAddressInt() + 1);
                            model = element.getMeshModels().get(GENERIC_ON_OFF_SERVER);
                            if (model.isOpen()) {
                                btElement2.setSelected(true);
                            } else {
                                btElement2.setSelected(false);
                            }
                            element = item.getElements().get(item.getUnicastAddressInt() + 2);
                            model = element.getMeshModels().get(GENERIC_ON_OFF_SERVER);
                            if (model.isOpen()) {
                                btElement3.setSelected(true);
                            } else {
                                btElement3.setSelected(false);
                            }
                            btElement1.setVisibility(View.VISIBLE);
                            btElement2.setVisibility(View.VISIBLE);
                            btElement3.setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }
                        break;
                    case 4:
                        try {
                            element = item.getElements().get(item.getUnicastAddressInt());
                            model = element.getMeshModels().get(GENERIC_ON_OFF_SERVER);
                            if (model.isOpen()) {
                                btElement1.setSelected(true);
                            } else {
                                btElement1.setSelected(false);
                            }
                            element = item.getElements().get(item.getUnicastAddressInt() + 1);
                            model = element.getMeshModels().get(GENERIC_ON_OFF_SERVER);
                            if (model.isOpen()) {
                                btElement2.setSelected(true);
                            } else {
                                btElement2.setSelected(false);
                            }
                            element = item.getElements().get(item.getUnicastAddressInt() + 2);
                            model = element.getMeshModels().get(GENERIC_ON_OFF_SERVER);
                            if (model.isOpen()) {
                                btElement3.setSelected(true);
                            } else {
                                btElement3.setSelected(false);
                            }
                            element = item.getElements().get(item.getUnicastAddressInt() + 3);
                            model = element.getMeshModels().get(GENERIC_ON_OFF_SERVER);
                            if (model.isOpen()) {
                                btElement4.setSelected(true);
                            } else {
                                btElement4.setSelected(false);
                            }
                            btElement1.setVisibility(View.VISIBLE);
                            btElement2.setVisibility(View.VISIBLE);
                            btElement3.setVisibility(View.VISIBLE);
                            btElement4.setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }
                        break;

                }

                // Listeners are registered for all four buttons whatever their visibility; hidden
                // buttons receive no taps, and the host tells the buttons apart by view id.
                helper.addOnClickListener(R.id.id_bt_item_element1);
                helper.addOnClickListener(R.id.id_bt_item_element2);
                helper.addOnClickListener(R.id.id_bt_item_element3);
                helper.addOnClickListener(R.id.id_bt_item_element4);

            } else if (item.getNodeName().startsWith("SW02")) {
                helper.setGone(R.id.id_rl_item_1, true);
                helper.setGone(R.id.id_ll_item_1, false);
                helper.setGone(R.id.id_iv_item_arrow, true);

            } else {
                helper.setGone(R.id.id_rl_item_1, false);
                helper.setGone(R.id.id_ll_item_1, false);
                helper.setGone(R.id.id_iv_item_arrow, false);

            }
            // The delete, row-touch and arrow taps are wired for every named node, whatever its
            // prefix.
            helper.addOnClickListener(R.id.id_tv_delete);
            helper.addOnClickListener(R.id.id_ll_item_can_touch);
            helper.addOnClickListener(R.id.id_iv_item_arrow);

            // The title shows getOtherName; getNodeName only chooses which sections appear.
            helper.setText(R.id.id_tv_item_1, item.getOtherName());
        }

    }
}
