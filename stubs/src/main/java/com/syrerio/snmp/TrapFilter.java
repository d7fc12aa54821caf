/* Stand-in for the SNMP library (com.syrerio.snmp): decides whether a trap goes to its listener. */
package com.syrerio.snmp;

public interface TrapFilter {
    boolean filter(SnmpTrap trap);
}
