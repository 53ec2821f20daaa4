package no.nordicsemi.android.meshprovisioner.transport.opreate;

import no.nordicsemi.android.meshprovisioner.bean.local.ApplicationKey;
import no.nordicsemi.android.meshprovisioner.bean.local.NetworkKey;
import no.nordicsemi.android.meshprovisioner.transport.message.MeshMessage;

/**
 * Config AppKey Add: gives the node an application key bound to a network key. Nineteen octets of
 * parameters, so it goes segmented. Answered by ConfigAppKeyStatus.
 */
public class ConfigAppKeyAdd extends MeshMessage {
    public static final int OPCODE = 0x00;

    public ConfigAppKeyAdd(final NetworkKey networkKey, final ApplicationKey applicationKey) {
        mParameters = parameters(19).put(ConfigAppKeyStatus.packKeyIndexes(networkKey.keyIndex, applicationKey.getKeyIndex()))
                .put(applicationKey.getKey()).array();
    }

    @Override
    public int getOpCode() {
        return OPCODE;
    }
}
