package com.ibm.tpc.monitor.snmp;

import com.ibm.tpc.monitor.eventcorrelator.EventCorrelatorFactory;
import com.syrerio.sanmgmt.logging.ILogger;
import com.syrerio.sanmgmt.logging.IRecordType;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

/** Connection manager is a static utility that can be used by the port forwarding class to forward
  * info from the original SNMP trap port to additional ports.  This class maintains a list of
  * other registered ports and provides a several methods for notifying them of new
  * trap information received on the SNMP listening port.  This class relies on other
  * clients to explicitly register with it in order to receive the messages.  However, if
  * a particular registered client fails to re-register with it within the registration period it is
  * removed from the registration table because it is assumed that the listener crashed
  * or was no longer alive for any reason. */
public class ConnectionManager
{
    static ILogger msgLogger = EventCorrelatorFactory.msgLogger;
    static ILogger traceLogger = EventCorrelatorFactory.traceLogger;

    /** This constructor should not be called. */
    private ConnectionManager()
    {
    }

    // this table will have a key of the port number that was registered & use the time stamp as the value
    // so that unused/defunct ports can be removed from the table
    private static Hashtable registration = new Hashtable();
	
    /**
     * Minutes a registration stays live; 300 gives 300 * 60 = 18000 seconds, after which the port
     * is dropped on the next forward.
     */
    public static int registrationPeriod = 300; // multiplied by 60 to get the expiry in seconds

    /** This method handles the actual registration of additional listeners to the port
      * forwarding class.  The packet passed in this method will have a message of the
      * format: <source version>:<port>. */
    public static synchronized void addListener(DatagramPacket pckt)
    {
        // The text spans only the received length, not the whole buffer, so stale bytes past the
        // message are ignored.
        String byteString = new String(pckt.getData(), 0, pckt.getLength());
        Integer version, port;
        try {
            // With no colon the index is -1 and substring throws, which lands in the catch below
            // and logs the bad message.
            int index = byteString.indexOf(':');
            version = Integer.valueOf(byteString.substring(0, index));

            port = Integer.valueOf(byteString.substring(index+1, byteString.length()));
            // Ports outside 1..65535 and packets from non-local senders are silently ignored,
            // since forwarding only goes to this host.
            if (port.intValue() < 1 || port.intValue() > 65535 || !isLocalAddress(pckt.getAddress())) {
                return;
            }
            // Re-registering the same port just refreshes its time stamp; each port holds one
            // entry.
            registration.put(port, new Date());
        }
        catch (Exception e) {
            if (traceLogger.isLogging()) {
                traceLogger.exception(IRecordType.TYPE_ERROR_EXC, "ConnectionManager", "addListener", e, "Registration message," + byteString + ", not in expected <version>:<udp port> format.");
            }
        }
    }

    /** Registrations are only accepted from this host, since the messages are forwarded to local ports. */
    private static boolean isLocalAddress(InetAddress address) throws SocketException
    {
        // A packet whose address was never set gives no address, so it is refused.
        if (address == null) {
            return false;
        }
        return address.isLoopbackAddress() || address.isAnyLocalAddress()
            || NetworkInterface.getByInetAddress(address) != null;
    }

    /**
     * Empties the table; listeners must register again to receive anything.
     */
    public static synchronized void clearListeners()
    {
        registration.clear();
    }

    public static synchronized void outputToListeners(byte[] data, int length)
    {
        DatagramSocket outputSocket = null;
        Integer port;
				
        try {
            // A fresh socket is opened per forwarded packet and closed once sending is done.
            outputSocket = new DatagramSocket();
            Date now = new Date();
            // Removal must go through this iterator; removing from the table directly while
            // iterating would break the loop.
            Iterator keys = registration.keySet().iterator();
            while (keys.hasNext()) {
                try {
                    port = (Integer)keys.next();
                    Date value = (Date)registration.get(new Integer(port));
					
                    // Age in whole seconds, e.g. 90500 ms old gives 90.
                    long diff = (now.getTime() - value.getTime())/1000;
                    if (diff > (registrationPeriod * 60)) { //remove this port
                        keys.remove(); //removes this pair from registration map
                        continue;
                    }
                    // Sent to the local host address, matching the local-only check applied at
                    // registration.
                    DatagramPacket packet = new DatagramPacket(data, length, InetAddress.getLocalHost(), port.intValue());
                    outputSocket.send(packet);
                }
                catch (IOException ioe) {
                    if (traceLogger.isLogging()) {
                        traceLogger.exception(IRecordType.TYPE_ERROR_EXC, "ConnectionManager", "run", ioe, "Problem occurred while trying to send a packet over temporary UDP socket: " + outputSocket);
                    }
                }
            }
        }
        catch (Exception e) {
            if (traceLogger.isLogging()) {
                traceLogger.exception(IRecordType.TYPE_ERROR_EXC, "ConnectionManager", "run", e, "Unable to create temporary UDP socket over which to forward SNMP msgs.");
            }
        }
        finally {
            if (outputSocket != null) {
                outputSocket.close();
            }
        }
    }
}
