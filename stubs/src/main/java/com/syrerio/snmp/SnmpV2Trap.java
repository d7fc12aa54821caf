/* Stand-in for the SNMP library (com.syrerio.snmp): an SNMPv2c notification to send. operation is the PDU type in
 * SNMP numbering: 6 an inform (acknowledged), 7 a v2 trap. */
package com.syrerio.snmp;

import com.syrerio.snmp.data.OID;
import com.syrerio.snmp.data.OctetString;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SnmpV2Trap {
    public static final int INFORM = 6;
    public static final int TRAP = 7;

    public OctetString communityString = new OctetString("public", true);
    public int operation = TRAP;
    private final List<SnmpVarBind> varBinds = new ArrayList<>();

    public void addVarBind(OID oid, Serializable value) {
        varBinds.add(new SnmpVarBind(oid, value));
    }

    public List<SnmpVarBind> getVarBinds() {
        return varBinds;
    }

    public String toString() {
        return "SnmpV2Trap[community=" + communityString + ", operation=" + operation + ", varBinds=" + varBinds + "]";
    }
}
