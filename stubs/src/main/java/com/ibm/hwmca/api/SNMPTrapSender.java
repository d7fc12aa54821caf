/* Stand-in for the management-console platform's SNMP trap sender (com.ibm.hwmca.api, host
 * code): it sends no trap and writes a line per trap to standard output. */
package com.ibm.hwmca.api;

import java.net.InetAddress;

public class SNMPTrapSender {
    public static void sendTrap(Object trap, InetAddress host, int port, InetAddress source, String community) {
        System.out.println("SNMP trap to " + host + ":" + port + " (" + community + "): " + trap);
    }

    public static void sendTrap(Object trap, String host) {
        System.out.println("SNMP trap to " + host + ": " + trap);
    }
}
