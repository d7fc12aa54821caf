package com.syrerio.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syrerio.snmp.data.OID;
import com.syrerio.snmp.data.OctetString;
import com.syrerio.snmp.data.TimeTicks;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The SNMP stand-in over loopback: a v1 trap as a storage unit sends it reaches the listener the way
 * ESSSnmpListener filters and reads it, and a notification sent the way SnmpNotification sends it (operation 6, an
 * inform) is acknowledged by the receiver and reaches the listener with its trap OID and values.
 */
public class TrapLoopbackTest {
    private static final int[] ESS = { 1, 3, 6, 1, 4, 1, 2, 6, 130 };

    private TrapReceiver receiver;
    private int port;
    private final BlockingQueue<SnmpTrap> received = new ArrayBlockingQueue<>(10);

    @Before
    public void setUp() throws Exception {
        System.setProperty("com.syrerio.snmp.bindAddress", "127.0.0.1");
        try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        receiver = new TrapReceiver(port);
        new Thread(receiver).start();
        receiver.subscribe(received::add, trap -> trap.enterprise != null);
    }

    @After
    public void tearDown() {
        receiver.terminate();
        System.clearProperty("com.syrerio.snmp.bindAddress");
    }

    @Test
    public void v1TrapFromStorageUnitReachesListener() throws Exception {
        PDUv1 pdu = new PDUv1();
        pdu.setEnterprise(new org.snmp4j.smi.OID(ESS));
        pdu.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
        pdu.setSpecificTrap(200);
        pdu.setAgentAddress(new IpAddress(InetAddress.getLoopbackAddress()));
        String text = "PPRC suspended\nPRI: LPAR 1234567 LSS10 10 05 2B\nSEC: LPAR 7654321 LSS20 20 06";
        pdu.add(new VariableBinding(new org.snmp4j.smi.OID(new int[] { 1, 3, 6, 1, 4, 1, 2, 6, 130, 3, 2 }),
                new org.snmp4j.smi.OctetString(text)));
        CommunityTarget<UdpAddress> target = new CommunityTarget<>(
                new UdpAddress(InetAddress.getLoopbackAddress(), port), new org.snmp4j.smi.OctetString("public"));
        target.setVersion(SnmpConstants.version1);
        Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
        try {
            snmp.send(pdu, target);
        } finally {
            snmp.close();
        }

        SnmpTrap trap = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("trap not received", trap);
        assertEquals(0, new OID(ESS).compareTo(trap.enterprise));
        assertEquals(200, trap.specificTrap);
        SnmpVarBind first = trap.firstVarBind();
        assertEquals(0, new OID(new int[] { 1, 3, 6, 1, 4, 1, 2, 6, 130, 3, 2 }).compareTo(first.get_oid()));
        assertEquals(OctetString.class, first.get_value().getClass());
        assertEquals(text, ((OctetString) first.get_value()).toDisplayString());
    }

    @Test
    public void informIsAcknowledgedAndDelivered() throws Exception {
        OID tpcrm = new OID(new int[] { 1, 3, 6, 1, 4, 1, 2, 6, 208 });
        SnmpV2Trap t = new SnmpV2Trap();
        t.communityString = new OctetString("public", true);
        t.operation = 6;
        t.addVarBind(new OID(new int[] { 1, 3, 6, 1, 2, 1, 1, 3, 0 }), new TimeTicks(4200));
        t.addVarBind(new OID(new int[] { 1, 3, 6, 1, 6, 3, 1, 1, 4, 1, 0 }), tpcrm.concatenate(0).concatenate(4));
        t.addVarBind(tpcrm.concatenate(1).concatenate(1).concatenate(0), new OctetString("session1", true));
        t.addVarBind(tpcrm.concatenate(1).concatenate(2).concatenate(0), Integer.valueOf(3));

        SnmpTrapSession session = SnmpTrapSession.open("127.0.0.1", port);
        try {
            session.sendTrapOrInform(t); // throws IOException when no acknowledgment comes back
        } finally {
            session.close();
        }

        SnmpTrap trap = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("inform not delivered", trap);
        assertEquals(0, tpcrm.compareTo(trap.enterprise));
        assertEquals(4, trap.specificTrap);
        assertEquals(4200L, trap.timeStamp);
        assertEquals("session1", ((OctetString) trap.firstVarBind().get_value()).toDisplayString());
        assertEquals(Integer.valueOf(3), trap.getVarBinds().get(1).get_value());
        assertTrue(trap.toString().contains("session1"));
    }
}
