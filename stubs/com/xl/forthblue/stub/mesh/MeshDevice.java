package com.xl.forthblue.stub.mesh;

// Stand-in for the Bluetooth mesh devices the app sets up (no hardware here), written from the
// Bluetooth mesh specification and the app's callers: an SW01 light panel, whose 1-4 switch
// elements each have a Generic OnOff Server (0x1000), or an SW02 remote, whose on/off key elements
// each have a Generic OnOff Client (0x1001). Until it is provisioned it advertises the Mesh
// Provisioning Service with its Device UUID; then the Mesh Proxy Service with its Network ID.
// Over a GATT link (joined to Robolectric's Bluetooth by the test helpers) it does the device side
// of provisioning, acts as a proxy server, and as a node answers configuration and Generic OnOff
// messages from its own state: keys, bindings, subscriptions, publication and on/off. Devices that
// share one air list hear each other's network PDUs, as nodes in radio range do. The crypto,
// network and transport layers are the app's own (SecureUtils, NetworkPdu, MeshTransport, ProxyPdu).

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;


import no.nordicsemi.android.meshprovisioner.transport.MeshTransport;
import no.nordicsemi.android.meshprovisioner.transport.NetworkPdu;
import no.nordicsemi.android.meshprovisioner.transport.ProxyPdu;
import no.nordicsemi.android.meshprovisioner.utils.SecureUtils;

public class MeshDevice {
    public static final UUID PROVISIONING_SERVICE = uuid(0x1827);
    public static final UUID PROVISIONING_DATA_IN = uuid(0x2ADB);
    public static final UUID PROVISIONING_DATA_OUT = uuid(0x2ADC);
    public static final UUID PROXY_SERVICE = uuid(0x1828);
    public static final UUID PROXY_DATA_IN = uuid(0x2ADD);
    public static final UUID PROXY_DATA_OUT = uuid(0x2ADE);
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = uuid(0x2902);
    /** The largest ATT MTU this device agrees to. */
    public static final int MAX_MTU = 69;
    private static final int GENERIC_ON_OFF_SERVER = 0x1000;
    private static final int GENERIC_ON_OFF_CLIENT = 0x1001;
    private static final int MAX_SUBSCRIPTIONS = 32;
    private static final int TTL = 5;
    // Provisioning PDUs by type: their length and the type expected next
    private static final int[] LENGTH = {2, 12, 6, 65, 0, 17, 17, 34};
    private static final int[] NEXT = {2, -1, 3, 5, -1, 6, 7, -1};
    private static final int FAILED = 0x09;
    // Provisioning Failed error codes and configuration status codes used here
    private static final int UNEXPECTED_PDU = 0x03;
    private static final int INVALID_FORMAT = 0x02;
    private static final int CONFIRMATION_FAILED = 0x04;
    private static final int DECRYPTION_FAILED = 0x06;
    private static final int INVALID_ADDRESS = 0x01;
    private static final int INVALID_MODEL = 0x02;
    private static final int INVALID_APP_KEY_INDEX = 0x03;
    private static final int INVALID_NET_KEY_INDEX = 0x04;
    private static final int INSUFFICIENT_RESOURCES = 0x05;
    private static final int KEY_INDEX_ALREADY_STORED = 0x06;

    /**
     * The GATT link to the app: Data Out notifications and the link's end.
     */
    public interface Link {
        void notify(byte[] value);

        void disconnect();
    }

    private final String mName;
    private final String mAddress;
    private final List<MeshDevice> mAir;
    private final int mModelId;
    private final Model[] mModels;
    private final UUID mDeviceUuid = UUID.randomUUID();
    private final SecureRandom mRandom = new SecureRandom();
    private final ProxyPdu mProxyPdu = new ProxyPdu();
    // Proxy filter: the addresses the client sent from, whose messages go to it
    private final Set<Integer> mFilter = new HashSet<>();
    private final Map<Integer, byte[]> mAppKeys = new LinkedHashMap<>();
    private Link mLink;
    private int mMtu;
    // Provisioning in progress
    private int mExpected = -1;
    private byte[] mInputs;
    private KeyPair mKeyPair;
    private byte[] mSecret;
    private byte[] mSalt;
    private byte[] mConfirmationKey;
    private byte[] mDeviceRandom;
    private byte[] mProvisionerConfirmation;
    private byte[] mSessionKey;
    private byte[] mSessionNonce;
    private byte[] mNewDeviceKey;
    // In the network
    private byte[] mNetKey;
    private int mNetKeyIndex;
    private int mIvIndex;
    private int mUnicast;
    private byte[] mDevKey;
    private SecureUtils.K2Output mKeys;
    private MeshTransport mTransport;
    private int mSeq;

    /**
     * @param name     advertised name, SW01… for a panel, SW02… for a remote
     * @param address  Bluetooth address
     * @param elements number of switch elements (panel) or key elements (remote)
     * @param air      the devices in radio range of each other, this one included once added
     */
    public MeshDevice(final String name, final String address, final int elements, final List<MeshDevice> air) {
        mName = name;
        mAddress = address;
        mAir = air;
        mModelId = name.startsWith("SW02") ? GENERIC_ON_OFF_CLIENT : GENERIC_ON_OFF_SERVER;
        mModels = new Model[elements];
        reset();
        air.add(this);
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    /**
     * Advertising data and scan response together: Flags, the 16-bit service list, the service
     * data (Device UUID and OOB Information, or Network ID) and the complete local name.
     */
    public byte[] getAdvertisement() {
        final int service = mNetKey == null ? 0x1827 : 0x1828;
        final byte[] data = mNetKey == null ? ByteBuffer.allocate(18).putLong(mDeviceUuid.getMostSignificantBits())
                .putLong(mDeviceUuid.getLeastSignificantBits()).array() : concat(new byte[1], SecureUtils.calculateK3(mNetKey));
        final byte[] name = mName.getBytes();
        return concat(new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) service, (byte) (service >> 8)},
                new byte[]{(byte) (data.length + 3), 0x16, (byte) service, (byte) (service >> 8)}, data,
                new byte[]{(byte) (name.length + 1), 0x09}, name);
    }

    /**
     * The service a GATT client finds: provisioning until provisioned, then proxy.
     */
    public UUID getService() {
        return mNetKey == null ? PROVISIONING_SERVICE : PROXY_SERVICE;
    }

    public void connect(final Link link) {
        mLink = link;
        mMtu = 23;
        mFilter.clear();
        mExpected = mNetKey == null ? 0 : -1;
    }

    public void setMtu(final int mtu) {
        mMtu = mtu;
    }

    public void disconnect() {
        mLink = null;
    }

    public boolean isConnected() {
        return mLink != null;
    }

    /**
     * A write to Data In: one proxy PDU.
     */
    public void write(final byte[] value) {
        final byte[] message = mProxyPdu.reassemble(value);
        if (message == null) {
            return;
        }
        final byte[] data = Arrays.copyOfRange(message, 1, message.length);
        if (message[0] == ProxyPdu.TYPE_PROVISIONING_PDU && mNetKey == null) {
            provision(data);
        } else if (message[0] == ProxyPdu.TYPE_NETWORK_PDU && mNetKey != null) {
            final NetworkPdu pdu = NetworkPdu.parse(mKeys, mIvIndex, data);
            if (pdu != null && (pdu.src & 0x8000) == 0) {
                mFilter.add(pdu.src);
            }
            hear(data);
            for (MeshDevice device : new ArrayList<>(mAir)) {
                if (device != this) {
                    device.hear(data);
                }
            }
        }
    }

    private void toClient(final int type, final byte[] data) {
        if (mLink != null) {
            for (byte[] pdu : ProxyPdu.segment(type, data, mMtu - 3)) {
                mLink.notify(pdu);
            }
        }
    }

    // Device side of provisioning, no OOB: the AuthValue is zero.

    private void provision(final byte[] pdu) {
        final int type = pdu.length > 0 ? pdu[0] : -1;
        if (type < 0 || type != mExpected) {
            fail(UNEXPECTED_PDU);
            return;
        }
        if (pdu.length != LENGTH[type]) {
            fail(INVALID_FORMAT);
            return;
        }
        mExpected = NEXT[type];
        final byte[] params = Arrays.copyOfRange(pdu, 1, pdu.length);
        try {
            switch (type) {
                case 0x00:
                    // Capabilities: elements, FIPS P-256, no OOB public key, static, output or input OOB
                    final byte[] capabilities = {0x01, (byte) mModels.length, 0x00, 0x01, 0, 0, 0, 0, 0, 0, 0, 0};
                    mInputs = concat(params, Arrays.copyOfRange(capabilities, 1, 12));
                    toClient(ProxyPdu.TYPE_PROVISIONING_PDU, capabilities);
                    break;
                case 0x02:
                    if (params[0] != 0 || params[1] != 0 || params[2] != 0) {
                        fail(INVALID_FORMAT);
                        return;
                    }
                    mInputs = concat(mInputs, params);
                    break;
                case 0x03:
                    mKeyPair = SecureUtils.generateKeyPair();
                    final byte[] key = SecureUtils.getPublicKeyXY(mKeyPair);
                    mSecret = SecureUtils.calculateECDHSecret(mKeyPair, params);
                    mSalt = SecureUtils.calculateSalt(concat(mInputs, params, key));
                    mConfirmationKey = SecureUtils.calculateK1(mSecret, mSalt, "prck".getBytes());
                    mDeviceRandom = new byte[16];
                    mRandom.nextBytes(mDeviceRandom);
                    toClient(ProxyPdu.TYPE_PROVISIONING_PDU, concat(new byte[]{0x03}, key));
                    break;
                case 0x05:
                    mProvisionerConfirmation = params;
                    toClient(ProxyPdu.TYPE_PROVISIONING_PDU, concat(new byte[]{0x05},
                            SecureUtils.calculateCMAC(concat(mDeviceRandom, new byte[16]), mConfirmationKey)));
                    break;
                case 0x06:
                    if (!Arrays.equals(mProvisionerConfirmation, SecureUtils.calculateCMAC(concat(params, new byte[16]), mConfirmationKey))) {
                        fail(CONFIRMATION_FAILED);
                        return;
                    }
                    final byte[] salt = SecureUtils.calculateSalt(concat(mSalt, params, mDeviceRandom));
                    mSessionKey = SecureUtils.calculateK1(mSecret, salt, "prsk".getBytes());
                    mSessionNonce = Arrays.copyOfRange(SecureUtils.calculateK1(mSecret, salt, "prsn".getBytes()), 3, 16);
                    mNewDeviceKey = SecureUtils.calculateK1(mSecret, salt, "prdk".getBytes());
                    toClient(ProxyPdu.TYPE_PROVISIONING_PDU, concat(new byte[]{0x06}, mDeviceRandom));
                    break;
                case 0x07:
                    final byte[] data = SecureUtils.decryptCCM(params, mSessionKey, mSessionNonce, 8);
                    if (data == null) {
                        fail(DECRYPTION_FAILED);
                        return;
                    }
                    join(data);
                    toClient(ProxyPdu.TYPE_PROVISIONING_PDU, new byte[]{0x08});
                    break;
                default:
                    fail(UNEXPECTED_PDU);
            }
        } catch (GeneralSecurityException | IllegalStateException e) {
            fail(INVALID_FORMAT);
        }
    }

    private void fail(final int error) {
        mExpected = -1;
        toClient(ProxyPdu.TYPE_PROVISIONING_PDU, new byte[]{FAILED, (byte) error});
    }

    /**
     * Provisioning Data: NetKey ‖ Key Index ‖ Flags ‖ IV Index ‖ Unicast Address.
     */
    private void join(final byte[] data) {
        final ByteBuffer buffer = ByteBuffer.wrap(data);
        mNetKey = new byte[16];
        buffer.get(mNetKey);
        mNetKeyIndex = buffer.getShort() & 0xFFFF;
        buffer.get();
        mIvIndex = buffer.getInt();
        mUnicast = buffer.getShort() & 0xFFFF;
        mDevKey = mNewDeviceKey;
        mKeys = SecureUtils.calculateK2(mNetKey, new byte[1]);
        mSeq = 0;
        mTransport = new MeshTransport(new MeshTransport.Callbacks() {
            @Override
            public int incrementSequenceNumber() {
                return mSeq++;
            }

            @Override
            public byte[] getDeviceKey(final int address) {
                return mDevKey;
            }

            @Override
            public List<byte[]> getApplicationKeys() {
                return new ArrayList<>(mAppKeys.values());
            }

            @Override
            public void sendNetworkPdu(final byte[] networkPdu) {
                send(networkPdu);
            }
        });
    }

    /**
     * Node Reset: back to an unprovisioned device.
     */
    private void reset() {
        mNetKey = null;
        mDevKey = null;
        mTransport = null;
        mAppKeys.clear();
        for (int i = 0; i < mModels.length; i++) {
            mModels[i] = new Model();
        }
    }

    // Network: PDUs from the client go on the air; PDUs on the air whose destination the client's
    // filter lists go to the client.

    private void hear(final byte[] data) {
        final NetworkPdu pdu = mNetKey == null ? null : NetworkPdu.parse(mKeys, mIvIndex, data);
        if (pdu == null) {
            return;
        }
        if (element(pdu.dst) >= 0 || pdu.dst == 0xFFFF || subscribed(pdu.dst)) {
            final MeshTransport.AccessMessage message = mTransport.receive(mNetKey, mIvIndex, data);
            if (message != null) {
                handle(message);
            }
        }
    }

    private void send(final byte[] data) {
        final NetworkPdu pdu = NetworkPdu.parse(mKeys, mIvIndex, data);
        for (MeshDevice device : new ArrayList<>(mAir)) {
            if (device.mLink != null && device.mFilter.contains(pdu.dst)) {
                device.toClient(ProxyPdu.TYPE_NETWORK_PDU, data);
            }
            if (device != this) {
                device.hear(data);
            }
        }
    }

    private void reply(final MeshTransport.AccessMessage to, final int src, final int opcode, final byte[] parameters) {
        final boolean akf = to.applicationKey != null;
        for (byte[] pdu : mTransport.createAccessMessage(mNetKey, mIvIndex, src, to.src, TTL, akf,
                akf ? to.applicationKey : mDevKey, opcode, parameters)) {
            send(pdu);
        }
    }

    // Access layer

    private void handle(final MeshTransport.AccessMessage message) {
        final byte[] p = message.parameters;
        if (message.applicationKey != null) {
            onOff(message, p);
            return;
        }
        if (message.dst != mUnicast) {
            return;
        }
        if (message.opcode == 0x8008 && p.length == 1) {
            reply(message, mUnicast, 0x02, composition());
        } else if (message.opcode == 0x00 && p.length == 19) {
            final int netKeyIndex = (p[0] & 0xFF) | (p[1] & 0x0F) << 8;
            final int appKeyIndex = (p[1] & 0xF0) >> 4 | (p[2] & 0xFF) << 4;
            final byte[] key = Arrays.copyOfRange(p, 3, 19);
            final byte[] stored = mAppKeys.get(appKeyIndex);
            final int status = netKeyIndex != mNetKeyIndex ? INVALID_NET_KEY_INDEX
                    : stored != null && !Arrays.equals(stored, key) ? KEY_INDEX_ALREADY_STORED : 0;
            if (status == 0) {
                mAppKeys.put(appKeyIndex, key);
            }
            reply(message, mUnicast, 0x8003, concat(new byte[]{(byte) status}, Arrays.copyOf(p, 3)));
        } else if (message.opcode == 0x803D && (p.length == 6 || p.length == 8)) {
            final Model model = model(p, 4);
            final int appKeyIndex = u16(p, 2);
            final int status = model == null ? modelStatus(p) : !mAppKeys.containsKey(appKeyIndex) ? INVALID_APP_KEY_INDEX : 0;
            if (status == 0) {
                model.boundKeys.add(appKeyIndex);
            }
            reply(message, mUnicast, 0x803E, concat(new byte[]{(byte) status}, p));
        } else if ((message.opcode == 0x801B || message.opcode == 0x801C) && (p.length == 6 || p.length == 8)) {
            final Model model = model(p, 4);
            final Integer address = u16(p, 2);
            int status = model == null ? modelStatus(p) : (address & 0xC000) != 0xC000 || address == 0xFFFF ? INVALID_ADDRESS : 0;
            if (status == 0 && message.opcode == 0x801C) {
                model.subscriptions.remove(address);
            } else if (status == 0 && !model.subscriptions.contains(address)) {
                status = model.subscriptions.size() < MAX_SUBSCRIPTIONS ? 0 : INSUFFICIENT_RESOURCES;
                if (status == 0) {
                    model.subscriptions.add(address);
                }
            }
            reply(message, mUnicast, 0x801F, concat(new byte[]{(byte) status}, p));
        } else if (message.opcode == 0x03 && (p.length == 11 || p.length == 13)) {
            final Model model = model(p, 9);
            final int address = u16(p, 2);
            final int status = model == null ? modelStatus(p)
                    : address != 0 && !mAppKeys.containsKey(u16(p, 4) & 0xFFF) ? INVALID_APP_KEY_INDEX : 0;
            final byte[] publication = p.clone();
            if (address == 0) {
                Arrays.fill(publication, 4, 9, (byte) 0);
            }
            if (status == 0) {
                model.publication = publication;
            }
            reply(message, mUnicast, 0x8019, concat(new byte[]{(byte) status}, publication));
        } else if (message.opcode == 0x8049 && p.length == 0) {
            reply(message, mUnicast, 0x804A, new byte[0]);
            reset();
            if (mLink != null) {
                mLink.disconnect();
            }
        }
    }

    /**
     * Composition Data page 0: CID (0xFFFF, none assigned), PID, VID, CRPL, Features (relay and proxy), then each element:
     * Loc, NumS, NumV, its models; the primary element also has the Configuration Server.
     */
    private byte[] composition() {
        final ByteBuffer buffer = ByteBuffer.allocate(11 + 4 * mModels.length + 2 * (mModels.length + 1))
                .order(ByteOrder.LITTLE_ENDIAN).put((byte) 0).putShort((short) 0xFFFF)
                .putShort((short) (mName.charAt(3) - '0')).putShort((short) 1).putShort((short) 16).putShort((short) 0x0003);
        for (int i = 0; i < mModels.length; i++) {
            buffer.putShort((short) 0).put((byte) (i == 0 ? 2 : 1)).put((byte) 0);
            if (i == 0) {
                buffer.putShort((short) 0x0000);
            }
            buffer.putShort((short) mModelId);
        }
        return buffer.array();
    }

    /**
     * The model an ElementAddress ‖ … ‖ ModelIdentifier request names, or null.
     */
    private Model model(final byte[] p, final int modelOffset) {
        final int element = element(u16(p, 0));
        return element >= 0 && p.length - modelOffset == 2 && u16(p, modelOffset) == mModelId ? mModels[element] : null;
    }

    private int modelStatus(final byte[] p) {
        return element(u16(p, 0)) < 0 ? INVALID_ADDRESS : INVALID_MODEL;
    }

    /**
     * Generic OnOff Get, Set and Set Unacknowledged, to the servers at or subscribed to the
     * destination that are bound to the key the message came with.
     */
    private void onOff(final MeshTransport.AccessMessage message, final byte[] p) {
        final boolean set = message.opcode == 0x8202 || message.opcode == 0x8203;
        if (mModelId != GENERIC_ON_OFF_SERVER || !(set ? (p.length == 2 || p.length == 4) && (p[0] & 0xFF) <= 1
                : message.opcode == 0x8201 && p.length == 0)) {
            return;
        }
        int keyIndex = -1;
        for (Map.Entry<Integer, byte[]> key : mAppKeys.entrySet()) {
            if (Arrays.equals(key.getValue(), message.applicationKey)) {
                keyIndex = key.getKey();
            }
        }
        for (int i = 0; i < mModels.length; i++) {
            final Model model = mModels[i];
            if ((message.dst == mUnicast + i || message.dst == 0xFFFF || model.subscriptions.contains(message.dst))
                    && model.boundKeys.contains(keyIndex)) {
                if (set) {
                    model.on = p[0] == 1;
                }
                if (message.opcode != 0x8203) {
                    reply(message, mUnicast + i, 0x8204, new byte[]{(byte) (model.on ? 1 : 0)});
                }
            }
        }
    }

    private int element(final int address) {
        return mNetKey != null && address >= mUnicast && address < mUnicast + mModels.length ? address - mUnicast : -1;
    }

    private boolean subscribed(final int address) {
        for (Model model : mModels) {
            if (model.subscriptions.contains(address)) {
                return true;
            }
        }
        return false;
    }

    // State, for checks

    public boolean isProvisioned() {
        return mNetKey != null;
    }

    public int getUnicastAddress() {
        return mUnicast;
    }

    public boolean isOn(final int element) {
        return mModels[element].on;
    }

    public boolean isBound(final int element) {
        return !mModels[element].boundKeys.isEmpty();
    }

    public List<Integer> getSubscriptions(final int element) {
        return mModels[element].subscriptions;
    }

    /**
     * The element's publish address, 0 when it does not publish.
     */
    public int getPublishAddress(final int element) {
        return mModels[element].publication == null ? 0 : u16(mModels[element].publication, 2);
    }

    private static final class Model {
        final Set<Integer> boundKeys = new HashSet<>();
        final List<Integer> subscriptions = new ArrayList<>();
        // Publication Set parameters as last set
        byte[] publication;
        boolean on;
    }

    private static int u16(final byte[] data, final int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
    }


    private static byte[] concat(final byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        final ByteBuffer buffer = ByteBuffer.allocate(length);
        for (byte[] part : parts) {
            buffer.put(part);
        }
        return buffer.array();
    }

    private static UUID uuid(final int shortUuid) {
        return new UUID((long) shortUuid << 32 | 0x1000L, 0x800000805F9B34FBL);
    }
}
