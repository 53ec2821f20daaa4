package no.nordicsemi.android.meshprovisioner;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * What an unprovisioned device advertises with the Mesh Provisioning Service: its Device UUID and
 * OOB Information.
 */
public class UnprovisionedBeacon {
    private final UUID uuid;
    private final int oobInformation;

    /**
     * @param beaconData the service data: Device UUID (16 octets) ‖ OOB Information (2)
     */
    UnprovisionedBeacon(final byte[] beaconData) {
        final ByteBuffer buffer = ByteBuffer.wrap(beaconData);
        uuid = new UUID(buffer.getLong(), buffer.getLong());
        oobInformation = buffer.getShort() & 0xFFFF;
    }

    public UUID getUuid() {
        return uuid;
    }

    public int getOobInformation() {
        return oobInformation;
    }
}
