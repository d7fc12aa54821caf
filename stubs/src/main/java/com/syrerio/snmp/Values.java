/* Stand-in for the SNMP library (com.syrerio.snmp): converts values to and from org.snmp4j's types. */
package com.syrerio.snmp;

import com.syrerio.snmp.data.OID;
import com.syrerio.snmp.data.OctetString;
import com.syrerio.snmp.data.TimeTicks;
import java.io.Serializable;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.Variable;

final class Values {
    private Values() {
    }

    static org.snmp4j.smi.OID toSnmp4j(OID oid) {
        return new org.snmp4j.smi.OID(oid.toIntArray());
    }

    static Variable toSnmp4j(Serializable v) {
        if (v == null) {
            return Null.instance;
        }
        if (v instanceof OID) {
            return toSnmp4j((OID) v);
        }
        if (v instanceof OctetString) {
            return new org.snmp4j.smi.OctetString(((OctetString) v).getBytes());
        }
        if (v instanceof TimeTicks) {
            return new org.snmp4j.smi.TimeTicks(((TimeTicks) v).getValue());
        }
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
            return new Integer32(((Number) v).intValue());
        }
        if (v instanceof Long) {
            return new Counter64((Long) v);
        }
        if (v instanceof java.net.InetAddress) {
            return new IpAddress((java.net.InetAddress) v);
        }
        return new org.snmp4j.smi.OctetString(v.toString());
    }

    static OID fromSnmp4j(org.snmp4j.smi.OID oid) {
        return new OID(oid.getValue());
    }

    static Serializable fromSnmp4j(Variable v) {
        if (v == null || v instanceof Null) {
            return null;
        }
        if (v instanceof org.snmp4j.smi.OID) {
            return fromSnmp4j((org.snmp4j.smi.OID) v);
        }
        if (v instanceof org.snmp4j.smi.TimeTicks) {
            return new TimeTicks(((org.snmp4j.smi.TimeTicks) v).getValue());
        }
        if (v instanceof IpAddress) {
            return ((IpAddress) v).getInetAddress();
        }
        if (v instanceof org.snmp4j.smi.OctetString) {
            return new OctetString(((org.snmp4j.smi.OctetString) v).getValue());
        }
        if (v instanceof Integer32) {
            return ((Integer32) v).getValue();
        }
        if (v instanceof Counter32 || v instanceof Gauge32 || v instanceof Counter64) {
            return v.toLong();
        }
        return v.toString();
    }
}
