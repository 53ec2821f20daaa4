/*
 * Checks MeshTransport and NetworkPdu output against fixed sample network PDUs, then feeds the
 * same PDUs back through receive, which must decode the source, destination, opcode and
 * parameters. The callbacks hand out sequence numbers from a counter, return one device key for
 * every address and a single application key, and record any PDU the transport sends by itself. A
 * second test splits a segmented message into proxy writes and reassembles them. It then confirms
 * the receiver answers the completed message with exactly one acknowledgment.
 */
package no.nordicsemi.android.meshprovisioner.transport;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.utils.SecureUtils;

import static no.nordicsemi.android.meshprovisioner.utils.SecureUtilsTest.hex;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Network, transport and proxy layers against the specification's sample messages (IV Index 12345678).
 */
public class MeshTransportTest {
    private static final byte[] NET_KEY = hex("7dd7364cd842ad18c17c2b820c84c3d6");
    private static final byte[] APP_KEY = hex("6351a8f2f6682d87a87fec9357e0a69f");
    /**
     * Returned for every address, so device-key messages decrypt whatever their source.
     */
    private static final byte[] DEV_KEY = hex("9d6dd0e96eb25dc19a40ed9914f8f03f");
    private static final int IV_INDEX = 0x12345678;

    /**
     * JUnit 4 makes a fresh test instance for each test method, so this list starts empty in each
     * test but is shared by every transport that test creates.
     */
    private final List<byte[]> mSent = new ArrayList<>();
    private int mSeq;

    /**
     * firstSeq is the first value incrementSequenceNumber returns, because the callback
     * post-increments: transport(0x000006) hands out 6, then 7.
     */
    private MeshTransport transport(final int firstSeq) {
        mSeq = firstSeq;
        return new MeshTransport(new MeshTransport.Callbacks() {
            @Override
            public int incrementSequenceNumber() {
                return mSeq++;
            }

            @Override
            public byte[] getDeviceKey(final int address) {
                return DEV_KEY;
            }

            @Override
            public List<byte[]> getApplicationKeys() {
                return Collections.singletonList(APP_KEY);
            }

            @Override
            public void sendNetworkPdu(final byte[] networkPdu) {
                mSent.add(networkPdu);
            }
        });
    }

    @Test
    public void networkPdusMatchTheSampleMessagesAndReadBack() {
        // Message #16: Config AppKey Status, device key
        final List<byte[]> appKeyStatus = transport(0x000006).createAccessMessage(NET_KEY, IV_INDEX, 0x1201, 0x0003,
                0x0b, null, 0x8003, hex("00563412"));
        // This access message fits in one network PDU, so it comes back as a single PDU.
        assertEquals(1, appKeyStatus.size());
        assertArrayEquals(hex("68452aa000f1c53b5517b41f0f8aecca40f444c1ec3b29b4"), appKeyStatus.get(0));

        final MeshTransport receiver = transport(0);
        final MeshTransport.AccessMessage message = receiver.receive(NET_KEY, IV_INDEX, appKeyStatus.get(0));
        assertEquals(0x1201, message.src);
        assertEquals(0x0003, message.dst);
        assertEquals(0x8003, message.opcode);
        assertArrayEquals(hex("00563412"), message.parameters);
        // A null application key on the result marks a message decrypted with the device key.
        assertNull(message.applicationKey);
        // The same PDU again is a replay
        assertNull(receiver.receive(NET_KEY, IV_INDEX, appKeyStatus.get(0)));

        // Message #18: application key, group destination
        final byte[] healthStatus = transport(0x000007).createAccessMessage(NET_KEY, IV_INDEX, 0x1201, 0xffff,
                0x03, APP_KEY, 0x04, hex("00000000")).get(0);
        assertArrayEquals(hex("6848cba437860e5673728a627fb938535508e21a6baf57"), healthStatus);
        final MeshTransport.AccessMessage health = transport(0).receive(NET_KEY, IV_INDEX, healthStatus);
        assertEquals(0x04, health.opcode);
        assertArrayEquals(APP_KEY, health.applicationKey);

        // Message #7: Segment Acknowledgment, a control message with a 64-bit NetMIC
        final SecureUtils.K2Output keys = SecureUtils.calculateK2(NET_KEY, new byte[]{0x00});
        final byte[] ack = NetworkPdu.create(keys, IV_INDEX, true, 0x0b, 0x014835, 0x2345, 0x0003,
                MeshTransport.createSegmentAcknowledgment(true, 0x09ab, 0x00000002));
        assertArrayEquals(hex("68e476b5579c980d0d730f94d7f3509df987bb417eb7c05f"), ack);
        final NetworkPdu parsed = NetworkPdu.parse(keys, IV_INDEX, ack);
        assertTrue(parsed.ctl);
        assertEquals(0x014835, parsed.seq);
        assertEquals(0x2345, parsed.src);
        assertArrayEquals(hex("00a6ac00000002"), parsed.transportPdu);
    }

    @Test
    public void segmentedMessageIsSplitReassembledAndAcknowledged() {
        // Message #6: Config AppKey Add, device key, two segments
        final byte[] parameters = hex("5634126351a8f2f6682d87a87fec9357e0a69f");
        final List<byte[]> segments = transport(0x3129ab).createAccessMessage(NET_KEY, IV_INDEX, 0x0003, 0x1201,
                0x04, null, 0x00, parameters);
        assertEquals(2, segments.size());
        assertArrayEquals(hex("68cab5c5348a230afba8c63d4e686364979deaf4fd40961145939cda0e"), segments.get(0));
        assertArrayEquals(hex("681615b5dd4a846cae0c032bf0746f44f1b8cc8ce5edc57e55beed49c0"), segments.get(1));

        // Received through the proxy in writes of 20 octets
        final MeshTransport receiver = transport(0x000100);
        final ProxyPdu proxy = new ProxyPdu();
        final List<MeshTransport.AccessMessage> received = new ArrayList<>();
        for (byte[] segment : segments) {
            // Each network PDU here is 29 octets, more than one 20-octet write holds, so segment
            // yields two writes; reassemble returns null for the first and the whole proxy PDU,
            // type byte first, for the second.
            final List<byte[]> writes = ProxyPdu.segment(ProxyPdu.TYPE_NETWORK_PDU, segment, 20);
            assertEquals(2, writes.size());
            for (byte[] write : writes) {
                final byte[] pdu = proxy.reassemble(write);
                if (pdu != null) {
                    assertEquals(ProxyPdu.TYPE_NETWORK_PDU, pdu[0]);
                    // The type byte is stripped before the network PDU reaches receive.
                    received.add(receiver.receive(NET_KEY, IV_INDEX, Arrays.copyOfRange(pdu, 1, pdu.length)));
                }
            }
        }
        assertEquals(2, received.size());
        // Only the second segment completes the message, so receive returns null for the first.
        assertNull(received.get(0));
        assertEquals(0x00, received.get(1).opcode);
        // The completed message reports the value the sender's counter started at, its first
        // sequence number.
        assertEquals(0x3129ab, received.get(1).seq);
        assertArrayEquals(parameters, received.get(1).parameters);

        // Both segments acknowledged, from the destination back to the source
        assertEquals(1, mSent.size());
        final NetworkPdu ack = NetworkPdu.parse(SecureUtils.calculateK2(NET_KEY, new byte[]{0x00}), IV_INDEX, mSent.get(0));
        assertTrue(ack.ctl);
        assertEquals(0x1201, ack.src);
        assertEquals(0x0003, ack.dst);
        assertArrayEquals(hex("0026ac00000003"), ack.transportPdu);
    }
}
