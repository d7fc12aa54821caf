/* Stand-in for the SNMP library (com.syrerio.snmp): a session that sends SNMPv2c notifications to one manager
 * (host and UDP port), on org.snmp4j. An inform waits for the manager's acknowledgment. */
package com.syrerio.snmp;

import java.io.IOException;
import java.net.InetAddress;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpTrapSession {
    private final Snmp snmp;
    private final UdpAddress address;
    private final String host;

    private SnmpTrapSession(String host, int port) throws IOException {
        this.host = host;
        InetAddress manager = InetAddress.getByName(host);
        this.address = new UdpAddress(manager, port);
        // A manager on this machine is reached from a loopback socket; others from any interface.
        this.snmp = new Snmp(manager.isLoopbackAddress()
                ? new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getLoopbackAddress(), 0), false)
                : new DefaultUdpTransportMapping());
        snmp.listen();
        SnmpV1API.opened(this);
    }

    public static SnmpTrapSession open(String host, int port) throws IOException {
        return new SnmpTrapSession(host, port);
    }

    public String getHost() {
        return host;
    }

    public void sendTrapOrInform(SnmpV2Trap trap) throws IOException {
        CommunityTarget<UdpAddress> target = new CommunityTarget<>(address,
                new org.snmp4j.smi.OctetString(trap.communityString.getBytes()));
        target.setVersion(SnmpConstants.version2c);
        target.setTimeout(2000);
        target.setRetries(1);
        PDU pdu = new PDU();
        pdu.setType(trap.operation == SnmpV2Trap.INFORM ? PDU.INFORM : PDU.TRAP);
        for (SnmpVarBind vb : trap.getVarBinds()) {
            pdu.add(new VariableBinding(Values.toSnmp4j(vb.get_oid()), Values.toSnmp4j(vb.get_value())));
        }
        if (pdu.getType() == PDU.INFORM) {
            ResponseEvent<UdpAddress> rsp = snmp.inform(pdu, target);
            if (rsp == null || rsp.getResponse() == null) {
                throw new IOException("no acknowledgment of inform from " + address);
            }
            if (rsp.getResponse().getErrorStatus() != PDU.noError) {
                throw new IOException("inform refused by " + address + ": " + rsp.getResponse().getErrorStatusText());
            }
        } else {
            snmp.send(pdu, target);
        }
    }

    public void close() {
        SnmpV1API.closed(this);
        try {
            snmp.close();
        } catch (IOException e) {
            // nothing more to release
        }
    }
}
