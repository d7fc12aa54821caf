/* Stand-in for the SNMP library (com.syrerio.snmp): the library's start and stop; terminate closes the trap
 * sessions still open. */
package com.syrerio.snmp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SnmpV1API {
    private static final List<SnmpTrapSession> OPEN = new CopyOnWriteArrayList<>();
    private static volatile boolean initialized;

    private SnmpV1API() {
    }

    /** Starts the library; the port argument is kept for compatibility (-1: none). */
    public static void initialize(int port) {
        initialized = true;
    }

    static void opened(SnmpTrapSession s) {
        OPEN.add(s);
    }

    static void closed(SnmpTrapSession s) {
        OPEN.remove(s);
    }

    public static void terminate() {
        for (SnmpTrapSession s : OPEN) {
            s.close();
        }
        initialized = false;
    }
}
