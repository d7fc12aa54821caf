package com.ibm.tpc.monitor.snmp;

import com.ibm.tpc.monitor.eventcorrelator.EventCorrelatorFactory;
import com.syrerio.sanmgmt.logging.ILogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Manages SNMP trap message data listeners that register.
 */
public class ConnectionManager {
    private ConnectionManager() {}

    /** Message Logger */
    static ILogger msgLogger = EventCorrelatorFactory.msgLogger;

    /** Trace Logger */
    static ILogger traceLogger = EventCorrelatorFactory.traceLogger;

    /** Hash table mapping registered local UDP port to its registration time */
    private static Hashtable registration = new Hashtable();

    /** how often (minutes) a client must reregister */
    public static int registrationPeriod = 5 * 60;

    /**
     * Register this port as a forwarding destination.
     * 
     * @param packet what the client sent, must be "<versionNum>:<udp port
     *            num>"
     */
    public synchronized static void addListener(DatagramPacket packet) {
        // Registrations from other hosts are dropped silently, so only processes on this machine
        // can receive forwarded traps.
        if (!isLocalAddress(packet.getAddress())) {
            return;
        }
        // Only the received length is decoded; the rest of the buffer is left over from the
        // receive and must not be read.
        String clientMsg = new String(packet.getData(), 0, packet.getLength());
        try {
            // With no colon, pos is -1 and substring throws, which the catch below logs instead of
            // registering.
            int pos = clientMsg.indexOf(':');
            // The version is parsed only so a non-numeric prefix is rejected; its value is
            // otherwise unused.
            Integer version = Integer.valueOf(clientMsg.substring(0, pos));
            Integer port = Integer.valueOf(clientMsg.substring(pos + 1, clientMsg.length()));
            // Re-registering the same port replaces its date, which restarts its expiry window.
            registration.put(port, new Date());
        } catch (Exception e) {
            if (traceLogger.isLogging()) {
                traceLogger.exception("TYPE_ERROR_EXC", "ConnectionManager", "addListener", e,
                        "Registration message," + clientMsg + ", not in expected <version>:<udp port> format.");
            }
        }
    }

    /**
     * @param address sender of a registration message
     * @return true if the address belongs to this host
     */
    private static boolean isLocalAddress(InetAddress address) {
        if (address == null) {
            return false;
        }
        // The wildcard address counts as local along with loopback; other addresses must match an
        // interface of this host.
        if (address.isLoopbackAddress() || address.isAnyLocalAddress()) {
            return true;
        }
        try {
            // A lookup failure is treated as a remote sender.
            return NetworkInterface.getByInetAddress(address) != null;
        } catch (SocketException e) {
            return false;
        }
    }

    /** Remove all registered listeners. */
    public synchronized static void clearListeners() {
        registration.clear();
    }

    /**
     * Forward SNMP message data to listeners.
     * 
     * @param msg message data
     * @param msgLength number of bytes of msg to forward
     */
    public synchronized static void outputToListeners(byte[] msg, int msgLength) {

        DatagramSocket forwardSocket = null;
        try {
            forwardSocket = new DatagramSocket();
            Date currentDate = new Date();

            // Removal must go through the iterator, not the table, or the loop fails while walking
            // the keys.
            Iterator it = registration.keySet().iterator();
            while (it.hasNext()) {
                try {
                    int dstPort = ((Integer) it.next()).intValue();
                    Date registrationDate = (Date) registration.get(new Integer(dstPort));

                    // enforce reregistration period so that stale entries are
                    // removed from registration hashtable
                    long diff = (currentDate.getTime() - registrationDate.getTime()) / 1000;
                    // registrationPeriod is multiplied by 60 and compared with seconds, so the
                    // default 300 gives 18000 seconds, five hours.
                    if (diff > ConnectionManager.registrationPeriod * 60)
                        it.remove();
                    else {
                        // Packets go only to this host's address, matching the local-only rule in
                        // addListener.
                        DatagramPacket packet = new DatagramPacket(msg, msgLength, InetAddress.getLocalHost(), dstPort);
                        forwardSocket.send(packet);
                    }
                } catch (IOException e) {
                    if (traceLogger.isLogging()) {
                        traceLogger.exception("TYPE_ERROR_EXC", "ConnectionManager", "run", e,
                                "Problem occurred while trying to send a packet over temporary UDP socket: "
                                        + forwardSocket);
                    }
                }
            }

        } catch (Exception e) {
            if (traceLogger.isLogging()) {
                traceLogger.exception("TYPE_ERROR_EXC", "ConnectionManager", "run", e,
                        "Unable to create temporary UDP socket over which to forward SNMP msgs.");
            }
        } finally {
            // The socket is created per forwarded message and closed here even when sending
            // throws.
            if (forwardSocket != null)
                forwardSocket.close();
        }
    }

}
