/* Stand-in for the SNMP library (com.syrerio.snmp): receives the traps that passed its filter. */
package com.syrerio.snmp;

public interface TrapListener {
    void handle(SnmpTrap trap);
}
