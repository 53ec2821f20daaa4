package no.nordicsemi.android.meshprovisioner.transport.opreate;

import no.nordicsemi.android.meshprovisioner.transport.message.MeshMessage;
import no.nordicsemi.android.meshprovisioner.utils.AddressUtils;

/**
 * Config Model Subscription Delete: deletes a group address from a model's subscription list. Answered by
 * ConfigModelSubscriptionStatus.
 */
public class ConfigModelSubscriptionDelete extends MeshMessage {
    public static final int OPCODE = 0x801C;

    public ConfigModelSubscriptionDelete(final byte[] elementAddress, final byte[] subscriptionAddress, final int modelId) {
        mParameters = modelParameters(elementAddress, AddressUtils.getGroupAddressInt(subscriptionAddress), modelId);
    }

    @Override
    public int getOpCode() {
        return OPCODE;
    }
}
