package no.nordicsemi.android.meshprovisioner.bean;

import com.google.gson.annotations.Expose;

import java.util.Map;

import no.nordicsemi.android.meshprovisioner.utils.AddressUtils;

/**
 * An element of a node. Its address is the node's unicast address plus the element's position in
 * the composition data; its models are keyed by model id.
 */
public class Element {

    @Expose
    private byte[] elementAddress;

    @Expose
    private Map<Integer, MeshModel> meshModels;

    public Element(final byte[] elementAddress, final Map<Integer, MeshModel> meshModels) {
        this.elementAddress = elementAddress;
        this.meshModels = meshModels;
    }

    public byte[] getElementAddress() {
        return elementAddress;
    }

    public int getElementAddressInt() {
        return AddressUtils.getUnicastAddressInt(elementAddress);
    }

    public Map<Integer, MeshModel> getMeshModels() {
        return meshModels;
    }
}
