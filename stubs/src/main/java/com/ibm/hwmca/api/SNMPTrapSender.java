/* Stand-in for the management-console platform (com.ibm.hwmca.api): its SNMP trap sender. The console is a host
 * that is not rebuilt: sending fails with an IOException, which the callers log as a trap not sent. */
package com.ibm.hwmca.api;

import java.io.IOException;
import java.net.InetAddress;

public final class SNMPTrapSender {
    private SNMPTrapSender() {
    }

    public static void sendTrap(Object trap, InetAddress host, int port, InetAddress source, String community)
            throws IOException {
        throw new IOException("console trap sender not available: " + trap + " not sent to " + host + ":" + port);
    }

    public static void sendTrap(Object trap, String host) throws IOException {
        throw new IOException("console trap sender not available: " + trap + " not sent to " + host);
    }
}
