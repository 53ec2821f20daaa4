package no.nordicsemi.android.meshprovisioner.utils;

import java.util.List;

/**
 * Mesh addresses are 16 bits, held as 2 bytes big-endian, e.g. {0xC0, 0x01} is 0xC001.
 */
public class AddressUtils {

    // Room ids are app-level only and never sent; they are taken from the unicast range, while
    // scenes need real group addresses because their on and off addresses are sent to.
    private static final int ROOM_MIN = 0x0001;
    private static final int ROOM_MAX = 0x7FFF;
    private static final int GROUP_MIN = 0xC000;
    private static final int GROUP_MAX = 0xFEFF;

    /**
     * A null address reads as 0, the unassigned address.
     */
    public static int getUnicastAddressInt(final byte[] address) {
        if (address == null) {
            return 0;
        }
        return ((address[0] & 0xFF) << 8) | (address[1] & 0xFF);
    }

    public static int getGroupAddressInt(final byte[] address) {
        return getUnicastAddressInt(address);
    }

    /**
     * Any 16-bit value is accepted, including 0xFFFF, the "all devices" room.
     */
    public static byte[] getUnicastAddressBytes(final int address) {
        return new byte[]{(byte) (address >> 8), (byte) address};
    }

    public static byte[] getGroupAddressBytes(final int address) {
        return getUnicastAddressBytes(address);
    }

    /**
     * Returns the lowest room id not in use, or -1 when every id is taken.
     */
    public static int allocGroupAddress(final List<Integer> used) {
        return lowestFree(used, ROOM_MIN, ROOM_MAX);
    }

    /**
     * Returns the lowest group address (0xC000 to 0xFEFF) not in use, or -1 when all are taken.
     */
    public static int allocGroupSceneAddress(final List<Integer> used) {
        return lowestFree(used, GROUP_MIN, GROUP_MAX);
    }

    private static int lowestFree(final List<Integer> used, final int min, final int max) {
        for (int address = min; address <= max; address++) {
            if (!used.contains(address)) {
                return address;
            }
        }
        return -1;
    }
}
