package no.nordicsemi.android.meshprovisioner.transport.opreate;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.transport.message.MeshMessage;

/**
 * Config Composition Data Status, page 0: Page ‖ CID ‖ PID ‖ VID ‖ CRPL ‖ Features, then per
 * element Loc ‖ NumS ‖ NumV ‖ its SIG model ids (2 octets) ‖ its vendor model ids (4 octets).
 */
public class ConfigCompositionDataStatus extends MeshMessage {
    public static final int OPCODE = 0x02;
    // Bits of the Features field
    public static final int FEATURE_RELAY = 0x01;
    public static final int FEATURE_PROXY = 0x02;
    public static final int FEATURE_FRIEND = 0x04;
    public static final int FEATURE_LOW_POWER = 0x08;

    private final List<List<Integer>> mElements = new ArrayList<>();

    public ConfigCompositionDataStatus(final int src, final byte[] parameters) {
        mSrc = src;
        mParameters = parameters;
        int offset = 11;
        while (offset + 4 <= parameters.length) {
            final int sigModels = parameters[offset + 2] & 0xFF;
            final int vendorModels = parameters[offset + 3] & 0xFF;
            offset += 4;
            if (offset + sigModels * 2 + vendorModels * 4 > parameters.length) {
                break;
            }
            final List<Integer> models = new ArrayList<>();
            for (int i = 0; i < sigModels; i++, offset += 2) {
                models.add(uint16(parameters, offset));
            }
            for (int i = 0; i < vendorModels; i++, offset += 4) {
                models.add(uint16(parameters, offset) << 16 | uint16(parameters, offset + 2));
            }
            mElements.add(models);
        }
    }

    public int getCompanyIdentifier() {
        return uint16(mParameters, 1);
    }

    public int getProductIdentifier() {
        return uint16(mParameters, 3);
    }

    public int getVersionIdentifier() {
        return uint16(mParameters, 5);
    }

    public int getCrpl() {
        return uint16(mParameters, 7);
    }

    public int getFeatures() {
        return uint16(mParameters, 9);
    }

    /**
     * The model ids of each element, in composition order: the first element is the primary one.
     */
    public List<List<Integer>> getElementModelIds() {
        return mElements;
    }

    @Override
    public int getOpCode() {
        return OPCODE;
    }
}
