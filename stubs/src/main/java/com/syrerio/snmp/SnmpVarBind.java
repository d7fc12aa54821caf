/* Stand-in for the SNMP library (com.syrerio.snmp): a variable binding (an OID and its value). */
package com.syrerio.snmp;

import com.syrerio.snmp.data.OID;
import java.io.Serializable;

public class SnmpVarBind implements Serializable {
    private final OID oid;
    private final Serializable value;

    public SnmpVarBind(OID oid, Serializable value) {
        this.oid = oid;
        this.value = value;
    }

    public OID get_oid() {
        return oid;
    }

    public Serializable get_value() {
        return value;
    }

    public String toString() {
        return oid + " = " + value;
    }
}
