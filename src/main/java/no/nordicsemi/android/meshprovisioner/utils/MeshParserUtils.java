package no.nordicsemi.android.meshprovisioner.utils;

public class MeshParserUtils {

    /**
     * The unassigned address. Publishing to it turns a model's publication off.
     */
    public static final byte[] DISABLED_PUBLICATION_ADDRESS = {0x00, 0x00};
}
