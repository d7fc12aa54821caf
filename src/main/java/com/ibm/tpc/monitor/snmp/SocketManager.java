package com.ibm.tpc.monitor.snmp;

import com.ibm.tpc.monitor.eventcorrelator.EventCorrelatorFactory;
import com.syrerio.sanmgmt.logging.ILogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * Forward all SNMP messages from a UDP port to multiple listeners.
 */
public class SocketManager extends Thread {

    /** Message Logger */
    static ILogger msgLogger = EventCorrelatorFactory.msgLogger;

    /** Trace Logger */
    static ILogger traceLogger = EventCorrelatorFactory.traceLogger;

    /** port, 162, that SNMP messages are received from */
    private static int originalPort = 162;

    /** UDP port for remote listener registration */
    private static int forwardingPortNumber = 49152;

    /** Thread that listens for SNMP messages on a given UDP port */
    private PortListener originalListener = null;

    /** seconds to wait before retrying to connect to the SNMP port */
    private static int ReconnectWaitSeconds = 60;

    /** stop the whole thing */
    private boolean stop = false;

    /**
     * Make socket manager for given ports
     * 
     * @param originalSNMPPortNumber port to listen for SNMP traps on
     * @param forwardingPortNumber udp port to listen for forwarding registration on
     */
    public SocketManager(int originalSNMPPortNumber, int forwardingPortNumber) {
        // These fields are static, so the ports chosen here apply to every instance.
        SocketManager.originalPort = originalSNMPPortNumber;
        SocketManager.forwardingPortNumber = forwardingPortNumber;
    }

    /** Make instance tied to default ports */
    public SocketManager() {
        // Only this constructor names the thread; the other one takes the default name.
        super("SnmpSocketMgr");
    }

    public void requestStop() {

        this.stop = true;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
        while (!stop) {
            if (traceLogger.isLogging()) {
                traceLogger.message("TYPE_INFO", this, "run",
                        "SNMP trap forwarding code is checking to see if SNMP port, " + originalPort
                                + ", is not currently in use.");
            }

            // Connect to SNMP port listed
            boolean connectedToSNMPPort = makePortConnection();
            // On failure the code falls through to the sleep below and retries on the next pass.
            if (connectedToSNMPPort) {
                if (traceLogger.isLogging()) {
                    traceLogger.message("TYPE_INFO", this, "run", "Successfully connected to SNMP trap port: "
                            + originalPort);
                }

                // listen for registrations from clients
                DatagramSocket acceptSocket = null;
                try {
                    acceptSocket = new DatagramSocket(forwardingPortNumber);
                    // Zero means receive blocks with no timeout, so this loop leaves only on an
                    // I/O error.
                    acceptSocket.setSoTimeout(0); // block without timeout

                    while (!this.stop) {
                        // Ten bytes limit registrations to "<version>:<port>" strings that fit;
                        // longer datagrams are cut short and may fail to parse.
                        byte[] clientMsg = new byte[10];
                        DatagramPacket packet = new DatagramPacket(clientMsg, clientMsg.length);
                        acceptSocket.receive(packet);

                        ConnectionManager.addListener(packet);
                    }
                } catch (IOException e) {
                    if (acceptSocket != null) {
                        acceptSocket.close();
                    }
                    if (traceLogger.isLogging()) {
                        traceLogger.exception("TYPE_ERROR_EXC", this, "run", e,
                                "Error working with forwarding port, " + forwardingPortNumber + ".");
                    }

                    // Stopping the trap listener and dropping registrations leaves nothing
                    // forwarding while the outer loop retries both ports.
                    if (this.originalListener != null) {
                        this.originalListener.requestStop();
                        ConnectionManager.clearListeners();
                    }
                }
            }
            try {
                //wait to see if another application frees up the SNMP trap port
                if (traceLogger.isLogging()) {
                    traceLogger
                            .message("TYPE_INFO", this, "run",
                                    "Unable to connect to SNMP port (another application may already be connected and forwarding messages), will retry later.");
                }
                // Also reached after a forwarding-port error, giving other processes time to free
                // the ports.
                Thread.sleep(ReconnectWaitSeconds * 1000);
            } catch (InterruptedException ignore) {}
        }

        if (this.originalListener != null) {
            this.originalListener.requestStop();
        }
    }

    /**
     * @return returns true if successful, false otherwise.
     */
    private boolean makePortConnection() {

        DatagramSocket socket = null;

        try {
            // Binding fails while another program holds the trap port; ports below 1024 may also
            // need elevated rights.
            socket = new DatagramSocket(originalPort);
            this.originalListener = new PortListener(socket);
            this.originalListener.start();

        } catch (Exception ignored) {}

        return (socket != null);
    }

    public static void main(String[] args) {

        new SocketManager().start();
    }
}
