/* Stand-in for the SNMP library (com.syrerio.snmp): a received trap in SNMPv1 form. A v2 trap or inform is mapped
 * to it as RFC 3584 says: snmpTrapOID E.0.S (or E.S) gives enterprise E and specific trap S. */
package com.syrerio.snmp;

import com.syrerio.snmp.data.OID;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class SnmpTrap {
    public OID enterprise;
    public int genericTrap;
    public int specificTrap;
    public long timeStamp;
    public InetAddress agentAddress;
    public String community;
    private final List<SnmpVarBind> varBinds = new ArrayList<>();

    public void addVarBind(SnmpVarBind varBind) {
        varBinds.add(varBind);
    }

    /** The first variable binding, or null when there is none. */
    public SnmpVarBind firstVarBind() {
        return varBinds.isEmpty() ? null : varBinds.get(0);
    }

    public List<SnmpVarBind> getVarBinds() {
        return varBinds;
    }

    public String toString() {
        return "SnmpTrap[agent=" + (agentAddress == null ? null : agentAddress.getHostAddress()) + ", community="
                + community + ", enterprise=" + enterprise + ", generic=" + genericTrap + ", specific="
                + specificTrap + ", time=" + timeStamp + ", varBinds=" + varBinds + "]";
    }
}
