package com.ibm.tpc.monitor.snmp;

import com.ibm.tpc.monitor.eventcorrelator.EventCorrelatorFactory;
import com.syrerio.sanmgmt.logging.ILogger;
import com.syrerio.sanmgmt.logging.IRecordType;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * This thread simply listens to a port and outputs any received bytes to
 * the registered local listeners.
 */
public class PortListener extends Thread
{
    /**
     * Owned by this thread, which closes it when the loop ends.
     */
    private DatagramSocket SNMPSocket = null;

    /**
     * Checked only between receives; a stop takes effect after the next packet arrives or the
     * socket fails.
     */
    private boolean notStopped = true;
	// assume that this is the max byte array length possible for a datagram
	// packet.
    private static int maxArrayLength = 16000;
    
    static ILogger msgLogger = EventCorrelatorFactory.msgLogger;
    static ILogger traceLogger = EventCorrelatorFactory.traceLogger;

    /**
     * Explicit contructor that takes the socket to listen on.
     */
    public PortListener(DatagramSocket socket)
    {
        SNMPSocket = socket;
    }

    /** This constructor should not be called. */
    private PortListener()
    {
    	
    }
    
    /**
     * A way for the port forwarding class to explicitly tell the port listener to stop.
     */
    public void requestStop()
    {
    	notStopped = false;
    }

    public void run()
    {
        byte[] data;
        DatagramPacket packet;

        if(SNMPSocket != null) {
            try {
                while (notStopped) {
                    // A new buffer each time, since the forwarded bytes are handed on while the
                    // next packet is received.
                    data = new byte[maxArrayLength];
                    packet = new DatagramPacket(data, maxArrayLength);
                    SNMPSocket.receive(packet);

                    if (packet != null) {
                    	//only provide copy to registered listeners
                        ConnectionManager.outputToListeners(packet.getData(), packet.getLength());
                    }
                }
            }
            catch (IOException e) {
                if(traceLogger.isLogging()){
                    traceLogger.exception(IRecordType.TYPE_ERROR, this, "run", e, "An error occurred trying to listen for SNMP data: "+e.getMessage());
                }
            }

            // Close errors are ignored because the thread is ending anyway.
            try{
                SNMPSocket.close();
            }
            catch(Exception e){}
        }
    }
}
