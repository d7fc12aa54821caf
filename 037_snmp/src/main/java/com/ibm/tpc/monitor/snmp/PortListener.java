/*
 * Receives UDP datagrams on a socket supplied by the caller and hands each one's bytes to
 * ConnectionManager.outputToListeners for forwarding. run loops until requestStop clears the flag
 * or an IOException is thrown, then closes the socket. Without a socket, run returns at once.
 */
package com.ibm.tpc.monitor.snmp;

import com.ibm.tpc.monitor.eventcorrelator.EventCorrelatorFactory;
import com.syrerio.sanmgmt.logging.ILogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * Listen for SNMP data from a specified port.
 */
public class PortListener extends Thread {

    private DatagramSocket SNMPSocket = null;

    private boolean notStopped = true;

    /**
     * Size of the fresh buffer made for each receive; longer datagrams are cut to this many bytes.
     */
    private static int maxArrayLength = 16000;

    /** Message Logger */
    static ILogger msgLogger = EventCorrelatorFactory.msgLogger;

    /** Trace Logger */
    static ILogger traceLogger = EventCorrelatorFactory.traceLogger;

    /** Never use */
    private PortListener() {

    }

    public PortListener(DatagramSocket SNMPSocket) {
        this.SNMPSocket = SNMPSocket;
    }

    /**
     * Only clears the flag, so a thread blocked in receive goes on waiting until one more datagram
     * arrives or the socket fails.
     */
    public void requestStop() {
        this.notStopped = false;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
        if (this.SNMPSocket != null) {
            try {
                while (notStopped) {
                    DatagramPacket packet = new DatagramPacket(new byte[PortListener.maxArrayLength],
                            PortListener.maxArrayLength);
                    // receive sets the packet length, so only the bytes actually received are
                    // forwarded, not the whole buffer.
                    this.SNMPSocket.receive(packet);

                    // forward received packet
                    if (packet != null)
                        ConnectionManager.outputToListeners(packet.getData(), packet.getLength());
                }
            } catch (IOException e) {
                if (traceLogger.isLogging()) {
                    traceLogger.exception("TYPE_ERROR", this, "run", e,
                            "An error occurred trying to listen for SNMP data: " + e.getMessage());
                }
            }
            // Closing after the loop ends frees the port so it can be bound again.
            try {
                SNMPSocket.close();
            } catch (Exception ignore) {
            }

        }
    }
}
