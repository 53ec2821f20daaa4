/*
 * Row model for the group add-node list. TYPE_TOP rows are drawn from top. TYPE_NODE_YES and
 * TYPE_NODE_NO rows show meshNode's other name, so they need a non-null meshNode.
 */
package com.xl.forthblue.model.ui_adapter.multiplebean;

import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;

public class MultipleGroupAddBean {
    public int type;
    public String top;//置顶
    public ProvisionedMeshNode meshNode;

    public MultipleGroupAddBean(int type, String top, ProvisionedMeshNode meshNode) {
        this.type = type;
        this.top = top;

        this.meshNode = meshNode;
    }

    public int getType() {
        return type;
    }

    public String getTop() {
        return top;
    }


    public ProvisionedMeshNode getMeshNode() {
        return meshNode;
    }
}
