package com.ibm.storage.ess.ni.communication;

import java.io.ObjectInputFilter;
import java.io.Serializable;

/**
 * An object sent between a network-interface client and server: commands, responses, events
 * and the connection handshake objects. They cross the connection as serialized objects.
 */
public interface NICommunication extends Serializable {

    /**
     * The classes that these objects, and the messages between message routers, carry: the project's own
     * and the JDK types inside them (files, addresses, a router's public key, a calendar's time zone, the
     * causes of server exceptions). A stream that reads them from a connection reads no other class.
     */
    ObjectInputFilter CLASS_FILTER = ObjectInputFilter.Config.createFilter("com.ibm.**;java.lang.*;java.util.*;"
        + "java.math.*;java.io.*;java.net.Inet*;java.security.KeyRep*;sun.security.rsa.RSAPublicKeyImpl;"
        + "sun.util.calendar.ZoneInfo;!*");
}
