/* Stand-in for the SNMP library (com.syrerio.snmp): receives SNMP traps (v1, v2c, and informs, which it
 * acknowledges) on a UDP port, on org.snmp4j, and hands each one that passes a subscriber's filter to its
 * listener. It binds to all interfaces, or to the address in system property com.syrerio.snmp.bindAddress. */
package com.syrerio.snmp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class TrapReceiver implements Runnable {
    private static final org.snmp4j.smi.OID SYS_UP_TIME = SnmpConstants.sysUpTime;
    private static final org.snmp4j.smi.OID TRAP_OID = SnmpConstants.snmpTrapOID;

    private final List<Object[]> subscribers = new CopyOnWriteArrayList<>();
    private final CountDownLatch done = new CountDownLatch(1);
    private final Snmp snmp;

    public TrapReceiver(int port) throws SocketException {
        try {
            String bind = System.getProperty("com.syrerio.snmp.bindAddress", "0.0.0.0");
            DefaultUdpTransportMapping transport =
                    new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName(bind), port), false);
            snmp = new Snmp(transport);
            snmp.addCommandResponder(new CommandResponder() {
                public <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> event) {
                    receive(event);
                }
            });
            snmp.listen();
        } catch (SocketException e) {
            throw e;
        } catch (IOException e) {
            SocketException se = new SocketException(e.getMessage());
            se.initCause(e);
            throw se;
        }
    }

    public void subscribe(TrapListener listener, TrapFilter filter) {
        subscribers.add(new Object[] { listener, filter });
    }

    /** Blocks until terminate() is called; the traps arrive on the library's own threads. */
    public void run() {
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void terminate() {
        try {
            snmp.close();
        } catch (IOException e) {
            // closing anyway
        }
        done.countDown();
    }

    private <A extends org.snmp4j.smi.Address> void receive(CommandResponderEvent<A> event) {
        PDU pdu = event.getPDU();
        if (pdu == null) {
            return;
        }
        int type = pdu.getType();
        if (type != PDU.V1TRAP && type != PDU.TRAP && type != PDU.INFORM) {
            return;
        }
        if (type == PDU.INFORM) {
            acknowledge(event);
        }
        event.setProcessed(true);
        SnmpTrap trap = toTrap(event);
        for (Object[] s : subscribers) {
            TrapListener listener = (TrapListener) s[0];
            TrapFilter filter = (TrapFilter) s[1];
            try {
                if (filter == null || filter.filter(trap)) {
                    listener.handle(trap);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private static <A extends org.snmp4j.smi.Address> void acknowledge(CommandResponderEvent<A> event) {
        PDU response = (PDU) event.getPDU().clone();
        response.setType(PDU.RESPONSE);
        response.setErrorStatus(PDU.noError);
        response.setErrorIndex(0);
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
                    event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), response,
                    event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
        } catch (MessageException e) {
            System.err.println("cannot acknowledge inform: " + e.getMessage());
        }
    }

    private static <A extends org.snmp4j.smi.Address> SnmpTrap toTrap(CommandResponderEvent<A> event) {
        PDU pdu = event.getPDU();
        SnmpTrap trap = new SnmpTrap();
        trap.community = event.getSecurityName() == null ? null : new String(event.getSecurityName());
        if (event.getPeerAddress() instanceof IpAddress) {
            trap.agentAddress = ((IpAddress) event.getPeerAddress()).getInetAddress();
        }
        if (pdu instanceof PDUv1) {
            PDUv1 v1 = (PDUv1) pdu;
            trap.enterprise = Values.fromSnmp4j(v1.getEnterprise());
            trap.genericTrap = v1.getGenericTrap();
            trap.specificTrap = v1.getSpecificTrap();
            trap.timeStamp = v1.getTimestamp();
            if (v1.getAgentAddress() != null && !v1.getAgentAddress().getInetAddress().isAnyLocalAddress()) {
                trap.agentAddress = v1.getAgentAddress().getInetAddress();
            }
            for (VariableBinding vb : pdu.getVariableBindings()) {
                trap.addVarBind(new SnmpVarBind(Values.fromSnmp4j(vb.getOid()), Values.fromSnmp4j(vb.getVariable())));
            }
            return trap;
        }
        trap.genericTrap = 6;
        for (VariableBinding vb : pdu.getVariableBindings()) {
            if (vb.getOid().equals(SYS_UP_TIME)) {
                trap.timeStamp = vb.getVariable().toLong();
            } else if (vb.getOid().equals(TRAP_OID) && vb.getVariable() instanceof org.snmp4j.smi.OID) {
                int[] t = ((org.snmp4j.smi.OID) vb.getVariable()).getValue();
                int generic = genericOf(t);
                if (generic >= 0) {
                    trap.genericTrap = generic;
                    trap.enterprise = Values.fromSnmp4j(SnmpConstants.snmpTraps);
                } else if (t.length >= 2) {
                    int cut = t.length >= 3 && t[t.length - 2] == 0 ? t.length - 2 : t.length - 1;
                    trap.enterprise = new com.syrerio.snmp.data.OID(java.util.Arrays.copyOf(t, cut));
                    trap.specificTrap = t[t.length - 1];
                }
            } else {
                trap.addVarBind(new SnmpVarBind(Values.fromSnmp4j(vb.getOid()), Values.fromSnmp4j(vb.getVariable())));
            }
        }
        return trap;
    }

    /** The generic trap number (0..5) of a standard trap OID snmpTraps.N (N = generic + 1), else -1. */
    private static int genericOf(int[] trapOid) {
        int[] base = SnmpConstants.snmpTraps.getValue();
        if (trapOid.length != base.length + 1) {
            return -1;
        }
        for (int i = 0; i < base.length; i++) {
            if (trapOid[i] != base[i]) {
                return -1;
            }
        }
        int n = trapOid[base.length];
        return n >= 1 && n <= 6 ? n - 1 : -1;
    }
}
